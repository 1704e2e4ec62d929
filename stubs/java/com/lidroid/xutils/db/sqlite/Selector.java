// 替代 xUtils 2 的 Selector。
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableUtils;

/**
 * 对一个实体表的查询。
 */
public class Selector {

	final Class<?> entityType;
	String columns = "*";
	WhereBuilder where;

	Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		where.and(columnName, op, value);
		return this;
	}

	/**
	 * 只查这些列，结果为 DbModel。
	 */
	public DbModelSelector select(String... columnExpressions) {
		return new DbModelSelector(this, columnExpressions);
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/**
	 * 占位符对应的值（DbUtils 用）。
	 */
	public Object[] getArgs() {
		return where == null ? new Object[0] : where.getArgs();
	}

	/**
	 * SELECT 语句，值用 ? 占位。
	 */
	@Override
	public String toString() {
		// This stub never adds ORDER BY, LIMIT or OFFSET, while the xUtils Selector offers
		// orderBy, limit and offset.
		return "SELECT " + columns + " FROM \"" + TableUtils.getTableName(entityType) + "\""
				+ (where == null ? "" : " WHERE " + where);
	}
}
