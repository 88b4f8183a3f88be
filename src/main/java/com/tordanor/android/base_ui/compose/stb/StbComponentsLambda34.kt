/*
 * Replays StbPureProgressIndicator with the two captured colour values and the captured changed
 * word.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Restart lambda: re-invokes StbPureProgressIndicator with the captured arguments.
class StbComponentsLambda34(
    changed: Int,
    foregroundColor: Long,
    backgroundColor: Long,
) : Function2<Composer, Int, Unit> {
    /**
     * The constructor order (changed, foreground, background) differs from the call order below,
     * so callers must pass changed first.
     */
    @JvmField val foregroundColor: Long = foregroundColor
    @JvmField val backgroundColor: Long = backgroundColor
    @JvmField val changed: Int = changed

    override fun invoke(composer: Composer, changedFlags: Int) {
        StbTypeKt.StbPureProgressIndicator(
            foregroundColor,
            backgroundColor,
            composer,
            updateChangedFlags(changed or 0b0000_0000_0000_0000_0000_0000_0000_0001)
        )
    }
}
