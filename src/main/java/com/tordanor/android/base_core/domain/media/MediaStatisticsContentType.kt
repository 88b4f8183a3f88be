/*
 * Maps each statistics type to an analytics content type; Java callers reach it through
 * MediaStatisticsTypeKt.
 */
@file:JvmName("MediaStatisticsTypeKt")

package com.tordanor.android.base_core.domain.media

import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType

/**
 * RADIO has no branch of its own and falls to else, so it reports MOVIE, as VOD does.
 */
fun MediaStatisticsType.getContentTypeByStatisticType(): AnalyticsContentType {
    return when (this) {
        MediaStatisticsType.TV -> AnalyticsContentType.TV
        MediaStatisticsType.VOD -> AnalyticsContentType.MOVIE
        MediaStatisticsType.CATCHUP -> AnalyticsContentType.Catchup
        MediaStatisticsType.LIVE_EVENT -> AnalyticsContentType.LiveEvents
        MediaStatisticsType.TvSHOW -> AnalyticsContentType.TvShow
        else -> AnalyticsContentType.MOVIE
    }
}
