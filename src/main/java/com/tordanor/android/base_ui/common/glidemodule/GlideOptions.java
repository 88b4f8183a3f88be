/*
 * Request options subclass whose overrides return GlideOptions instead of the superclass type, so
 * a chain of option calls keeps the subclass type. Most overrides delegate to the superclass and
 * cast its result, and each cast holds only while that result is this object or a copy of the same
 * class. GlideRequests relies on this type, since its setRequestOptions wraps any plain
 * RequestOptions in a GlideOptions before storing it.
 */
package com.tordanor.android.base_ui.common.glidemodule;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy$2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy$None;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

public final class GlideOptions extends com.bumptech.glide.request.RequestOptions {

    @Override
    public GlideOptions decode(
            Class value) {
        return (GlideOptions) super.decode(value);
    }

    @Override
    public GlideOptions downsample(
            DownsampleStrategy$None value) {
        // Goes through set with DownsampleStrategy$None.OPTION rather than the superclass
        // downsample. The value is stored like any other option, and the set override's cast
        // applies.
        return (GlideOptions) set(DownsampleStrategy$None.OPTION, value);
    }

    @Override
    public GlideOptions set(Option option, Object value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    public GlideOptions apply(
            BaseRequestOptions value) {
        return (GlideOptions) super.apply(value);
    }

    @Override
    public GlideOptions useAnimationPool() {
        return (GlideOptions) super.useAnimationPool();
    }

    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public GlideOptions priority() {
        return (GlideOptions) super.priority();
    }

    @Override
    public GlideOptions signature(
            ObjectKey value) {
        return (GlideOptions) super.signature(value);
    }

    @Override
    public GlideOptions transform(
            Transformation value) {
        // Calls the two-argument transform with isRequired set to true, not the superclass
        // single-argument version.
        return (GlideOptions) transform(value, /* isRequired= */ true);
    }

    @Override
    public GlideOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }

    @Override
    public GlideOptions override(
            int value0, int value1) {
        return (GlideOptions) super.override(value0, value1);
    }

    @Override
    public GlideOptions placeholder(
            int value) {
        return (GlideOptions) super.placeholder(value);
    }

    @Override
    public GlideOptions skipMemoryCache() {
        return (GlideOptions) super.skipMemoryCache();
    }

    @Override
    public GlideOptions diskCacheStrategy(
            DiskCacheStrategy$2 value) {
        return (GlideOptions) super.diskCacheStrategy(value);
    }

    public GlideOptions apply(
            RequestOptions value) {
        return (GlideOptions) super.apply(value);
    }

    @Override
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @Override
    public GlideOptions lock() {
        // Sets the inherited isLocked flag directly and returns this, without calling the
        // superclass lock.
        isLocked = true;
        return this;
    }
}
