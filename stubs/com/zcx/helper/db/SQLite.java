// Stand-in for the com.zcx.helper framework (not served by any registry), written from the app's calls.
package com.zcx.helper.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zcx.helper.app.AppApplication;

/**
 * Database named by the subclass's @SQLiteInit, opened in AppApplication.INSTANCE; it creates the
 * tables of createSQLiteTables() and drops and recreates them when the version changes.
 */
public abstract class SQLite {

    protected SQLite() {
        SQLiteInit init = getClass().getAnnotation(SQLiteInit.class);
        final SQLiteTable[] tables = createSQLiteTables();
        SQLiteOpenHelper helper = new SQLiteOpenHelper(AppApplication.INSTANCE, init.name(), null, init.version()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (SQLiteTable t : tables) {
                    t.create(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (SQLiteTable t : tables) {
                    db.execSQL("DROP TABLE IF EXISTS " + t.getSQLiteTableInit().name());
                }
                onCreate(db);
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onUpgrade(db, oldVersion, newVersion);
            }
        };
        for (SQLiteTable t : tables) {
            t.helper = helper;
        }
    }

    protected abstract SQLiteTable[] createSQLiteTables();
}
