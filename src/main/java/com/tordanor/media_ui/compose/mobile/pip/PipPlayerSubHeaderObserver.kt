/*
 * Feeds the current media object's media-info updates to a PipPlayerSubHeaderInfoUpdater.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.collectLatest

internal class PipPlayerSubHeaderObserver(
    private val playerStateHandler: PipPlayerHandler,
    private val formatSubHeaderString: () -> String,
    private val subHeaderString: MutableState<String?>,
) {
    suspend fun observe() {
        // If provideMediaInfoEngine() or its mediaInfoState is null, nothing is collected and
        // observe returns at once. collectLatest cancels an unfinished update when a newer value
        // arrives.
        playerStateHandler.currentTordanorMediaObject.provideMediaInfoEngine()?.mediaInfoState?.collectLatest(
            PipPlayerSubHeaderInfoUpdater(
                formatSubHeaderString,
                subHeaderString,
            )::update
        )
    }
}
