/*
 * Describes one subscription plan as read from JSON: its price and currency, length in days,
 * device count, auto-pay flags, an active-until text and playback limits on casting, cellular use,
 * Dolby Atmos and top quality.
 */
package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

/**
 * Because id has no default, Kotlin generates no no-arg constructor, so plain Gson builds this
 * object without running it, and absent keys get JVM zero values instead of these defaults.
 */
data class SubscriptionDataResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("platforms") val platforms: Set<String> = setOf(),
    @SerializedName("subscriptionLengthDays") val subscriptionLengthDays: Int? = null,
    @SerializedName("autoPayAllowed") val autoPayAllowed: Boolean = true,
    @SerializedName("autoPay") val autoPay: Boolean = true,
    @SerializedName("periodUnlimited") val periodUnlimited: Boolean = true,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("devicesCount") val devicesCount: Int = 0,
    @SerializedName("totalPrice") val totalPrice: Float = 0f,
    @SerializedName("activeUntil") val activeUntil: String? = null,

    @SerializedName("disableCastOption") val disableCastOption: Boolean = false,
    @SerializedName("allowCellularOnly") val allowCellularOnly: Boolean = false,
    @SerializedName("allowDolbyAtmos") val allowDolbyAtmos: Boolean = false,
    @SerializedName("maxQuality") val maxQuality: String? = null
)
