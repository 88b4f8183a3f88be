package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.DisposableEffectResult

/**
 * classId is stored but never read, so every instance disposes the same way.
 */
internal class MobileLiveEventsPreviewDisposable(
    private val classId: Int,
) : DisposableEffectResult {
    override fun dispose() {
        // Nothing to release for any of the effects sharing this class.
    }

}
