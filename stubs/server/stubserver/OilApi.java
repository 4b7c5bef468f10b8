// Part of the server stand-in (see StubServer): oil stations, reservations and oil orders.
package stubserver;

public class OilApi {
    final StubServer server;

    OilApi(StubServer server) {
        this.server = server;
    }
}
