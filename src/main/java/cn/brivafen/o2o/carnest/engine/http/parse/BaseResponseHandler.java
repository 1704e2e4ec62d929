/*
 * Static Gson helpers that turn a JSON string into a class or a generic type. Each call builds a
 * new Gson, and any parse exception is printed and returned as null.
 */
package cn.brivafen.o2o.carnest.engine.http.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 用Gson解析响应数据，null 或格式不对时为 null
 */
public class BaseResponseHandler<T> {

	/**
	 * 解析为对象
	 */
	public static <E> E parseObject(String json, Class<E> clazz) {
		try {
			// Gson returns null for null or empty input, so the empty data string passed in by
			// ResultWapper also ends up as null.
			return new Gson().fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解析为 TypeToken 给出的类型，如 List&lt;News&gt;
	 */
	public static <E> E parseList(String json, TypeToken<E> typeToken) {
		try {
			return new Gson().fromJson(json, typeToken.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
