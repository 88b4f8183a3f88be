package com.tordanor.media_ui.compose

import com.tordanor.media_ui.compose.entity.VideoState

/**
 * The seek bar controller a PlayerStateHandler drives: the stb and mobile controllers each take
 * the player's position and duration as a VideoState.
 */
interface SeekStateController {
    fun updateVideoState(value: VideoState)
}
