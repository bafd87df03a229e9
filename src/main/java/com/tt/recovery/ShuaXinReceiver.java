/*
 * Abstract receiver that ignores the intent and calls onCallBack for each broadcast. ACTION is the
 * action string used to register and send.
 */
package com.tt.recovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ShuaXinReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.tt.recovery.ShuaxinReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        onCallBack();
    }

    public abstract void onCallBack();
}
