package stub.server;

/**
 * 违章与车辆的接口。
 */
public class ViolationApi {

    ViolationApi(StubServer server) {
    }
}
