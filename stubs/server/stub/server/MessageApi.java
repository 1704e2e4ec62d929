package stub.server;

/**
 * 消息的接口。
 */
public class MessageApi {

    MessageApi(StubServer server) {
    }
}
