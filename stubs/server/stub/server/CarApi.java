package stub.server;

/**
 * 爱车：车况、位置、一键检测、驾驶详情的接口。
 */
public class CarApi {

    CarApi(StubServer server) {
    }
}
