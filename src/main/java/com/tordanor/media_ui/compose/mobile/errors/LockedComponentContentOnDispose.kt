/*
 * Serves as the DisposableEffectResult that a Compose DisposableEffect returns. Compose calls
 * dispose() when the effect leaves composition or its keys change, and dispose() branches on the
 * classId given at construction.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.runtime.DisposableEffectResult

// Shared disposal result; every variant disposes nothing
class LockedComponentContentOnDispose(val classId: Int) : DisposableEffectResult {

    private fun disposeStbVodDetailsGrid() {
    }

    private fun disposeStbTvShowsPlayer() {
    }

    private fun disposeMobilePlayerLockedComponentContent24() {
    }

    private fun disposeMobilePlayerLockedComponentContent29() {
    }

    private fun disposeMinimizeTypeContent24() {
    }

    private fun disposeMinimizeTypeContent29() {
    }

    private fun disposeOnScreenActionButtons() {
    }

    override fun dispose() {
        when (classId) {
        }
    }
}
