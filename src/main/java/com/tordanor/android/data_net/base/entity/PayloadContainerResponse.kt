/*
 * Generic Gson envelope that wraps a payload of type T with an optional error code, message and
 * status.
 */
package com.tordanor.android.data_net.base.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson needs the full parameterized type, such as a TypeToken, to build T.
 */
data class PayloadContainerResponse<T>(
    @SerializedName("payload") val payload: T? = null,
    @SerializedName("errorCode") val errorCode: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("status") val status: String? = null,
)
