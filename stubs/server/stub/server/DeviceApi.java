package stub.server;

/**
 * 车蛋：激活、状态、解绑、车型的接口。
 */
public class DeviceApi {

    DeviceApi(StubServer server) {
    }
}
