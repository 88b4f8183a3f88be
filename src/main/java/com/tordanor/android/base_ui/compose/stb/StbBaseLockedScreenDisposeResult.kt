package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.DisposableEffectResult

class StbBaseLockedScreenDisposeResult (
    private val classId: Int
) : DisposableEffectResult {

    // None of the variants has anything to release
    override fun dispose() {
    }
}
