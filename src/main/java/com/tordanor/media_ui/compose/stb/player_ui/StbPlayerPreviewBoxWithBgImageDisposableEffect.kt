/*
 * A dispose result whose action depends on classId. A value of 0 cancels the child coroutines of
 * the handler's scope but leaves the scope itself usable. Any other value resumes playback with a
 * Play media action and a null argument.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.DisposableEffectResult

import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

import kotlinx.coroutines.cancelChildren

class StbPlayerPreviewBoxWithBgImageDisposableEffect(
    private val playerStateHandler: StbPlayerStateHandler,
    private val classId: Int,
) : DisposableEffectResult {
    override fun dispose() {
        when (classId) {
            0 -> playerStateHandler.scope.coroutineContext.cancelChildren()
            else -> playerStateHandler.doMediaAction(MediaAction.Play, null)
        }
    }
}
