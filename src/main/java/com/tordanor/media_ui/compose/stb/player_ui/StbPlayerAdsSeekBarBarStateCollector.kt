/*
 * Copies every bar state emitted by the seek state controller into a Compose mutable state,
 * suspending for as long as the calling coroutine runs.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.MutableState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.seek_bar.StbBarState

suspend fun collectAdsBarState(
    playerStateHandler: StbPlayerStateHandler,
    barStateDelegate: MutableState<StbBarState>,
) {
    playerStateHandler.seekStateController.barState.collect {
        barStateDelegate.value = it
    }
}
