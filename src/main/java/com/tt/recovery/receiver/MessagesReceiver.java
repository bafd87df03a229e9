package com.tt.recovery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "Messages changed" signal (a chat was opened, or the user logged out); a registered subclass
 * refreshes the conversation list and the unread badge in onCallBack.
 */
public abstract class MessagesReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.tt.recovery.MessagesReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        onCallBack();
    }

    public abstract void onCallBack();
}
