/*
 * Nested Loading and Content data classes describe partner screen states. Loading carries only an
 * optional source type, while Content adds a paging source of partner products and an optional
 * selected item.
 */
package com.tordanor.android.base_ui.partners

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.paging.PagingSource

sealed class PartnersUiStateDetails {
    data class Loading(
        val type: SourceDataType?
    ) : PartnersUiStateList()

    data class Content(
        val pagingSource: PagingSource<PartnerProductItem>,
        val selectedItem: PartnerProductItem?,
        val type: SourceDataType
    ) : PartnersUiStateList()
}
