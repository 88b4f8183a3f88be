/*
 * Models one season of a tv show, linked to its show through showId, with the name and id required
 * by BaseNameEntity.
 */
package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

/**
 * Only free, the two price lists, purchaseInfo and externalId are var, so they can be set after
 * construction, and free starts as true.
 */
class TvShowSeason(
    val displayNumber: String? = null,
    val year: Int? = null,
    val directors: String? = null,
    val sortOrder: Int? = null,
    override val name: String,
    val description: String? = null,
    override val id: Int,
    val stars: String? = null,
    var free: Boolean = true,
    var tvShowPriceSettings: List<PriceSettings>? = null,
    var seasonPriceSettings: List<PriceSettings>? = null,
    var purchaseInfo: PurchaseInfo? = null,
    var externalId: String? = null,
    val showId: Int,
    val episodeCount: Int? = null,
) : BaseNameEntity
