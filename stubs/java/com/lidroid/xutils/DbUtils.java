// 替代 xUtils 2 的 DbUtils。
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.db.table.TableUtils;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * SQLite 上的对象存取：表名见 TableUtils，列名为字段名（不含 static 与 @Transient 字段及不支持的类型），
 * 主键为字段 id（没有时 _id），整数主键自增；首次保存时建表，表不存在时查询得 null。
 */
public class DbUtils {

	private static final HashMap<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 打开默认库 xUtils.db。
	 */
	public static DbUtils create(Context context) {
		return create(new DaoConfig(context));
	}

	public static DbUtils create(Context context, String dbName) {
		DaoConfig config = new DaoConfig(context);
		config.setDbName(dbName);
		return create(config);
	}

	/**
	 * 同一库文件共用一个实例。
	 */
	public static synchronized DbUtils create(DaoConfig daoConfig) {
		Context context = daoConfig.context.getApplicationContext();
		String path = context.getDatabasePath(daoConfig.dbName).getPath();
		DbUtils dao = INSTANCES.get(path);
		if (dao == null || !dao.db.isOpen()) {
			// No schema version is read or written in this stub, while xUtils DbUtils sets the
			// database version from DaoConfig and calls its upgrade listener when the stored
			// version differs.
			dao = new DbUtils(context.openOrCreateDatabase(daoConfig.dbName, 0, null));
			INSTANCES.put(path, dao);
		}
		return dao;
	}

	/**
	 * 数据库配置：库名，默认 xUtils.db。
	 */
	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";

