/*
 * Controller variant whose seek callback does nothing and which resets the bar to Empty on every
 * video update, so key steps find no Active state.
 */
package com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers

import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.stb.seek_bar.StbBarState

import kotlinx.coroutines.CoroutineScope

internal class StbSeekStateControllerEmpty(
    scope: CoroutineScope,
) : StbSeekStateController(scope, { newValue, forceSeek -> })
{
    override fun updateVideoState(value: VideoState) {
        updateBarState(StbBarState.Empty)
    }

}
