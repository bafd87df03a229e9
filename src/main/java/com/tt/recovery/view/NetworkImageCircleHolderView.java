/*
 * Reuses the parent holder's whole load path and changes only the Glide request, by adding one
 * transform through the style hook before the picture is put into the view.
 */
package com.tt.recovery.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.RequestBuilder;

/**
 * Banner page whose picture has rounded corners.
 */
public class NetworkImageCircleHolderView extends NetworkImageHolderView {

    public NetworkImageCircleHolderView(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected RequestBuilder<Drawable> style(RequestBuilder<Drawable> request) {
        return request.transform(new GlideRoundTransform(context, 8));
    }
}
