/*
 * Serializable record of a content purchase: its type, rental end text, and purchased season and
 * episode counts.
 */
package com.tordanor.android.base_core.domain.content_set

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseInfo(
    val contentPurchaseType: PurchaseType,
    val rentedUntil: String?,
    val purchasedSeasonsCount: Int,
    val purchasedEpisodesCount: Int,
    val partnerProductLink: String? = null,
)
