// 替代 xUtils 2 的 WhereBuilder。
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * WHERE 条件，值用 ? 占位；布尔存为 1/0，日期为毫秒，null 配 = 为 IS NULL。
 */
public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	/**
	 * Conditions can only be joined with AND in this stub, and IN lists are not expanded, while
	 * the xUtils WhereBuilder also has or and expands collections for IN.
	 */
	WhereBuilder and(String columnName, String op, Object value) {
		sql.append(sql.length() == 0 ? "" : " AND ").append(columnName);
		if (value == null) {
			sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
		} else {
			sql.append(' ').append(op).append(" ?");
			args.add(value instanceof Boolean ? ((Boolean) value ? 1 : 0)
					: value instanceof Date ? ((Date) value).getTime()
					: value instanceof CharSequence ? value.toString() : value);
		}
		return this;
	}

	/**
	 * 占位符对应的值（DbUtils 用）。
	 */
	public Object[] getArgs() {
		return args.toArray();
	}

	@Override
	public String toString() {
		return sql.toString();
	}
}
