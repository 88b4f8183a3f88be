/*
 * Lists the screen names sent with analytics as a closed set of singletons, each holding its
 * string in type, so a when over them needs no else branch.
 */
package com.tordanor.android.base_core.domain.analytics

sealed class AnalyticsScreenType(open val type: String) {
    object SEARCH : AnalyticsScreenType("search")
    object MOVIEVIEW : AnalyticsScreenType("movie_view")
    object TVSHOWVIEW : AnalyticsScreenType("tvshow_view")
    object EVENTVIEW : AnalyticsScreenType("event_view")
    object CHANNELVIEW : AnalyticsScreenType("channel_view")
    object CATCHUPVIEW : AnalyticsScreenType("catchups_view")
    object HOMEPAGE : AnalyticsScreenType("homepage_view")
}
