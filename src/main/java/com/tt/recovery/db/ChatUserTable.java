/*
 * Reads one contact from the chat_user table by its user value. The annotation names user as the
 * field for the delete, update, query and insert_filter settings of the inherited table
 * operations.
 */
package com.tt.recovery.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zcx.helper.db.SQLiteTable;
import com.zcx.helper.db.SQLiteTableInit;
import com.zcx.helper.entity.AppEntity;

/**
 * 聊天联系人信息列表
 * 一张表管理所有联系人信息
 */
@SQLiteTableInit(name = "chat_user", delete_field = "user", update_field = "user", query_field = "user", insert_filter = "user")
public class ChatUserTable extends SQLiteTable<ChatUserTable.ChatUser> {

    public ChatUserTable(){}

    /**
     * Queries the rows whose user column equals the argument and builds a ChatUser from each. It
     * returns null when no row matches. When several rows match, each one overwrites the last, so
     * the final row wins.
     */
    public ChatUser query(String user) {
        ChatUser chatUser = null;
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
        Cursor cursor;
        cursor = db.query(getSQLiteTableInit().name(), null, "user=?", new String[]{user}, null, null, null, null);
        while (cursor.moveToNext()){
            chatUser = new ChatUser();
            // user is copied from the argument instead of being read back, because it is the
            // column the query filtered on.
            chatUser.user = user;
            chatUser.nick = cursor.getString(cursor.getColumnIndex("nick"));
            chatUser.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            chatUser.user_type = cursor.getString(cursor.getColumnIndex("user_type"));
            chatUser.shop_id = cursor.getString(cursor.getColumnIndex("shop_id"));
            chatUser.good_id = cursor.getString(cursor.getColumnIndex("good_id"));

        }
        // Closes the cursor after the loop. The database obtained from the open helper is left
        // open.
        cursor.close();
        return chatUser;
    }

    public static class ChatUser extends AppEntity{
        public String user;         //聊天id
        public String nick;         //昵称
        public String avatar;       //头像
        public String user_type;    //个人信息类别
        public String shop_id;      //商家id
        public String good_id;      //商品id
    }

}
