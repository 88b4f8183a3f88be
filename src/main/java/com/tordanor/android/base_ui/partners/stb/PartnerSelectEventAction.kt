/*
 * Forwards the item to the select callback only if its selected state is true at the moment of
 * invoking; otherwise it does nothing.
 */
package com.tordanor.android.base_ui.partners.stb

import androidx.compose.runtime.State

import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem

class PartnerSelectEventAction(
    val onSelectEvent: (PartnerProductItem) -> Unit,
    private val item: PartnerProductItem,
    private val isSelected: State<Boolean>
) {
    suspend operator fun invoke() {
        if (isSelected.value) {
            onSelectEvent(item)
        }
    }
}
