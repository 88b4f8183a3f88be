/*
 * ICE server entry for Moshi: a required URL list and an optional username and password.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IceServer(
        val urls: List<String>,
        val username: String?,
        val password: String?
)
