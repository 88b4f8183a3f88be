/*
 * Maps fixed English text keys to string resource ids and resolves them through the application
 * context, so shared code can ask for localized text by its English wording. The constructor fills
 * the map once, and getStringFromRes then looks up the key and formats the resource with any
 * arguments.
 */
package com.tordanor.android.utils;

import com.net11tvplayer.android.R;
import com.tordanor.android.ApplicationTordanor;
import com.tordanor.android.base_core.domain.dictionary.AppDictionary;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DictionaryTordanor implements AppDictionary {
    /**
     * Keys are the exact English strings callers pass, including the format placeholder in the
     * date key, and values are boxed resource ids.
     */
    public final HashMap ids;
    public final ApplicationTordanor applicationTordanor;

    public DictionaryTordanor(ApplicationTordanor applicationTordanor) {
        Intrinsics.checkNotNullParameter(applicationTordanor, "applicationTordanor");
        this.applicationTordanor = applicationTordanor;
        Pair[] pairs = new Pair[16];
        Integer resId = R.string.all_category_caption;
        pairs[0] = new Pair("ALL", resId);
        pairs[1] = new Pair("Others", R.string.others_category_caption);
        pairs[2] = new Pair("There are no items in this category", R.string.no_items_in_category);
        pairs[3] = new Pair("Undefined", R.string.undefined);
        pairs[4] = new Pair("Date added: $1%s", R.string.date_added);
        pairs[5] = new Pair("Last Added", R.string.last_added_caption);
        pairs[6] = new Pair("Featured TV Channels", R.string.featured_carousel_tv_channels_caption);
        pairs[7] = new Pair("Featured Movies", R.string.featured_carousel_movies_caption);
        pairs[8] = new Pair("Sorry, channel is unavailable", R.string.channel_unavailable);
        pairs[9] = new Pair("OFF", R.string.subtitles_off);
        pairs[10] = new Pair("Live Channels You May Like", R.string.live_channels_you_may_like);
        pairs[11] = new Pair("Movies You May Like", R.string.mainscreen_recommended_movie_header);
        pairs[12] = new Pair("Movies Extras", R.string.movies_bundles_header);
        pairs[13] = new Pair("TV Shows Extras", R.string.tv_shows_bundles_header);
        pairs[14] = new Pair("TV Channels Extras", R.string.channels_bundles_header);
        pairs[15] = new Pair("See All", R.string.see_all);
        // hashMapOf keeps the last pair for a repeated key, but the sixteen keys here are
        // distinct, so each maps to exactly one id.
        ids = MapsKt.hashMapOf(pairs);
    }

    @Override
    public final String getStringFromRes(String param, String... p) {
        Intrinsics.checkNotNullParameter(param, "param");
        Intrinsics.checkNotNullParameter(p, "p");
        // The lookup is exact and case-sensitive, so "All" does not match the "ALL" key and takes
        // the empty-string path below.
        Integer resId = (Integer) ids.get(param);
        if (resId != null) {
            // Format arguments are passed on individually, not as one array argument
            // The resource text is formatted with the given arguments.
            String string = applicationTordanor.getString(resId.intValue(), p);
            // Throws instead of returning null if the context gives back no text.
            Intrinsics.checkNotNull(string);
            return string;
        }
        // An unknown key yields an empty string, never null; for example "Featured" returns "".
        return "";
    }
}
