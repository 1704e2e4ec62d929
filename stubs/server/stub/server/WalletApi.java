package stub.server;

/**
 * 钱包、账单、行驶收益的接口。
 */
public class WalletApi {

    WalletApi(StubServer server) {
    }
}
