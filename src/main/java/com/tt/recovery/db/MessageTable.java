/*
 * Declares the message table, which holds Message entities and uses title as its delete field.
 */
package com.tt.recovery.db;

import com.zcx.helper.db.SQLiteTable;
import com.zcx.helper.db.SQLiteTableInit;

/**
 * 消息列表
 */
@SQLiteTableInit(name = "message", delete_field = "title")
public class MessageTable extends SQLiteTable<Message> {
    public MessageTable(){}
}
