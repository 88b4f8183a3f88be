/*
 * Seek controller with a no-op seek callback whose every video update resets the bar to Empty, so
 * rewind, forward and seeks do nothing.
 */
package com.tordanor.media_ui.compose.mobile.controllers

import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.entity.VideoState
import kotlinx.coroutines.CoroutineScope

class SeekStateControllerEmpty(scope: CoroutineScope) : MobileSeekStateController(scope, { _, _ -> }) {
    override fun updateVideoState(value: VideoState) {
        updateBarState(MobileBarState.Empty)
    }
}
