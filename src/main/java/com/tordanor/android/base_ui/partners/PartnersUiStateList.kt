/*
 * Sealed list-screen state for partner products, which is either Loading or Content.
 */
package com.tordanor.android.base_ui.partners

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.paging.PagingSource

sealed class PartnersUiStateList() {
    /**
     * The type is nullable here, so loading can start before a source type is known.
     */
    data class Loading(
        val type: SourceDataType?
    ) : PartnersUiStateList()

    /**
     * The type is non-null, so content always has a resolved source type, while selectedItem may
     * stay null.
     */
    data class Content(
        val pagingSource: PagingSource<PartnerProductItem>,
        val selectedItem: PartnerProductItem?,
        val type: SourceDataType
    ) : PartnersUiStateList()
}
