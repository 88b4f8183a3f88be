/*
 * Re-runs MobileGeoBlockComponent with a supplied Composer, reusing the change flags captured at
 * construction.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

class MobileGeoBlockComponentLambda(
    private val `$changed`: Int
) : Function2<Composer, Int, Unit> {
    public override operator fun invoke(`$composer`: Composer, `$force`: Int) {
        // Bit 0 is set on the flags before updateChangedFlags.
        MobileButtonsKt.MobileGeoBlockComponent(AnchoredGroupPath.updateChangedFlags(`$changed` or 0b1), `$composer`);
    }
}
