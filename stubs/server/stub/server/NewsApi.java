package stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * 资讯：RSS的接口。表 news 的每行是一个条目（feed 为源文件名，如 news-all.xml），按 RSS 2.0 输出。
 */
public class NewsApi {

    NewsApi(StubServer server) {
        server.route("GET", "/rss/{feed}", request -> {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>")
                    .append("<title>").append(escape(request.param("feed"))).append("</title>");
            for (JsonObject row : server.store.all("news", "feed", request.param("feed"))) {
                xml.append("\n<item>");
                for (String key : new String[] { "title", "link", "description", "pubDate" }) {
                    xml.append('<').append(key).append('>').append(escape(row.get(key).getAsString())).append("</").append(key).append('>');
                }
                xml.append("</item>");
            }
            xml.append("\n</channel></rss>\n");
            return new StubServer.Response(200, "application/rss+xml;charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
