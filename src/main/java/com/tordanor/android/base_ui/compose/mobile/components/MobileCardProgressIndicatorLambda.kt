/*
 * Stores the arguments of one MobileCardProgressIndicator call, so the same call can be run again
 * with whatever Composer is supplied. Each invoke repeats it with the stored length, position,
 * modifier, text, watched flag and time placement.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class MobileCardProgressIndicatorLambda(
    private val length: String,
    private val position: Long?,
    private val modifier: Modifier,
    private val leftText: String,
    private val isWatched: Boolean,
    private val timeOnRight: Boolean,
    private val `$changed`: Int,
    private val `$default`: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Only the Composer changes between runs. Every other argument is the value captured at
     * construction.
     */
    public override operator fun invoke(`$composer`: Composer, `$force`: Int) {
        // Bit 0 is set on the stored change flags before updateChangedFlags. The $default mask is
        // passed through unchanged.
        MobileButtonsKt.MobileCardProgressIndicator(
            length,
            position,
            modifier,
            leftText,
            isWatched,
            timeOnRight,
            `$composer`,
            AnchoredGroupPath.updateChangedFlags(`$changed` or 0b1),
            `$default`
        );
    }
}
