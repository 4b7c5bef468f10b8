// Part of the server stand-in (see StubServer): configs, version, device registry, notices, feedback, help pages.
package stubserver;

public class CommonApi {
    final StubServer server;

    CommonApi(StubServer server) {
        this.server = server;
    }
}
