// Part of the server stand-in (see StubServer): supplies (cargo offers), ship routes and grabs.
package stubserver;

public class SupplyApi {
    final StubServer server;

    SupplyApi(StubServer server) {
        this.server = server;
    }
}
