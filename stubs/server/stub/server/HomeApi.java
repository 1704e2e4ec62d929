package stub.server;

/**
 * 首页：天气的接口。
 */
public class HomeApi {

    HomeApi(StubServer server) {
    }
}
