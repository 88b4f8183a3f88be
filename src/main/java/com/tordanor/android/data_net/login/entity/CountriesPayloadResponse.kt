/*
 * Gson-mapped payload with language strings and a country map keyed by string, each null when
 * missing from the JSON.
 */
package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

import java.util.HashMap

data class CountriesPayloadResponse(
    @SerializedName("languages")
    val languages: List<String>? = null,
    @SerializedName("countries")
    val countries: HashMap<String, String>? = null
)
