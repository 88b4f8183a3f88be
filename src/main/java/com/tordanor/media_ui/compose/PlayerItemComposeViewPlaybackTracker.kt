/*
 * Latches isPlayBefore to true once isPlaying reads true when invoked; nothing here ever sets it
 * back to false.
 */
package com.tordanor.media_ui.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

private class PlayerItemComposeViewPlaybackTracker(
    private val isPlaying: State<Boolean>,
    private val isPlayBefore: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (isPlaying.value && !isPlayBefore.value) {
            isPlayBefore.value = true
        }
    }
}
