/*
 * Holds one state of the partner product screen: selected item, list or preview state, paging
 * source and optional outside destination.
 */
package com.tordanor.android.base_core.domain.partners_product

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.paging.PagingSource

/**
 * prevModel points to an earlier model, so models can chain; null ends it.
 */
data class PartnersProductModel(
    val selectedItem: PartnerProductItem?,
    val state: PartnersProductState,
    val prevModel: PartnersProductModel?,
    val source: PagingSource<PartnerProductItem>?,
    val outsideDestination: NavigationItems?,
)
