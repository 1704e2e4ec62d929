// 替代 xUtils 2 的 TableUtils。
package com.lidroid.xutils.db.table;

/**
 * 实体类对应的表名。
 */
public class TableUtils {

	/**
	 * 类全名把 '.' 换成 '_'，如 cn_brivafen_o2o_carnest_entity_News。
	 */
	public static String getTableName(Class<?> entityType) {
		return entityType.getName().replace('.', '_');
	}
}
