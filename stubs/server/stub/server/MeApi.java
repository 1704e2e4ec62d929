package stub.server;

/**
 * 我的与设置的接口。
 */
public class MeApi {

    MeApi(StubServer server) {
    }
}
