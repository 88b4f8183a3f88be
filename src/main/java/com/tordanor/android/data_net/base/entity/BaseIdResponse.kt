/*
 * Gson model of a reply that carries just an integer id and can sit inside ContentResponse.
 */
package com.tordanor.android.data_net.base.entity

import com.google.gson.annotations.SerializedName

data class BaseIdResponse(
    @SerializedName("id")
    val id: Int
) : MediaEntityResponse
