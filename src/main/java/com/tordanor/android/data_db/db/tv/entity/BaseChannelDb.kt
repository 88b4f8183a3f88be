/*
 * Describes one channel as a data class keyed by a required id. Every other field has a default,
 * so an instance can be built from the id alone.
 */
package com.tordanor.android.data_db.db.tv.entity

/**
 * Watch times, chat, ACL block, price and purchase fields are var and can change in place. free
 * defaults to true, unlike the other booleans.
 */
data class BaseChannelDb(
        val id: Int,
        val orderType: String? = null,
        val epgId: String? = null,
        val channelNumber: Int? = null,
        val liveRewind: Boolean? = null,
        val name: String? = null,
        val locked: Boolean? = null,
        val resolution: String? = null,
        val logoUrl: String? = null,
        var watchEnd: Long = 0L,
        var watchAllTime: Long = 0L,
        var isChatAllowed: Boolean = false,
        var lastUpdatedTime: String = "",
        var isBlockedByAcl: Boolean = false,
        var free: Boolean = true,
        var priceSettings: String? = null,
        var purchaseInfo: String? = null,
        val isFavorite: Boolean = false,
        val externalId: String? = null,
        var lastUpdatedTimeString: String = ""
)
