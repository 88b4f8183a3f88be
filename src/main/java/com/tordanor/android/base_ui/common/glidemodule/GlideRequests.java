/*
 * Request manager subclass that hands out GlideRequest builders and keeps its stored default
 * options as GlideOptions. as holds the only GlideRequest constructor call here, and the asX and
 * load methods cast what the superclass returns into that type.
 */
package com.tordanor.android.base_ui.common.glidemodule;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle,
                         RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public GlideRequest asBitmap() {
        return (GlideRequest) super.asBitmap();
    }

    @Override
    public GlideRequest asDrawable() {
        // Calls as with Drawable.class directly instead of going through the superclass
        // asDrawable.
        return (GlideRequest) as(Drawable.class);
    }

    @Override
    public GlideRequest asGif() {
        return (GlideRequest) super.asGif();
    }

    @Override
    public void setRequestOptions(RequestOptions toSet) {
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Copies plain RequestOptions into a fresh GlideOptions through its
            // apply(RequestOptions) overload, so the stored options always have the subclass type.
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @Override
    public GlideRequest load(
            String string) {
        return (GlideRequest) super.load(string);
    }

    @Override
    public GlideRequest load(Object o) {
        return (GlideRequest) super.load(o);
    }

    @Override
    public GlideRequest as(Class resourceClass) {
        return new GlideRequest(glide, this, resourceClass, context);
    }
}
