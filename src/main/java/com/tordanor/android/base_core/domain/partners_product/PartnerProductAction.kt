/*
 * Sealed set of partner product actions, so a when over them can cover every case without an else.
 */
package com.tordanor.android.base_core.domain.partners_product

import com.tordanor.android.base_core.domain.Action

sealed class PartnerProductAction : Action {
    /**
     * selectedItem is nullable, unlike the item carried by SelectItem.
     */
    data class UpdateModel(val state: PartnersProductState, val selectedItem: PartnerProductItem?) : PartnerProductAction()

    data class SelectItem(val item: PartnerProductItem) : PartnerProductAction()

    object Initial : PartnerProductAction()

    object Back : PartnerProductAction()
}
