/*
 * Replays a MobileShortsLabel call with a supplied Composer, using the stored modifier, size
 * choice, change flags and defaults mask.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class MobileShortsLabelLambda(
    private val modifier: Modifier,
    private val isBigSize: Boolean,
    private val `$changed`: Int,
    private val `$default`: Int
) : Function2<Composer, Int, Unit> {
    public override operator fun invoke(`$composer`: Composer, `$force`: Int) {
        // Bit 0 is set on $changed before updateChangedFlags. $default goes through unchanged.
        MobileButtonsKt.MobileShortsLabel(modifier, isBigSize, `$composer`, AnchoredGroupPath.updateChangedFlags(`$changed` or 0b1), `$default`);
    }
}
