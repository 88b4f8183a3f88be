package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.MutableState

import com.tordanor.media_ui.compose.entity.VideoState

internal class PipPlayerSeekBarRightHintObserver(
    private val playerStateHandler: PipPlayerHandler,
    private val videoState: MutableState<VideoState>,
) {
    /**
     * Suspends while videoState is collected, until the flow completes or the calling coroutine is
     * cancelled.
     */
    suspend fun observe() {
        playerStateHandler.seekStateController.videoState.collect(
            PipPlayerSeekBarHintCollector(
                videoState
            )
        )
    }
}
