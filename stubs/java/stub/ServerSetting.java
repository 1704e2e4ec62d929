package stub;

/**
 * 桩代码共用：系统属性 carnest.server（如 http://127.0.0.1:8089）设了时，
 * 把 stubs/java 里各替身发出的 HTTP 请求改发到那里，路径与查询串不变；没设时原样返回。
 */
public class ServerSetting {

	public static String redirect(String url) {
		String server = System.getProperty("carnest.server");
		if (server == null || server.isEmpty() || url == null) {
			return url;
		}
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		int path = url.indexOf('/', start + 3);
		String rest = path < 0 ? "/" : url.substring(path);
		return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
	}
}
