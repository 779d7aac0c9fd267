/*
 * Maps plain bean classes to SQLite tables by reflection: each supported field becomes a column
 * named after the field, alongside an autoincrement id key. columns and sqlType decide which
 * fields count, createTable builds the DDL from them, and insert copies field values into
 * ContentValues. query makes one bean per row through the no-argument constructor and writes
 * matching columns back. Each call fetches the writable database from DatabaseManager, so the
 * connection is reopened after close.
 */
package com.renvono.upfm.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvono.upfm.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 以 bean 的字段为列的表操作；每张表另有 id 自增主键。
 * 每次操作都向 DatabaseManager 取库，调用 close() 之后再用时会重新打开。
 */
public class DatabaseHelper {

    private final DatabaseManager manager;

    DatabaseHelper(DatabaseManager manager) {
        this.manager = manager;
    }

    /**
     * getWritableDatabase returns the open connection or opens a new one.
     */
    private SQLiteDatabase db() {
        return manager.getWritableDatabase();
    }

    private static List<Field> columns(Class<?> bean) {
        List<Field> fields = new ArrayList<Field>();
        // Walks up to but not including Object, so inherited fields also become columns, with
        // subclass fields first.
        for (Class<?> c = bean; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // A field named id is skipped because the table's own id key fills that column;
                // fields whose type sqlType cannot map are skipped too.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.getName().equals("id") || sqlType(f.getType()) == null) {
                    continue;
                }
                // Lets insert and query read and write private fields.
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * Returns null for any unmapped type, which is how columns filters fields; byte maps to
     * INTEGER, but Byte and char do not.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        return null;
    }

    public boolean tableExists(String table) {
        // Checks sqlite_master, so a missing table gives false rather than an exception.
        Cursor cursor = db().rawQuery("select count(*) from sqlite_master where type='table' and name=?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void createTable(Class<?> bean, String table) {
        // Names are quoted so that a field named like an SQL keyword still works, e.g. String name
        // and int age give create table if not exists "t" (id integer primary key autoincrement,
        // "name" TEXT, "age" INTEGER); a table that already exists keeps its old columns.
        StringBuilder sql = new StringBuilder("create table if not exists \"").append(table)
                .append("\" (id integer primary key autoincrement");
        for (Field f : columns(bean)) {
            sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
        }
        db().execSQL(sql.append(")").toString());
    }

    public long insert(Object bean, String table) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(bean.getClass())) {
                Object value = f.get(bean);
                if (value == null) {
                    values.putNull(f.getName());
                } else if (value instanceof Boolean) {
                    values.put(f.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number && !(value instanceof Float || value instanceof Double)) {
                    values.put(f.getName(), ((Number) value).longValue());
                } else if (value instanceof Number) {
                    values.put(f.getName(), ((Number) value).doubleValue());
                } else {
                    values.put(f.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            LogUtil.logObjectError(this, e.toString());
            // Returns -1, the same value SQLiteDatabase.insert returns on failure, so callers test
            // for one value.
            return -1;
        }
        // Returns the new row id.
        return db().insert(table, null, values);
    }

    public boolean delete(String table, String where, String[] args) {
        // True only if at least one row matched; a null where deletes every row.
        return db().delete(table, where, args) > 0;
    }

    public <T> List<T> query(Class<T> bean, String table, boolean distinct, String where, String[] args,
                             String groupBy, String orderBy, String limit) {
        List<Field> fields = columns(bean);
        List<T> result = new ArrayList<T>();
        // A null projection selects all columns; fields are matched by column name, so column
        // order does not matter.
        Cursor cursor = db().query(distinct, table, null, where, args, groupBy, null, orderBy, limit);
        try {
            // The bean needs a no-argument constructor; without one the error is logged and an
            // empty list comes back.
            Constructor<T> constructor = bean.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(f.getName());
                    // A missing or NULL column leaves the field at whatever value the constructor
                    // set.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = f.getType();
                    if (type == String.class) {
                        f.set(item, cursor.getString(index));
                    } else if (type == int.class || type == Integer.class) {
                        f.set(item, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        f.set(item, cursor.getLong(index));
                    } else if (type == short.class || type == Short.class) {
                        f.set(item, cursor.getShort(index));
                    } else if (type == byte.class) {
                        f.set(item, (byte) cursor.getInt(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        f.set(item, cursor.getInt(index) != 0);
                    } else if (type == float.class || type == Float.class) {
                        f.set(item, cursor.getFloat(index));
                    } else {
                        // Only double and Double reach here, because columns admits only the types
                        // sqlType maps.
                        f.set(item, cursor.getDouble(index));
                    }
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure partway through is logged, and the rows built so far are
            // returned.
            LogUtil.logObjectError(this, e.toString());
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Closes the shared connection; the next helper call reopens it.
     */
    public void close() {
        manager.close();
    }
}
