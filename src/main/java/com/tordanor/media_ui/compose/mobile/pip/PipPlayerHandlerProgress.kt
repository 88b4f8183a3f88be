/*
 * Wraps a PipPlayerHandler as a (Composer, Int) function that calls PipPlayerProgress with it and
 * freshly computed changed flags each time it is invoked.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import coil3.util.PipPlayerProgress

// Restart block that re-invokes PipPlayerProgress on recomposition.
class PipPlayerHandlerProgress(private val handler: PipPlayerHandler) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val changedFlags = updateChangedFlags(1)
        PipPlayerProgress(handler, composer, changedFlags)
    }
}
