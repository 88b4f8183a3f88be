/*
 * Paged reply model like ContentResponse, except that T is unbounded and is used directly as the
 * content type, so content can be a list, a map or a single object.
 */
package com.tordanor.android.data_net.base.entity

import com.google.gson.annotations.SerializedName

/**
 * nextCursor is also typed T, so it is parsed into the same type as content rather than as a
 * String.
 */
data class ContentResponseMixed<T>(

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
    val content: T? = null,

    @SerializedName("totalElements")
    var totalElements: Int? = null,

    @SerializedName("numberOfElements")
    val numberOfElements: Int? = null,

    @SerializedName("nextCursor")
    val nextCursor: T? = null,
)
