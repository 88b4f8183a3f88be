/*
 * Gson model for a service's light- and dark-theme logo URLs, either possibly null.
 */
package com.tordanor.android.data_net.movienight

import com.google.gson.annotations.SerializedName

data class MovieNightServiceLogoResponse(
    @SerializedName("lightThemeImage") val lightThemeImage: String?,
    @SerializedName("darkThemeImage") val darkThemeImage: String?
)
