package com.tordanor.android.base_core.domain.partners_product

import com.tordanor.android.base_core.domain.BaseSeeAll

/**
 * The "see all" tile that ends a row of partner products; unlike the other tiles it has no count.
 */
data class PartnerProductSeeAll(override val id: Int, override val name: String) : BaseSeeAll
