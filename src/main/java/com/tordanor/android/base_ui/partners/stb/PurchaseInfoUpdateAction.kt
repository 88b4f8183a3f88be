/*
 * Applies UpdateSpecial events to one item's purchase info state and ignores every other kind of
 * event.
 */
package com.tordanor.android.base_ui.partners.stb

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.compose.UpdateEvent

class PurchaseInfoUpdateAction(
    private val item: PartnerProductItem,
    private val purchaseInfo: MutableState<PurchaseInfo?>,
) {
    suspend operator fun invoke(event: UpdateEvent) {
        if (event is UpdateEvent.UpdateSpecial) {
            val uItem = event.item
            // The match is by id, not identity, so a refreshed copy of the same product updates
            // this state; a null purchase info is copied too.
            if (uItem.id == item.id && uItem is PartnerProductItem) {
                purchaseInfo.value = uItem.purchaseInfo
            }
        }
    }
}
