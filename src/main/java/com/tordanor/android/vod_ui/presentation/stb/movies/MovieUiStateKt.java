/*
 * Chooses the header title for a movie list from the source type and the category. Search and
 * favorites types get fixed captions, a positive category id uses the category's own name, and id
 * zero with the default type gets the all caption. Last-added or featured cases get localized
 * captions matched by category name or id. Movie bundles use the bundle name, anything else goes
 * through m with the context and type, and the final checkNotNull throws rather than return null.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies;

import android.content.Context;

import com.net11tvplayer.android.R;
import com.tordanor.android.base_core.domain.SourceDataType;
import com.tordanor.android.base_core.domain.bundles.BundleItem;
import com.tordanor.android.base_core.domain.dictionary.AppDictionaryProvider;
import com.tordanor.android.base_core.domain.movie.MovieCategory;

import kotlin.ResultKt;
import kotlin.ResultKt$$ExternalSyntheticCheckNotZero0;

public abstract class MovieUiStateKt {
    public static final String getHeaderString(MovieCategory category, SourceDataType type, Context context) {
        String str;
        BundleItem bundleItem;
        ResultKt.checkNotNullParameter(category, "category");
        ResultKt.checkNotNullParameter(type, "type");
        ResultKt.checkNotNullParameter(context, "context");
        if (type instanceof SourceDataType.GlobalSearchMovieType) {
            str = context.getString(R.string.mobile_vod_search_movies_header);
        } else if (type instanceof SourceDataType.MoviesFavoriteType) {
            str = context.getString(R.string.mainscreen_vod_part_movies_favorite_header);
        } else if (category.getId() > 0) {
            str = category.getName();
        } else if (category.getId() == 0 && ResultKt.areEqual(type, SourceDataType.DefaultType.INSTANCE)) {
            str = context.getString(R.string.all_category_caption);
        } else if (category.getId() == 0 && (ResultKt.areEqual(type, SourceDataType.DefaultType.INSTANCE) || ResultKt.areEqual(type, SourceDataType.MoviesLastAddedType.INSTANCE)) || ResultKt.areEqual(type, SourceDataType.FeaturedMoviesType.INSTANCE)) {
            String string = context.getString(R.string.all_category_caption);
            String string2 = context.getString(R.string.last_added_caption);
            String string3 = context.getString(R.string.featured_carousel_movies_caption);
            // Missing resources fall back to the app dictionary, then to the category name
            if (category.getId() == 0 && ResultKt.areEqual(category.getName(), "All")) {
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
        } else if (type instanceof SourceDataType.MovieBundleType) {
            String name = ((bundleItem = ((SourceDataType.MovieBundleType) type).getBundleItem()) == null) ? null : bundleItem.getName();
            if (name == null) {
                name = ResultKt$$ExternalSyntheticCheckNotZero0.m(context, "getResources(...)", type);
            }
            str = name;
        } else {
            str = ResultKt$$ExternalSyntheticCheckNotZero0.m(context, "getResources(...)", type);
        }
        ResultKt.checkNotNull(str);
        return str;
    }
}
