/*
 * Handles a tap on a streaming provider button: it first reports a UI action to the analytics
 * engine, then asks the system to open the option's link.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.MovieNightItemType
import com.tordanor.android.base_core.domain.movie_night.StreamingOption

internal fun openStreamingOption(
    movieNightItem: MovieNightItem,
    openFrom: String,
    option: StreamingOption,
    context: Context
) {
    // With no analytics engine set, the event is skipped but the link still opens; the event is
    // sent even if the launch then fails.
    AnalyticsEngineProvider.analyticsEngine?.onEvent(
        AnalyticsEvent.UiAction(
            uiElementType = "button",
            uiElementName = "provider_button",
            actionName = "tap",
            serviceName = option.service.name,
            accessInfo = option.type.name,
            contentName = movieNightItem.title,
            openFrom = openFrom,
            contentType = when (movieNightItem.showType) {
                MovieNightItemType.SERIES -> "tv"
                MovieNightItemType.MOVIE -> "vod"
                else -> ""
            }
        )
    )

    // ACTION_VIEW lets the system pick an app for the link; if none can handle it, the tap simply
    // ends.
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(option.link)))
    } catch (e: ActivityNotFoundException) {
        // No app can open the link; ignored
    }
}
