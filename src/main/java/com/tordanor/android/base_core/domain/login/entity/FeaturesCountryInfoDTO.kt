/*
 * Gson maps the JSON "country" key; the value stays null when the key is missing.
 */
package com.tordanor.android.base_core.domain.login.entity

import com.google.gson.annotations.SerializedName

data class FeaturesCountryInfoDTO(
    @SerializedName("country") val country: String? = null,
)
