/*
 * Update helper for TV-show items that keeps the show id and an optional season id alongside the
 * analytic id and dispatcher passed to the base helper.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper

class TvShowTordanorMediaUpdateHelper(
    mediaAnalyticId: Int,
    val tvShowId: Int,
    val seasonId: Int?,
    dispatcherProvider: DispatcherProvider
) :
    TordanorMediaItemUpdateHelper(mediaAnalyticId, dispatcherProvider)
