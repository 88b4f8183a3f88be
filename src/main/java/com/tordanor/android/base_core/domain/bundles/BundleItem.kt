/*
 * Holds one bundle record for the domain layer; every property has a default, so BundleItem()
 * builds an empty item with id 0 and content quantity 0.
 */
package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

data class BundleItem(val contentQuantity: Int? = 0,
                      override val id: Int = 0,
                      override val name: String? = "",
                      val priceSettings: List<PriceSettings>? = null,
                      var purchaseInfo: PurchaseInfo? = null,
                      val description: String? = null,
                      val updatedTime: String? = null,
                      val coverImageUrl: String? = null,
                      val externalId: String? = null,
                      val tvShowIds: List<Int>? = null,
                      val channelIds: List<Int>? = null,
                      val vodIds: List<Int>? = null,) : BaseNameEntity
