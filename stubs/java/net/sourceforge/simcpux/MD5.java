package net.sourceforge.simcpux;

import java.security.MessageDigest;

/**
 * 微信支付示例里 MD5 工具类的替身：MD5 摘要的 32 位小写十六进制串。
 */
public class MD5 {

	/** 摘要，出错时为 null */
	public static String getMessageDigest(byte[] buffer) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
