/*
 * Holds one TV channel's stored fields; only id is required, and the others default to null,
 * false, true or empty.
 */
package com.tordanor.android.data_db.db.tv.entity

/**
 * equals and hashCode cover the var fields too, so mutating them changes both.
 */
data class BaseChannelDbNew(
    val id: Int,
    val orderType: String? = null,
    val epgId: String? = null,
    val channelNumber: Int? = null,
    val liveRewind: Boolean? = null,
    val name: String? = null,
    val locked: Boolean? = null,
    val resolution: String? = null,
    val logoUrl: String? = null,

    var lastUpdatedTime: String = "",
    var isBlockedByAcl: Boolean = false,

    var free: Boolean = true,
    var priceSettings: String? = null,
    var purchaseInfo: String? = null,

    val isFavorite: Boolean = false,
    val externalId: String? = null
)
