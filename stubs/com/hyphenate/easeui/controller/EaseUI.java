// Stand-in for the EaseUI kit of the Hyphenate chat service (com.hyphenate.easeui): the chat service and its UI module are not available here.
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMOptions;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** The chat runs in memory on this device: there is no service to connect to. */
    public boolean init(Context context, EMOptions options) {
        return true;
    }
}
