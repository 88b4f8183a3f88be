/*
 * Request builder subclass that returns GlideRequest from every override, so load, option and
 * listener calls can be chained without losing the subclass type. GlideRequests.as creates these
 * builders, passing itself as the request manager along with the resource class. Most methods
 * delegate to RequestBuilder and cast the result, and each cast holds only while the superclass
 * returns this builder or a copy of the same class.
 */
package com.tordanor.android.base_ui.common.glidemodule;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy$2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy$None;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.signature.ObjectKey;

public final class GlideRequest extends com.bumptech.glide.RequestBuilder {
    /**
     * Public so that GlideRequests can construct it. transcodeClass is the resource type the
     * request produces, for example Drawable.class when the builder comes from asDrawable.
     */
    public GlideRequest(
            Glide glide,
            RequestManager requestManager,
            Class transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest addListener(
            RequestListener value) {
        // Adds this listener to any already registered. The listener method below replaces the
        // earlier listeners instead.
        return (GlideRequest) super.addListener(value);
    }

    @Override
    public GlideRequest decode(
            Class value) {
        return (GlideRequest) super.decode(value);
    }

    @Override
    public GlideRequest downsample(
            DownsampleStrategy$None value) {
        // Stores the strategy through set with DownsampleStrategy$None.OPTION instead of the
        // superclass downsample, the same way GlideOptions does.
        return (GlideRequest) set(DownsampleStrategy$None.OPTION, value);
    }

    @Override
    public GlideRequest listener(
            RequestListener value) {
        return (GlideRequest) super.listener(value);
    }

    @Override
    public GlideRequest clone() {
        return (GlideRequest) super.clone();
    }

    @Override
    public GlideRequest priority() {
        return (GlideRequest) super.priority();
    }

    @Override
    public GlideRequest signature(
            ObjectKey value) {
        return (GlideRequest) super.signature(value);
    }

    @Override
    public GlideRequest set(Option option, Object value) {
        return (GlideRequest) super.set(option, value);
    }

    @Override
    public GlideRequest load(Object value) {
        // Both load overloads go through loadGeneric, so a String and any other model take the
        // same path.
        return (GlideRequest) loadGeneric(value);
    }

    @Override
    public GlideRequest transform(
            Transformation value) {
        // Uses the two-argument transform with isRequired set to true, the same way GlideOptions
        // does.
        return (GlideRequest) transform(value, /* isRequired= */ true);
    }

    @Override
    public GlideRequest apply(
            BaseRequestOptions value) {
        return (GlideRequest) super.apply(value);
    }

    @Override
    public GlideRequest useAnimationPool() {
        return (GlideRequest) super.useAnimationPool();
    }

    @Override
    public GlideRequest load(String value) {
        return (GlideRequest) loadGeneric(value);
    }

    @Override
    public GlideRequest override(
            int value0, int value1) {
        return (GlideRequest) super.override(value0, value1);
    }

    @Override
    public GlideRequest placeholder(
            int value) {
        return (GlideRequest) super.placeholder(value);
    }

    @Override
    public GlideRequest skipMemoryCache() {
        return (GlideRequest) super.skipMemoryCache();
    }

    @Override
    public GlideRequest diskCacheStrategy(
            DiskCacheStrategy$2 value) {
        return (GlideRequest) super.diskCacheStrategy(value);
    }

    @Override
    public GlideRequest optionalCenterCrop() {
        return (GlideRequest) super.optionalCenterCrop();
    }

    @Override
    public GlideRequest centerCrop() {
        return (GlideRequest) super.centerCrop();
    }

    @Override
    public GlideRequest optionalCenterInside() {
        return (GlideRequest) super.optionalCenterInside();
    }

    @Override
    public GlideRequest optionalFitCenter() {
        return (GlideRequest) super.optionalFitCenter();
    }

    @Override
    public GlideRequest lock() {
        // Sets the inherited isLocked flag and returns this directly instead of calling the
        // superclass lock.
        isLocked = true;
        return this;
    }
}
