/*
 * Defers a seasons-list event by one frame: it suspends in awaitFrame until the next Choreographer
 * frame, then hands the updater, the MutableIntState map keyed by Int and the show id to
 * handleEventForSeasonsList.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.MutableIntState

import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForSeasonsList

import kotlinx.coroutines.android.awaitFrame

internal suspend fun handleSeasonsListEvent(
    updater: UiUpdater, updatersMap: MutableScatterMap<Int, MutableIntState>, showId: Int
) {
    // Let the next frame be drawn before handling the event
    awaitFrame()
    handleEventForSeasonsList(updater, updatersMap, showId)
}
