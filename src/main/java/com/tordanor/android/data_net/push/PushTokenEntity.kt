/*
 * Gson-mapped push token paired with its provider type, both declared non-null.
 */
package com.tordanor.android.data_net.push

import com.google.gson.annotations.SerializedName

data class PushTokenEntity(
        @SerializedName("token")
        val token: String,
        @SerializedName("pushProviderType")
        val pushProviderType: String
)
