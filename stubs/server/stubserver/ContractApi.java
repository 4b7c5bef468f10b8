// Part of the server stand-in (see StubServer): contracts, stamps and signatures.
package stubserver;

public class ContractApi {
    final StubServer server;

    ContractApi(StubServer server) {
        this.server = server;
    }
}
