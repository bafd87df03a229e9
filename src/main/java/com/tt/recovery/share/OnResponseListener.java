package com.tt.recovery.share;

/**
 * Outcome of a WeChat share.
 */
public interface OnResponseListener {
    void onSuccess();

    void onCancel();

    void onFail(String message);
}
