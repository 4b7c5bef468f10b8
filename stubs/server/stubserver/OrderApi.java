// Part of the server stand-in (see StubServer): orders and pre-orders.
package stubserver;

public class OrderApi {
    final StubServer server;

    OrderApi(StubServer server) {
        this.server = server;
    }
}
