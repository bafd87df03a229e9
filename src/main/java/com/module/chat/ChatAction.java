/*
 * Lazily created singleton that sets up the chat SDK. Initialize builds an EMOptions set, hands it
 * with the context to EaseUI, turns on the client's debug mode and keeps a callback that other
 * code later reads through getOnChatCallBack.
 */
package com.module.chat;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;

/**
 * 说明：聊天业务
 */
public class ChatAction {
    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * then, under the JVM's thread-safe class initialization.
     */
    private static class ChatActionHolder {
        public static ChatAction INSTANCE = new ChatAction();
    }

    public static ChatAction getInstance() {
        return ChatActionHolder.INSTANCE;
    }

    private OnChatCallBack onChatCallBack;

    private ChatAction() {
    }

    /**
     * The options must be built before EaseUI init takes them. The callback is stored last and may
     * be null, as BaseApplication passes it.
     */
    public void Initialize(Context context, OnChatCallBack onChatCallBack) {
        EMOptions options = initChatOptions(context);
        EaseUI.getInstance().init(context, options);
        EMClient.getInstance().setDebugMode(true);
        this.onChatCallBack = onChatCallBack;
    }

    public OnChatCallBack getOnChatCallBack() {
        return onChatCallBack;
    }

    /**
     * Friend and group invitations are not accepted automatically, and message and delivery acks
     * are requested. Attachments upload and thumbnails download automatically, and group messages
     * are kept after leaving a group.
     */
    private EMOptions initChatOptions(Context context) {
        Log.d("EMOptions", "init HuanXin Options");
        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        options.setAutoTransferMessageAttachments(true);
        options.setAutoDownloadThumbnail(true);
        options.setAutoLogin(true);
        options.setRequireAck(true);
        options.setRequireDeliveryAck(true);
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        options.setAutoAcceptGroupInvitation(false);
        options.setDeleteMessagesAsExitGroup(false);
        options.allowChatroomOwnerLeave(true);
        return options;
    }


    public interface OnChatCallBack {
        void onSaveUser(String nick, String uId, String phone, String remark, String token,String avatar);

        View onScaleView(View v);
    }
}
