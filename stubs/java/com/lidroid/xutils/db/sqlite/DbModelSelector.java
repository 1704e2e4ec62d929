// 替代 xUtils 2 的 DbModelSelector。
package com.lidroid.xutils.db.sqlite;

import android.text.TextUtils;

/**
 * 只查指定列的查询，结果为 DbModel。
 */
public class DbModelSelector extends Selector {

	DbModelSelector(Selector selector, String[] columnExpressions) {
		super(selector.entityType);
		where = selector.where;
		columns = TextUtils.join(",", columnExpressions);
	}

	@Override
	public DbModelSelector where(String columnName, String op, Object value) {
		super.where(columnName, op, value);
		return this;
	}
}
