package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用后端的替身：JDK 自带的 HTTP 服务器，状态在内存里，启动时从 stubs/server/data 的数据文件播种。
 * 接口按路径分派（见各 *Api 类的 register），应答用应用读取的信封 {"status":1,"message":"","data":...}。
 * 启动后设置系统属性 carnest.server，stubs/java 里的各替身就把请求发到这里。
 */
public class StubServer {

    /** 应用接口的路径前缀（ConstantValues.REQUEST_URL 的路径部分） */
    public static final String API = "/brivafen-o2o-carapp-dev/carapp/";

    /** 一个接口的处理 */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** 请求：方法、路径参数、查询参数、请求体 */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> params = new HashMap<String, String>();
        public Map<String, String> query = new HashMap<String, String>();
        public Map<String, String> headers = new HashMap<String, String>();
        public byte[] body;

        public String param(String name) {
            return params.get(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** 请求体按 JSON 解析；空的请求体得到空对象 */
        public JsonElement json() {
            String text = text().trim();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        }

        public JsonObject object() {
            return json().getAsJsonObject();
        }
    }

    /** 应答 */
    public static class Response {
        public int code = 200;
        public String type = "application/json;charset=UTF-8";
        public byte[] body;

        public Response(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static StubServer instance;

    /** data 为 null 时信封里也要有 "data": null（应用用 getString("data") 读它） */
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Store store = new Store(this);
    private final Map<Class<?>, Object> apis = new HashMap<Class<?>, Object>();
    private final HttpServer server;
    private final List<Object[]> routes = new ArrayList<Object[]>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        add(new StartApi(this));
        add(new AccountApi(this));
        add(new HomeApi(this));
        add(new ViolationApi(this));
        add(new PayApi(this));
        add(new CarApi(this));
        add(new DeviceApi(this));
        add(new MeApi(this));
        add(new WalletApi(this));
        add(new MessageApi(this));
        add(new LifeApi(this));
        add(new NewsApi(this));
        add(new LeftoverApi(this));
        server.start();
    }

    /** 每个 JVM 启动一次，端口自选，并把 carnest.server 指向它 */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("carnest.server", instance.url());
        }
        return instance;
    }

    private void add(Object api) {
        apis.put(api.getClass(), api);
    }

    /** 某一组接口（带着它的状态），测试用来查看服务器一侧的数据 */
    public <T> T api(Class<T> type) {
        return type.cast(apis.get(type));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** 登记接口：pattern 是相对 API 前缀的路径（以 / 开头则是整条路径），{name} 为路径参数 */
    public void route(String method, String pattern, Handler handler) {
        String full = pattern.startsWith("/") ? pattern : API + pattern;
        routes.add(new Object[] { method, full.split("/", -1), handler });
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getRawPath();
            request.body = readAll(exchange.getRequestBody());
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        request.query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
            Handler handler = match(request);
            byte[] file = store.files.get(request.path.substring(1));
            if (handler != null) {
                response = handler.handle(request);
            } else if (file != null && request.method.equals("GET")) {
                response = new Response(200, "application/octet-stream", file);
            } else {
                response = new Response(404, "text/plain", "Not Found".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.code, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private Handler match(Request request) {
        String[] parts = request.path.split("/", -1);
        for (Object[] route : routes) {
            String[] pattern = (String[]) route[1];
            if (!route[0].equals(request.method) || pattern.length != parts.length) {
                continue;
            }
            Map<String, String> params = new HashMap<String, String>();
            boolean same = true;
            for (int i = 0; i < parts.length && same; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    params.put(pattern[i].substring(1, pattern[i].length() - 1), decode(parts[i]));
                } else {
                    same = pattern[i].equals(parts[i]);
                }
            }
            if (same) {
                request.params = params;
                return (Handler) route[2];
            }
        }
        return null;
    }

    /** 成功的信封 */
    public Response ok(Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", 1);
        envelope.addProperty("message", "");
        envelope.add("data", data == null ? JsonNull.INSTANCE : gson.toJsonTree(data));
        return json(envelope);
    }

    /** 失败的信封，message 是应用显示的提示 */
    public Response fail(String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", 0);
        envelope.addProperty("message", message);
        envelope.add("data", JsonNull.INSTANCE);
        return json(envelope);
    }

    public Response json(Object body) {
        return new Response(200, "application/json;charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** 读 stubs/server/data 下的 JSON 数据文件 */
    public <T> T data(String name, Class<T> type) {
        try {
            return gson.fromJson(Files.readString(Paths.get("stubs", "server", "data", name)), type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** 单独运行：java stub.server.StubServer [端口] */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server at " + server.url());
    }
}
