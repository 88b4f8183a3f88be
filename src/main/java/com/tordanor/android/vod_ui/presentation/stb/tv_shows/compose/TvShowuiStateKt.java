/*
 * Picks the header title for a TV show list in the same way as the movie variant, minus the
 * favorites case. Global search gets a fixed caption, and positive category ids use the category
 * name. The id-zero or featured cases map the names "All TV Shows" and "Last Added", or id -2, to
 * localized captions. TV show bundles use the bundle name, other types go through m, and
 * checkNotNull throws on a null result.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose;

import android.content.Context;

import com.net11tvplayer.android.R;
import com.tordanor.android.base_core.domain.SourceDataType;
import com.tordanor.android.base_core.domain.bundles.BundleItem;
import com.tordanor.android.base_core.domain.dictionary.AppDictionaryProvider;
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory;

import kotlin.ResultKt;
import kotlin.ResultKt$$ExternalSyntheticCheckNotZero0;

public abstract class TvShowuiStateKt {
    public static final String getHeaderString(TvShowCategory category, SourceDataType type, Context context) {
        String str;
        BundleItem bundleItem;
        ResultKt.checkNotNullParameter(category, "category");
        ResultKt.checkNotNullParameter(type, "type");
        ResultKt.checkNotNullParameter(context, "context");
        if (type instanceof SourceDataType.GlobalSearchTvShowType) {
            str = context.getString(R.string.gs_tvshow);
        } else if (category.getId() > 0) {
            str = category.getName();
        } else if (category.getId() == 0 && (ResultKt.areEqual(type, SourceDataType.DefaultType.INSTANCE) || ResultKt.areEqual(type, SourceDataType.TvShowLastAddedType.INSTANCE)) || ResultKt.areEqual(type, SourceDataType.FeaturedTvShowType.INSTANCE)) {
            String string = context.getString(R.string.all_category_caption);
            String string2 = context.getString(R.string.last_added_caption);
            String string3 = context.getString(R.string.carousel_featured_tv_shows_header);
            // Missing resources fall back to the app dictionary, then to the category name
            if (category.getId() == 0 && ResultKt.areEqual(category.getName(), "All TV Shows")) {
                if (string != null) {
                    str = string;
                } else {
                    str = AppDictionaryProvider.INSTANCE.getDictionary().getStringFromRes("ALL");
                    if (str == null) {
                        str = category.getName();
                    }
                }
            } else if (category.getId() == 0 && ResultKt.areEqual(category.getName(), "Last Added")) {
                if (string2 != null) {
                    str = string2;
                } else {
                    str = AppDictionaryProvider.INSTANCE.getDictionary().getStringFromRes("Last Added");
                    if (str == null) {
                        str = category.getName();
                    }
                }
            } else if (category.getId() == -2) {
                if (string3 != null) {
                    str = string3;
                } else {
                    str = AppDictionaryProvider.INSTANCE.getDictionary().getStringFromRes("Featured Movies");
                    if (str == null) {
                        str = category.getName();
                    }
                }
            } else {
                str = category.getName();
            }
        } else if (type instanceof SourceDataType.TvShowBundleType) {
            String name = ((bundleItem = ((SourceDataType.TvShowBundleType) type).getBundleItem()) == null) ? null : bundleItem.getName();
            if (name == null) {
                name = ResultKt$$ExternalSyntheticCheckNotZero0.m(context, "getResources(...)", type);
            }
            str = name;
        } else {
            // Every type not matched above, e.g. the last-added type with id -1, is handed to m
            // with the context and type.
            str = ResultKt$$ExternalSyntheticCheckNotZero0.m(context, "getResources(...)", type);
        }
        ResultKt.checkNotNull(str);
        return str;
    }
}
