/*
 * Gson request body carrying an id plus watched and favorite flags.
 */
package com.tordanor.android.data_net.base.entity.requestBody

import com.google.gson.annotations.SerializedName

data class WatchedFavoriteMovieTypeRequestBody(
    @SerializedName("id") val id: Int,
    @SerializedName("watched") val watched: Boolean?,
    @SerializedName("favorite") val favorite: Boolean
)
