package com.tordanor.android.base_core.domain

/**
 * The shopping cart access token and its lifetime in seconds; either may be absent.
 */
data class ShopCartTokenDTO(
    val accessToken: String?,
    val ttl: Int?
)
