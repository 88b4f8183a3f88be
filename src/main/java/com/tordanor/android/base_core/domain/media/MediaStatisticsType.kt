/*
 * Content categories used for playback statistics, each built with a display label.
 */
package com.tordanor.android.base_core.domain.media

enum class MediaStatisticsType(label: String) {
    TV("Channel"), VOD("Movie"), TvSHOW("TV Show"), RADIO("Radio"), CATCHUP("Catchup"), LIVE_EVENT("Event");
}