		public DaoConfig(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}
	}

	public <T> T findFirst(Class<T> entityType) throws DbException {
		return findFirst(Selector.from(entityType));
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, " LIMIT 1");
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, "");
	}

	public long count(Selector selector) throws DbException {
		if (!tableIsExist(selector.getEntityType())) {
			return 0;
		}
		Cursor cursor = rawQuery("SELECT COUNT(*) FROM (" + selector + ")", selector.getArgs());
		try {
			return cursor.moveToNext() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
		if (!tableIsExist(selector.getEntityType())) {
			return null;
		}
		Cursor cursor = rawQuery(selector.toString(), selector.getArgs());
		try {
			List<DbModel> list = new ArrayList<DbModel>();
			while (cursor.moveToNext()) {
				DbModel model = new DbModel();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					model.add(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(model);
			}
			return list;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 插入一行（自增主键不写入），表不存在时先建表。
	 */
	public void save(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		insert(entity);
	}

	public void saveAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		createTableIfNotExist(entities.get(0).getClass());
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				insert(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 按主键更新这一行的列（不给列名时为全部列）。
	 */
	public void update(Object entity, String... updateColumnNames) throws DbException {
		Field id = id(columns(entity.getClass()));
		update(entity, WhereBuilder.b(id.getName(), "=", get(id, entity)), updateColumnNames);
	}

	public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
		if (!tableIsExist(entity.getClass())) {
			return;
		}
		List<Field> fields = columns(entity.getClass());
		Field id = id(fields);
		List<String> names = Arrays.asList(updateColumnNames);
		StringBuilder sets = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (Field field : fields) {
			if (field != id && (names.isEmpty() || names.contains(field.getName()))) {
				sets.append(sets.length() == 0 ? "\"" : ",\"").append(field.getName()).append("\"=?");
				args.add(get(field, entity));
			}
		}
		args.addAll(Arrays.asList(whereBuilder.getArgs()));
		exec("UPDATE \"" + TableUtils.getTableName(entity.getClass()) + "\" SET " + sets + " WHERE " + whereBuilder,
				args.toArray());
	}

	public void delete(Object entity) throws DbException {
		if (!tableIsExist(entity.getClass())) {
			return;
		}
		Field id = id(columns(entity.getClass()));
		exec("DELETE FROM \"" + TableUtils.getTableName(entity.getClass()) + "\" WHERE \"" + id.getName() + "\"=?",
				new Object[] { get(id, entity) });
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		if (tableIsExist(entityType)) {
			exec("DELETE FROM \"" + TableUtils.getTableName(entityType) + "\"", new Object[0]);
		}
	}

	public Cursor execQuery(String sql) throws DbException {
		return rawQuery(sql, new Object[0]);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, String limit) throws DbException {
		Class<?> type = selector.getEntityType();
		if (!tableIsExist(type)) {
			return null;
		}
		List<Field> fields = columns(type);
		Cursor cursor = rawQuery(selector + limit, selector.getArgs());
		try {
			List<T> list = new ArrayList<T>();
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				Object entity = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					Object value = index < 0 ? null : read(cursor, index, field.getType());
					if (value != null) {
						field.set(entity, value);
					}
				}
				list.add((T) entity);
			}
			return list;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			cursor.close();
		}
	}

	private void insert(Object entity) throws DbException {
		List<Field> fields = columns(entity.getClass());
		Field id = id(fields);
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (Field field : fields) {
			if (field != id || !autoIncrement(id)) {
				names.append(names.length() == 0 ? "\"" : ",\"").append(field.getName()).append('"');
				marks.append(marks.length() == 0 ? "?" : ",?");
				args.add(get(field, entity));
			}
		}
		exec("INSERT INTO \"" + TableUtils.getTableName(entity.getClass()) + "\" (" + names + ") VALUES (" + marks + ")",
				args.toArray());
	}

	private void createTableIfNotExist(Class<?> type) throws DbException {
		List<Field> fields = columns(type);
		Field id = id(fields);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + TableUtils.getTableName(type) + "\" (");
		for (Field field : fields) {
			sql.append(field == fields.get(0) ? "\"" : ",\"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
			if (field == id) {
				sql.append(autoIncrement(id) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		exec(sql.append(')').toString(), new Object[0]);
	}

	private boolean tableIsExist(Class<?> type) throws DbException {
		Cursor cursor = rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
				new Object[] { TableUtils.getTableName(type) });
		try {
			return cursor.moveToNext() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	private Cursor rawQuery(String sql, Object[] args) throws DbException {
		String[] selectionArgs = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			selectionArgs[i] = String.valueOf(args[i]);
		}
		try {
			return db.rawQuery(sql, selectionArgs);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private void exec(String sql, Object[] bindArgs) throws DbException {
		try {
			db.execSQL(sql, bindArgs);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** 实体（含父类）中存进库的字段。 */
	private static List<Field> columns(Class<?> type) {
		// Column names are always the field names in this stub, while xUtils also accepts a
		// @Column annotation that gives a column another name.
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
						&& field.getAnnotation(Transient.class) == null && sqlType(field.getType()) != null) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Field id(List<Field> fields) {
		Field id = null;
		for (Field field : fields) {
			if (field.getName().equals("id")) {
				return field;
			}
			if (field.getName().equals("_id")) {
				id = field;
			}
		}
		return id;
	}

	private static boolean autoIncrement(Field id) {
		Class<?> type = id.getType();
		return type == int.class || type == Integer.class || type == long.class || type == Long.class;
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class || type == char.class || type == Character.class) {
			return "TEXT";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		if (type == byte[].class) {
			return "BLOB";
		}
		if (type.isPrimitive() || type == Integer.class || type == Long.class || type == Short.class
				|| type == Byte.class || type == Boolean.class || Date.class.isAssignableFrom(type)) {
			return "INTEGER";
		}
		return null;
	}

	/** 字段值，日期换成毫秒，字符换成字符串。 */
	private static Object get(Field field, Object entity) throws DbException {
		try {
			Object value = field.get(entity);
			return value instanceof Date ? (Object) ((Date) value).getTime()
					: value instanceof Character ? value.toString() : value;
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (cursor.isNull(index)) {
			return null;
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) == 1;
		}
		if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		}
		if (type == byte.class || type == Byte.class) {
			return (byte) cursor.getInt(index);
		}
		if (type == char.class || type == Character.class) {
			String text = cursor.getString(index);
			return text.isEmpty() ? null : text.charAt(0);
		}
		if (type == java.sql.Date.class) {
			return new java.sql.Date(cursor.getLong(index));
		}
		if (type == Date.class) {
			return new Date(cursor.getLong(index));
		}
		return type == byte[].class ? cursor.getBlob(index) : cursor.getString(index);
	}
}
