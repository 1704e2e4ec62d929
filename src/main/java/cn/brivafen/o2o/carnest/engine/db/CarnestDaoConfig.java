/*
 * xUtils database config that differs from the default only in the database file name passed in by
 * the caller.
 */
package cn.brivafen.o2o.carnest.engine.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * 数据库配置：每个用户一个数据库，以手机号命名，如 13800000000.db
 */
public class CarnestDaoConfig extends DbUtils.DaoConfig {

	public CarnestDaoConfig(String dbName, Context context) {
		super(context);
		setDbName(dbName);
	}
}
