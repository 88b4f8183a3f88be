/*
 * Holds one catch-up channel's display, access and purchase data as an immutable value
 * implementing BaseNameEntity, with name and id coming from the overridden members.
 */
package com.tordanor.android.base_core.domain.tv_core.catchup

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

/**
 * Only id, locked and number have no default, so every caller must pass them; free defaults to
 * true, and name may be null.
 */
data class CatchupChannel(
    override val name: String? = null,
    override val id: Int,
    val locked: Boolean,
    val logoUrl: String? = null,
    val isBlockedByAcl: Boolean = false,
    val free: Boolean = true,
    val priceSettings: List<PriceSettings>? = null,
    val purchaseInfo: PurchaseInfo? = null,
    val isFavorite: Boolean = false,
    val number: Int
) : BaseNameEntity
