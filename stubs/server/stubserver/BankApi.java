// Part of the server stand-in (see StubServer): debit cards.
package stubserver;

public class BankApi {
    final StubServer server;

    BankApi(StubServer server) {
        this.server = server;
    }
}
