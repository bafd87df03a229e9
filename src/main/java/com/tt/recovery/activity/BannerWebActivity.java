/*
 * Shows a banner's linked page in a WebView under a title bar. The title and link come from the
 * intent, and initView configures the WebView, clears any leftover state and loads the page. Every
 * link stays inside the WebView except tel: links, which are passed to ACTION_VIEW. The back key
 * walks back through the WebView history before falling through to close the activity.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.Conn;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

/**
 * banner广告活动
 */
public class BannerWebActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(value = R.id.banner_webview)
    private WebView banner_webview;

    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout left_ll;
    @BoundView(value = R.id.title_tv)
    private TextView title_tv;
    @BoundView(value = R.id.titlebar_line)
    private TextView titlebarLine;//状态栏高度

    private String title = "";
    public String linkurl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web);
        title = getIntent().getStringExtra("title");
        // The platform's pages are under the server's base, which the tt.server setting may move.
        linkurl = getIntent().getStringExtra("linkurl").replace(Conn.SERVICE, System.getProperty("tt.server", Conn.SERVICE));
        initView();
    }

    private void initView() {
        title_tv.setText(title);

        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());


        banner_webview.getSettings().setJavaScriptEnabled(true);   //支持js功能
        //支持缩放
        banner_webview.getSettings().setSupportZoom(true);
        //不使用内建缩放
        banner_webview.getSettings().setBuiltInZoomControls(false);
        //调节加载进来的页面大小
        banner_webview.getSettings().setUseWideViewPort(true);
        // Reflows content into one column to fit the screen width.
        banner_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至屏幕的大小
        banner_webview.getSettings().setLoadWithOverviewMode(true);
        banner_webview.getSettings().setJavaScriptEnabled(true);

        // Clearing history, form data and cache, including disk files, means each visit starts
        // fresh, and canGoBack only sees pages from this visit.
        banner_webview.clearHistory();
        banner_webview.clearFormData();
        banner_webview.clearCache(true);

        banner_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so the WebView never handles a URL by itself: tel:
                // goes to the system, and everything else is loaded explicitly here.
                if (url.startsWith("tel:")) {//如果是拨打电话
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                view.loadUrl(url); //在本页面中显示其它网址的内容
                return true;
            }

        });
        banner_webview.loadUrl(linkurl);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is used for in-page history while there is any; after that the default handling
        // closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && banner_webview.canGoBack()) {
            banner_webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

}
