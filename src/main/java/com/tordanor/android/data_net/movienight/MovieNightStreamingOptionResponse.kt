/*
 * Holds one streaming option as Gson reads it from JSON; every field is nullable, so a key missing
 * from the response simply leaves that field null.
 */
package com.tordanor.android.data_net.movienight

import com.google.gson.annotations.SerializedName

data class MovieNightStreamingOptionResponse(
    @SerializedName("serviceName") val serviceName: String?,
    @SerializedName("serviceLogo") val serviceLogo: MovieNightServiceLogoResponse?,
    @SerializedName("accessInfo") val accessInfo: String?,
    @SerializedName("addon") val addon: String?,
    @SerializedName("link") val link: String?,
    @SerializedName("quality") val quality: String?,
    @SerializedName("price") val price: String?,
)
