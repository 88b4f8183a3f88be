package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Some stored keys differ from the constant names (tvshowId is "showId"), so use the constants,
 * not literal strings.
 */
const val channelId = "channel_id"
const val channelLogoUrl = "channelLogoUrl"
const val programName = "program_name"
const val programStart = "program_start"
const val programEnd = "program_end"
const val tvshowId = "showId"
const val showSeasonId = "seasonId"
const val episode = "episode"
const val season = "season"
const val seasonDisplayNumber = "seasonDisplayNumber"
const val episodeDisplayNumber = "episodeDisplayNumber"
const val isVertical = "isVertical"
const val analyticsIsPaid = "analyticsIsPaid"
const val totalDuration = "total_duration"
const val title = "title"
const val directors = "directors"
const val stars = "stars"
const val ageRatings = "ageRatings"
const val watchThreshold = "watch_threshold"
const val bundlesInfo = "bundles_info"

val RAPID_SWITCHING_DELAY = 500L

/**
 * Uses the standard Dispatchers, so the default object needs no injected provider.
 */
private val fallbackDispatcherProvider = object : DispatcherProvider {
    override val main: MainCoroutineDispatcher get() = Dispatchers.Main
    override val io: CoroutineDispatcher get() = Dispatchers.IO
    override val default: CoroutineDispatcher get() = Dispatchers.Default
    override val unconfined: CoroutineDispatcher get() = Dispatchers.Unconfined
}

/**
 * Initializing this value creates a helper with id -1, which starts its subscription watcher on
 * Dispatchers.IO.
 */
val defaultTordanorMediaObject = TordanorMediaObject(TordanorMediaItemUpdateHelper(-1, fallbackDispatcherProvider), false, false, false, "", "",
    -1, MediaStatisticsType.TV, "", "", StreamType.Live, "", false, "", 0, false, "", null, emptyMap(), true, null, "", fallbackDispatcherProvider)
