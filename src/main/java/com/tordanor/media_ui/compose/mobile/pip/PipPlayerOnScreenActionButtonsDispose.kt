package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.DisposableEffectResult

/**
 * dispose behaves the same for every classId value.
 */
class PipPlayerOnScreenActionButtonsDispose(val classId: Int) : DisposableEffectResult {
    // None of the variants has anything to release.
    override fun dispose() {
    }
}
