/*
 * Binds one Banner to one page of the ConvenientBanner holder. initView looks up the ImageView
 * once per page view, and each updateUI starts a Glide load of the banner's img into it. That
 * request first passes through style, which subclasses override to change it before into() runs.
 */
package com.tt.recovery.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tt.recovery.R;
import com.tt.recovery.model.Banner;

/**
 * One banner page (layout item_banner): loads the banner's picture into banner_iv.
 */
public class NetworkImageHolderView extends Holder<Banner> {
    protected final Context context;
    private ImageView imageView;

    public NetworkImageHolderView(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.banner_iv);
    }

    @Override
    public void updateUI(Banner data) {
        // This relies on initView having stored imageView first; if it is still null, this line
        // throws.
        style(Glide.with(imageView).load(data.getImg())).into(imageView);
    }

    /** Lets a subclass shape the picture. */
    protected RequestBuilder<Drawable> style(RequestBuilder<Drawable> request) {
        return request;
    }
}
