/*
 * Provides a disposal result whose dispose step does no work.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.DisposableEffectResult

private class PipScreenContentDisposable() : DisposableEffectResult {

    override fun dispose() {

    }
}
