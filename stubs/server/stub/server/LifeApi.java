package stub.server;

/**
 * 蛋定生活：广告、充值的接口。
 */
public class LifeApi {

    LifeApi(StubServer server) {
    }
}
