package cn.brivafen.o2o.carnest.utils;

/**
 * 对象工具
 */
public class ObjectUtils {

	/**
	 * null 转为 ""，其它转为字符串
	 */
	public static String nullStrToEmpty(Object o) {
		return o == null ? "" : o.toString();
	}
}
