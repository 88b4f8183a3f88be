/*
 * Captures a modifier, a text value and change flags so that MobilePaymentStateContent can be
 * called again with a new Composer.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class MobilePaymentStateContentLambda(
    private val `$changed`: Int,
    private val modifier: Modifier,
    private val value: String
) : Function2<Composer, Int, Unit> {
    public override operator fun invoke(`$composer`: Composer, `$force`: Int) {
        // Here the flags and Composer come before the modifier and value.
        MobileButtonsKt.MobilePaymentStateContent(AnchoredGroupPath.updateChangedFlags(`$changed` or 0b1), `$composer`, modifier, value);
    }
}
