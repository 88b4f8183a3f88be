/*
 * This disposal result cancels and clears the handler's video state job, but only while that job
 * is still the one captured for this effect.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.DisposableEffectResult
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import kotlinx.coroutines.Deferred

class StbPlayerSeekBarVideoStateDisposer(
    private val playerStateHandler: StbPlayerStateHandler,
    private val capturedJob: Deferred<*>,
) : DisposableEffectResult {
    override fun dispose() {
        playerStateHandler.apply {
            // A newer job set by a later effect is left running.
            if (videoStateJob == capturedJob) {
                videoStateJob?.cancel()
                videoStateJob = null
            }
        }
    }
}
