// 替代 xUtils 2 的 DbException。
package com.lidroid.xutils.exception;

/**
 * 数据库操作失败。
 */
public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
