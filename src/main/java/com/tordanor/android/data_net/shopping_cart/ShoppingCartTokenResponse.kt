/*
 * Gson model of a shopping cart access token and its lifetime in seconds, with both fields
 * nullable.
 */
package com.tordanor.android.data_net.shopping_cart

import com.google.gson.annotations.SerializedName

data class ShoppingCartTokenResponse(
    @SerializedName("accessToken")
    val accessToken: String?,
    @SerializedName("ttlInSeconds")
    val ttlInSeconds: Int?
)
