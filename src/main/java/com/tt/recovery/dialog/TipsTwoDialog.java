/*
 * Configurable confirmation dialog: after construction, callers set the HTML body, the title, its
 * color and the button labels, and the body's anchors become tappable spans. Only an anchor whose
 * href is "商品发布条例" opens BannerWebActivity. Cancel and submit call oncancel or onSubmit and then
 * dismiss, and the constructor does not show the dialog.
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

public abstract class TipsTwoDialog extends BaseDialog1 {

    /**
     * Last HTML passed to setUrl; it starts empty, and the body text is only set once setUrl is
     * called.
     */
    private String url="";
    private Context context;
    private TextView tv_name,tips_title_tv,tv_submit,tv_cancel;

    public TipsTwoDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tips_two);
        this.context = context;
        tv_name=findViewById(R.id.tv_name);
        tips_title_tv=findViewById(R.id.tips_title_tv);
        tv_submit=findViewById(R.id.tv_submit);
        tv_cancel=findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipsTwoDialog.this.oncancel();
                TipsTwoDialog.this.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipsTwoDialog.this.onSubmit();
                TipsTwoDialog.this.dismiss();
            }
        });
    }
    /**
     * Each call re-parses the string, so calling it again replaces the whole body and its links.
     * The null check covers a layout without tv_name.
     */
    public void setUrl(String url){
        this.url=url;
        if(tv_name!=null) {
            tv_name.setText(Html.fromHtml(this.url));
            tv_name.setMovementMethod(LinkMovementMethod.getInstance());
            tv_name.setText(getClickableHtml(this.url));
        }
    }
    public void setTitleText(String title){
        if(tips_title_tv!=null) {
            tips_title_tv.setText(title);
        }
    }
    /**
     * Expects a resolved color value, not a resource id, because it goes straight to setTextColor.
     */
    public void setTitleTextColor(int color){
        if(tips_title_tv!=null) {
            tips_title_tv.setTextColor(color);
        }
    }
    public void setCancelText(String cancel){
        if(tv_cancel!=null) {
            tv_cancel.setText(cancel);
        }
    }
    public void setSubmitText(String text){
        if(tv_submit!=null) {
            tv_submit.setText(text);
        }
    }

    /**
     * Positions and flags are read before removeSpan, since the builder reports -1 for a span it
     * no longer holds. The new ClickableSpan is then attached over the original range with the
     * original flags.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        clickableHtmlBuilder.removeSpan(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                UtilToast.show(url);
                System.out.println(url);
                Intent intent = new Intent(context, BannerWebActivity.class);
                // Any other href only shows and prints its key; no page opens.
                if(url.equals("商品发布条例")){
                    intent.putExtra("linkurl","http://203.0.113.10:8080/PromissionPro/spfabutiaoli.html");
                    intent.putExtra("title","商品发布条例");
                    context.startActivity(intent);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                ds.setColor(Color.parseColor("#44af95"));
                ds.setUnderlineText(false); // 去掉下划线
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }
    /**
     * Example: a body with one anchor yields one URLSpan, which is swapped in place. Text without
     * anchors comes back with only its HTML formatting applied.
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
