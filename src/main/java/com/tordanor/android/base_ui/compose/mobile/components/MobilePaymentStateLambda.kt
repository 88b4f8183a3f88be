/*
 * Keeps a modifier, an optional PurchaseInfo, a free flag and change flags so that
 * MobilePaymentState can be called again with any Composer.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

class MobilePaymentStateLambda(
    private val modifier: Modifier,
    private val purchaseInfo: PurchaseInfo?,
    private val isFree: Boolean,
    private val `$changed`: Int
) : Function2<Composer, Int, Unit> {
    public override operator fun invoke(`$composer`: Composer, `$force`: Int) {
        // A null purchaseInfo is handed on as it is. The flags get bit 0 set before
        // updateChangedFlags.
        MobileButtonsKt.MobilePaymentState(modifier, purchaseInfo, isFree, `$composer`, AnchoredGroupPath.updateChangedFlags(`$changed` or 0b1));
    }
}
