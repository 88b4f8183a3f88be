/*
 * Passes the stream type of the current central media object to the player handler so it can
 * update its seek state.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.State

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerHandler

internal class PipSeekStateUpdater(
    private val playerSeekHandler: PipPlayerHandler,
    private val centralPlayerState: State<TordanorMediaObject?>,
) {

    fun update() {
        // A null media object gives a null stream type, which is passed on unchanged.
        val playerStateValue = centralPlayerState.value?.streamType
        playerSeekHandler.updateSeekStateController(playerStateValue)
    }
}
