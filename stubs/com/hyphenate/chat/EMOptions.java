// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat): a chat service with its own servers and native libraries, not available here.
// The options configure the connection to the chat servers; the on-device stand-in has none, so it keeps nothing.
package com.hyphenate.chat;

public class EMOptions {
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setAutoTransferMessageAttachments(boolean value) {
    }

    public void setAutoDownloadThumbnail(boolean value) {
    }

    public void setAutoLogin(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
    }

    public void allowChatroomOwnerLeave(boolean value) {
    }
}
