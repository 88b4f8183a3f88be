/*
 * Error details for a signed URL, mapped from snake_case JSON keys; every field may be null.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignedUrlErrorInfo(
    @Json(name = "error_code") var errorCode: String?,
    @Json(name = "error_message") var errorMessage: String?,
    var expiration: Long?
)
