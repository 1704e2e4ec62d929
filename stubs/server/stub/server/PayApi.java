package stub.server;

/**
 * 支付与订单的接口。
 */
public class PayApi {

    PayApi(StubServer server) {
    }
}
