/*
 * Replays StbCardProgressIndicatorNew with the captured text, nullable value, modifier, colour and
 * three booleans.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Restart lambda: re-invokes StbCardProgressIndicatorNew with the captured arguments.
class StbComponentsLambda32(
    @JvmField val text: String,
    @JvmField val value: Long?,
    @JvmField val modifier: Modifier,
    @JvmField val color: Long,
    @JvmField val isActive: Boolean,
    @JvmField val isVisible: Boolean,
    @JvmField val isAnimated: Boolean,
    @JvmField val changed: Int,
    @JvmField val defaultMask: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * defaultMask is forwarded exactly as captured, and only changed gets bit 0 set before
     * updateChangedFlags. changedFlags is ignored.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        StbTypeKt.StbCardProgressIndicatorNew(
            text,
            value,
            modifier,
            color,
            isActive,
            isVisible,
            isAnimated,
            composer,
            updateChangedFlags(changed or 0b0000_0000_0000_0000_0000_0000_0000_0001),
            defaultMask
        )
    }
}
