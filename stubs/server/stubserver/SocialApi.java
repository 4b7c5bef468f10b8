// Part of the server stand-in (see StubServer): community topics, replies, praise and pictures.
package stubserver;

public class SocialApi {
    final StubServer server;

    SocialApi(StubServer server) {
        this.server = server;
    }
}
