// 替代 xUtils 2 的 RequestParams。
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求体：设了的实体，否则以 multipart/form-data 上传的文件。
 */
public class RequestParams {

	private final Map<String, File> files = new LinkedHashMap<String, File>();
	private HttpEntity bodyEntity;

	/**
	 * 以 multipart/form-data 上传的文件。
	 */
	public void addBodyParameter(String key, File file) {
		files.put(key, file);
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	/**
	 * 写请求体（HttpUtils_2 用）。
	 */
	public void writeTo(HttpURLConnection conn) throws IOException {
		if (bodyEntity == null && files.isEmpty()) {
			return;
		}
		conn.setDoOutput(true);
		if (bodyEntity != null) {
			if (bodyEntity.getContentType() != null) {
				conn.setRequestProperty("Content-Type", bodyEntity.getContentType().getValue());
			}
			try (OutputStream out = conn.getOutputStream()) {
				bodyEntity.writeTo(out);
			}
			return;
		}
		String boundary = "----xUtils" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = conn.getOutputStream()) {
			for (Map.Entry<String, File> part : files.entrySet()) {
				File file = part.getValue();
				// Each file part's Content-Type is guessed from the file name, with
				// application/octet-stream as the fallback; the xUtils FileBody sends
				// application/octet-stream for every file, whatever its name.
				String type = URLConnection.guessContentTypeFromName(file.getName());
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
						+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
				try (InputStream in = new FileInputStream(file)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
	}
}
