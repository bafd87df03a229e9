/*
 * Declares the app's SQLite database and returns its two tables to the helper framework. Each
 * table is a static instance, so the whole app shares one of each.
 */
package com.tt.recovery.db;

import com.zcx.helper.app.AppApplication;
import com.zcx.helper.db.SQLite;
import com.zcx.helper.db.SQLiteInit;
import com.zcx.helper.db.SQLiteTable;

/**
 * 数据库信息
 */
@SQLiteInit(name = "tths.db",version = 2)
public class BaseDB extends SQLite {
    public static ChatUserTable ChatUserTable = new ChatUserTable();//聊天联系人
    public static MessageTable  messageTable  = new MessageTable();//消息列表

    public BaseDB(AppApplication app) {
    }

    @Override
    protected SQLiteTable[] createSQLiteTables() {
        // Returns the same static instances that callers reach through the public fields.
        return new SQLiteTable[]{
                ChatUserTable,
                messageTable
        };
    }
}
