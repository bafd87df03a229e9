// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat): a chat service with its own servers and native libraries, not available here.
package com.hyphenate.chat;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
