/*
 * Waits for the next frame, then hands the updater, the Int-keyed MutableIntState map and the show
 * and season ids to handleEventForEpisodesList.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.MutableIntState

import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForEpisodesList

import kotlinx.coroutines.android.awaitFrame

internal class EpisodesGridTabletItemUpdate(
    private val updater: UiUpdater,
    private val updatersMap: MutableScatterMap<Int, MutableIntState>,
    private val tvShowId: Int,
    private val seasonId: Int
) {

    suspend fun run() {
        // Suspends until the next frame, so the handler runs after the current one.
        awaitFrame()
        handleEventForEpisodesList(updater, updatersMap, tvShowId, seasonId)
    }
}
