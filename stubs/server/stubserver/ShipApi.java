// Part of the server stand-in (see StubServer): ships, certificates, photos, agreements and ship accounts.
package stubserver;

public class ShipApi {
    final StubServer server;

    ShipApi(StubServer server) {
        this.server = server;
    }
}
