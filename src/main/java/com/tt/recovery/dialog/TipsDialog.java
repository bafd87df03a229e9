/*
 * Consent prompt whose body text carries two HTML anchors. Each anchor is turned into a tappable
 * span that opens BannerWebActivity with a page chosen by the anchor's href. The cancel and submit
 * buttons call the subclass's oncancel or onSubmit and then dismiss. The constructor does not call
 * show(), so the caller must.
 */
package com.tt.recovery.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.activity.BannerWebActivity;
import com.zcx.helper.util.UtilToast;

public abstract class TipsDialog extends BaseDialog1 {
    private Context context;
    private TextView tv_name;

    public TipsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tips);
        this.context = context;
        tv_name=findViewById(R.id.tv_name);
        // The href values are plain keys, not addresses; setLinkClickable compares them with
        // "服务协议" and "隐私协议" to pick the page.
        String url="请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：访问您的地理位置、获取您的相册内容等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在您的手机号中查看、变更、删除个人信息并管理你的授权。你可阅读<font color='#44af95'><a href='服务协议'>《服务协议》</a></font>和<font color='#44af95'><a href='隐私协议'>《隐私协议》</a></font>了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";
        tv_name.setText(Html.fromHtml(url));
        // LinkMovementMethod routes taps on the text to the ClickableSpan objects; without it the
        // links are drawn but never receive clicks.
        tv_name.setMovementMethod(LinkMovementMethod.getInstance());
        tv_name.setText(getClickableHtml(url));
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subclass callback runs before dismiss, so it still sees the dialog open.
                TipsDialog.this.oncancel();
                TipsDialog.this.dismiss();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipsDialog.this.onSubmit();
                TipsDialog.this.dismiss();
            }
        });
    }


    /**
     * Replaces one URLSpan with a ClickableSpan over the same range with the same flags. Start,
     * end and flags are read while the span is still attached, because a span that has been
     * removed from the builder reports -1 for its positions.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                UtilToast.show(url);
                System.out.println(url);
                Intent intent = new Intent(context, BannerWebActivity.class);
                // Example: tapping 《服务协议》 gives getURL() equal to "服务协议" and opens that page with
                // the same title. An href matching neither key still shows the toast but starts no
                // activity.
                if(url.equals("服务协议")){
                    intent.putExtra("linkurl","http://203.0.113.10:8080/PromissionPro/fuwuxieyi.html");
                    intent.putExtra("title","服务协议");
                    context.startActivity(intent);
                }else if(url.equals("隐私协议")){
                    intent.putExtra("linkurl","http://203.0.113.10:8080/PromissionPro/xieyi.html");
                    intent.putExtra("title","隐私协议");
                    context.startActivity(intent);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                // Matches the color the font tags give the link text, so the spans keep the look
                // set in the HTML.
                ds.setColor(Color.parseColor("#44af95"));
                ds.setUnderlineText(false); // 去掉下划线
            }
        };
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }
    /**
     * Parses the HTML and copies it into a mutable SpannableStringBuilder so spans can be swapped,
     * then converts every URLSpan found across the whole text; for the prompt text that is two
     * spans.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for(final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    public abstract void onSubmit();
    public abstract void oncancel();
}
