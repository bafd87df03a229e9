/*
 * A plain entity with four string fields, which MessageTable stores as rows.
 */
package com.tt.recovery.db;

import com.zcx.helper.entity.AppEntity;

public class Message extends AppEntity {
    public String state;
    public String title;
    public String content;
    public String time;

}
