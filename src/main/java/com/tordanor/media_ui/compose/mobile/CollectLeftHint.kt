package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState

import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerHintCollector

/**
 * Collects videoState until cancelled, keeping only leftItem as the hint written to
 * videoStateDelegate.
 */
internal suspend fun collectLeftHint(
    playerStateHandler: MobilePlayerStateHandler,
    videoStateDelegate: MutableState<VideoState?>,
) = playerStateHandler.seekStateController.videoState.collect(
    PipPlayerHintCollector(
        videoStateDelegate = videoStateDelegate,
        onHintDefined = { it.leftItem },
    ),
)
