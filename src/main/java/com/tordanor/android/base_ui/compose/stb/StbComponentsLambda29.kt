/*
 * Runs StbPaymentState again when classId is 0, and MobilePaymentState for any other classId, each
 * with the captured modifier, purchase info and enabled flag.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt

// Restart lambda for the STB (classId 0) or mobile payment state.
class StbComponentsLambda29(
    @JvmField val modifier: Modifier,
    @JvmField val purchaseInfo: PurchaseInfo,
    @JvmField val isEnabled: Boolean,
    @JvmField val changed: Int,
    @JvmField val classId: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The changedFlags argument is ignored. Both branches rebuild the flags from the captured
     * changed with bit 0 set, so the value is the same whichever branch runs.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (this.classId) {
            0 -> StbTypeKt.StbPaymentState(
                modifier,
                purchaseInfo,
                isEnabled,
                composer,
                updateChangedFlags(changed or 0b0000_0000_0000_0000_0000_0000_0000_0001)
            )
            else -> MobileButtonsKt.MobilePaymentState(
                modifier,
                purchaseInfo,
                isEnabled,
                composer,
                updateChangedFlags(changed or 0b0000_0000_0000_0000_0000_0000_0000_0001)
            )
        }
    }
}
