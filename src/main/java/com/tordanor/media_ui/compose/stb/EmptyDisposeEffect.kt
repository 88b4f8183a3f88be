/*
 * Disposable effect result whose dispose does nothing, for effects that need no cleanup.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.DisposableEffectResult

class EmptyDisposeEffect : DisposableEffectResult {
    override fun dispose() {}
}
