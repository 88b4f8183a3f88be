package com.tordanor.android.base_core.domain

/** The shopping-cart access token and how many seconds it lives. */
data class ShopCartTokenDTO(val accessToken: String?, val ttl: Int?)
