// Part of the server stand-in (see StubServer): docks and banners.
package stubserver;

public class DockApi {
    final StubServer server;

    DockApi(StubServer server) {
        this.server = server;
    }
}
