package stub.server;

/**
 * 资讯：RSS的接口。
 */
public class NewsApi {

    NewsApi(StubServer server) {
    }
}
