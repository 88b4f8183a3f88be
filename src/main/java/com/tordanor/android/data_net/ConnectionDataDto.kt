/*
 * Keeps the cookie headers and base URL needed to reach a server together as one value.
 */
package com.tordanor.android.data_net

import okhttp3.Headers

data class ConnectionDataDto(
    val cookieHeaders: Headers,
    val baseUrl: String,
)
