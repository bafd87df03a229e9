package com.tt.recovery.share;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tt.recovery.BaseApplication;

/**
 * Shares a web page to WeChat through the app's registered IWXAPI. WeChat's answer comes back in
 * WXEntryActivity, which hands it to getListener(); without WeChat, or when WeChat does not take
 * the request, the listener hears onFail at once.
 */
public class WXShare {
    private final IWXAPI api;
    private OnResponseListener listener;

    public WXShare(Context context) {
        api = BaseApplication.mWxApi != null ? BaseApplication.mWxApi : WXAPIFactory.createWXAPI(context, null);
    }

    public void setListener(OnResponseListener listener) {
        this.listener = listener;
    }

    /** scene 0 = a chat, 1 = Moments. */
    public void share(int scene, String title, String desc, String url) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!(api.isWXAppInstalled() && api.sendReq(req)) && listener != null) {
            listener.onFail("WeChat is missing or did not take the request");
        }
    }

    /** The listener WXEntryActivity hands WeChat's answer to. */
    public OnResponseListener getListener() {
        return listener;
    }
}
