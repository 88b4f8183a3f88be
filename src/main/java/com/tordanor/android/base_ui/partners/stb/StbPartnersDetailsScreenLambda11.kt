/*
 * Re-invokes a stored composable with the Composer from p1: classId 0 restarts the STB payment
 * state view and any other value the mobile paid view, both with the stored modifier and item.
 */
package com.tordanor.android.base_ui.partners.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.partners.mobile.MobilePartnersDetailsScreenKt

// Recomposition restart lambda; classId selects which composable is restarted.
class StbPartnersDetailsScreenLambda11(
    val modifier: Modifier,
    val item: PartnerProductItem,
    val changed: Int,
    val classId: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        // p2 is only cast-checked; the flags come from the stored changed value with bit 0 set
        // first, so 0x10 becomes 0x11 before updateChangedFlags.
        p2 as Int
        when (classId) {
            0 -> {
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                StbPartnersDetailsScreenKt.StbPartnersProductPaymentState(modifier, item, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                MobilePartnersDetailsScreenKt.MobilePartnerProductPayed(modifier, item, composer, updateChangedFlags)
            }
        }
        return Unit
    }
}
