/*
 * Builds the header text for a TV channel category screen, choosing the source by type. The
 * default type uses the category's shown name with localized captions, and a channel bundle uses
 * the bundle's name. Any other type goes through m with the context and type. The result is never
 * null, because a null text is turned into an empty string.
 */
package com.tordanor.android.tv_ui.presentation;

import android.content.Context;

import com.net11tvplayer.android.R;
import com.tordanor.android.base_core.domain.SourceDataType;
import com.tordanor.android.base_core.domain.bundles.BundleItem;
import com.tordanor.android.base_core.domain.tv_core.TvCategory;
import com.tordanor.android.base_core.domain.tv_core.TvCategoryKt;

import kotlin.ResultKt;
import kotlin.ResultKt$$ExternalSyntheticCheckNotZero0;

public abstract class TvUiStateKt {
    public static final String getHeaderString(TvCategory category, SourceDataType type, Context context) {
        String str;
        BundleItem bundleItem;
        ResultKt.checkNotNullParameter(category, "category");
        ResultKt.checkNotNullParameter(type, "type");
        ResultKt.checkNotNullParameter(context, "context");
        // Only the default type reaches showedName, which resolves the category's name given the
        // all, others, featured-channels and recommended captions.
        if (ResultKt.areEqual(SourceDataType.DefaultType.INSTANCE, type)) {
            str = TvCategoryKt.showedName(category, context.getString(R.string.all_category_caption), context.getString(R.string.others_category_caption), context.getString(R.string.featured_carousel_tv_channels_caption), context.getString(R.string.mainscreen_recommended_tv_channel_header));
        } else if (type instanceof SourceDataType.ChannelsBundleType) {
            String name = ((bundleItem = ((SourceDataType.ChannelsBundleType) type).getBundleItem()) == null) ? null : bundleItem.getName();
            str = name == null ? ResultKt$$ExternalSyntheticCheckNotZero0.m(context, "getResources(...)", type) : name;
        } else {
            str = ResultKt$$ExternalSyntheticCheckNotZero0.m(context, "getResources(...)", type);
        }
        return str == null ? "" : str;
    }
}
