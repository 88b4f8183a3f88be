package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.MutableIntState

import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForEpisodesList

import kotlinx.coroutines.android.awaitFrame

// Waits one frame, then lets the updater refresh the episodes of the season.
suspend fun mobileTvShowsItemEpisodesGridUpdate(
    updater: UiUpdater,
    updatersMap: MutableScatterMap<Int, MutableIntState>,
    tvShowId: Int,
    seasonId: Int,
): Unit {
    // Suspends until the next frame, so counters registered in updatersMap during the current
    // composition exist before the event is handled.
    awaitFrame()
    handleEventForEpisodesList(updater, updatersMap, tvShowId, seasonId)
}
