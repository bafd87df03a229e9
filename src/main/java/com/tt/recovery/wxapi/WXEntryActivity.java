/*
 * Receives WeChat's share result. The intent from onCreate, or from a later onNewIntent, goes to
 * the shared API in BaseApplication, which calls back onResp. onResp turns the error code into one
 * of three listener calls, and incoming requests are ignored.
 */
package com.tt.recovery.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.activity.BaseActivity;
import com.tt.recovery.share.OnResponseListener;

/**
 * WeChat's callback screen: hands the share answer to BaseApplication.wxShare's listener, which
 * closes this screen through AppManager.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback intent.
        setIntent(intent);
        BaseApplication.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The listener is read when the answer arrives, so whichever listener was set on wxShare
        // last receives it.
        OnResponseListener listener = BaseApplication.wxShare.getListener();
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onFail(resp.errStr);
        }
    }
}
