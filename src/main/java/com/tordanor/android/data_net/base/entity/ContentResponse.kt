/*
 * Generic Gson model of a paged reply whose content list holds MediaEntityResponse items. Every
 * field is nullable and defaults to null, so a key missing from the JSON leaves null.
 */
package com.tordanor.android.data_net.base.entity

import com.google.gson.annotations.SerializedName

/**
 * The bound on T lets only models such as BaseIdResponse appear as list items.
 */
data class ContentResponse<T : MediaEntityResponse>(

    @SerializedName("number")
    val number: Int? = null,

    @SerializedName("size")
    val size: Int? = null,

    @SerializedName("last")
    val last: Boolean? = null,

    @SerializedName("totalPages")
    val totalPages: Int? = null,

    @SerializedName("first")
    val first: Boolean? = null,

    @SerializedName("content")
    val content: List<T>? = null,

    @SerializedName("totalElements")
    var totalElements: Int? = null,

    @SerializedName("numberOfElements")
    val numberOfElements: Int? = null,

    @SerializedName("nextCursor")
    val nextCursor: String? = null,
)
