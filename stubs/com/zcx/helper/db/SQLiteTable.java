// Stand-in for the com.zcx.helper framework (not served by any registry), written from the app's calls.
package com.zcx.helper.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Table named by the subclass's @SQLiteTableInit with one TEXT column per public field of T.
 * insert replaces rows with the same insert_filter value; update and delete match on
 * update_field / delete_field, and skip items whose key is null.
 */
public abstract class SQLiteTable<T> {

    SQLiteOpenHelper helper;
    private final SQLiteTableInit init = getClass().getAnnotation(SQLiteTableInit.class);
    private final List<Field> fields = new ArrayList<>();

    public SQLiteTable() {
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        for (Field f : type.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                fields.add(f);
            }
        }
    }

    protected SQLiteOpenHelper getSQLiteOpenHelper() {
        return helper;
    }

    protected SQLiteTableInit getSQLiteTableInit() {
        return init;
    }

    void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + init.name() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields) {
            sql.append(", ").append(f.getName()).append(" TEXT");
        }
        db.execSQL(sql.append(')').toString());
    }

    private String value(T item, String field) {
        try {
            Object v = item.getClass().getField(field).get(item);
            return v == null ? null : String.valueOf(v);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(field, e);
        }
    }

    private ContentValues values(T item) {
        ContentValues cv = new ContentValues();
        for (Field f : fields) {
            cv.put(f.getName(), value(item, f.getName()));
        }
        return cv;
    }

    @SafeVarargs
    public final void insert(T... items) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String filter = init.insert_filter();
        for (T item : items) {
            String key = filter.isEmpty() ? null : value(item, filter);
            if (key != null) {
                db.delete(init.name(), filter + "=?", new String[]{key});
            }
            db.insert(init.name(), null, values(item));
        }
    }

    @SafeVarargs
    public final void update(T... items) {
        where(items, init.update_field(), true);
    }

    @SafeVarargs
    public final void delete(T... items) {
        where(items, init.delete_field(), false);
    }

    private void where(T[] items, String field, boolean update) {
        if (field.isEmpty()) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        for (T item : items) {
            String key = value(item, field);
            if (key == null) {
                continue;
            }
            if (update) {
                db.update(init.name(), values(item), field + "=?", new String[]{key});
            } else {
                db.delete(init.name(), field + "=?", new String[]{key});
            }
        }
    }
}
