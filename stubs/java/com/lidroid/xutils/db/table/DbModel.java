// 替代 xUtils 2 的 DbModel。
package com.lidroid.xutils.db.table;

import java.util.HashMap;

/**
 * 按列名取值的一行查询结果。
 */
public class DbModel {

	private final HashMap<String, String> values = new HashMap<String, String>();

	/**
	 * Values can only be read as strings in this stub, while the xUtils DbModel also has typed
	 * getters.
	 */
	public String getString(String columnName) {
		return values.get(columnName);
	}

	/**
	 * 放入一列的值（DbUtils 用）。
	 */
	public void add(String columnName, String value) {
		values.put(columnName, value);
	}
}
