// 替身：android-rss 的 RSSReaderException（读取或解析 RSS 失败）。
package org.mcsoxford.rss;

/**
 * 读取或解析 RSS 失败：带 HTTP 状态码或原因。
 */
public class RSSReaderException extends Exception {

	private int status;

	public RSSReaderException(int status, String message) {
		super(message);
		this.status = status;
	}

	public RSSReaderException(String message, Throwable cause) {
		super(message, cause);
	}

	/** HTTP 状态码（因异常失败时为 0） */
	public int getStatus() {
		return status;
	}
}
