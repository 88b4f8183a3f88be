/*
 * Wraps any entity as a single-item source labelled "Search" and picks its content type from the
 * entity's runtime class. trackPageView uses the result to build the content_type list for
 * analytics.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow

fun BaseNameEntity.toGlobalSearchSourceType(): SourceDataType {
    return CustomSourceType.SingleItemType(
        this,
        "Search",
        when (this) {
            is Movie -> CustomContentType.Vod
            is TvShow -> CustomContentType.TvShow
            is LiveEvent -> CustomContentType.LiveEvent
            is ChannelItem -> CustomContentType.TvChannel
            is MovieNightItem -> CustomContentType.MovieNight
            else -> {
                // Any class not listed gets Stub, and because the branches are checked in order,
                // an object matching two of them takes the first.
                CustomContentType.Stub
            }
        }
    )
}
