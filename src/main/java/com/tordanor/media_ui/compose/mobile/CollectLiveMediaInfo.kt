/*
 * Collects the current media object's media info state into a collector that updates the rewind
 * flag, suspending until collection ends.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState

import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerSeekBarLeftHintCollector

suspend fun collectLiveMediaInfo(
    playerStateHandler: MobilePlayerStateHandler,
    isRewind: MutableState<Boolean?>
) {
    // Returns immediately when the engine or its state is null.
    playerStateHandler.currentTordanorMediaObject.provideMediaInfoEngine()
        ?.getMediaInfoState()?.collect(
            PipPlayerSeekBarLeftHintCollector(
                isRewind
            )
        )
}
