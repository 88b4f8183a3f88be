/*
 * Partner product entity with an Int id and a nullable name from BaseNameEntity; every other field
 * is optional and defaults to null.
 */
package com.tordanor.android.base_core.domain.partners_product

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

/**
 * isActive and purchaseInfo are var, so an instance can change in place; as a data class, its
 * equality and hashCode read their current values.
 */
data class PartnerProductItem(
        override val id: Int,
        override val name: String? = null,
        val externalId: String? = null,
        val description: String? = null,
        val externalProductId: String? = null,
        val coverImageUrl: String? = null,
        val verticalImageUrl: String? = null,
        val partnerProvider: String? = null,
        val partnersProgramType: String? = null,
        val isFree: Boolean? = null,
        var isActive: Boolean? = null,
        val priceSettings: List<PriceSettings>? = null,
        var purchaseInfo: PurchaseInfo? = null,
) : BaseNameEntity
