/*
 * Serializable SSE system message; each field defaults to null, and itemId uses JSON key "id".
 */
package com.tordanor.android.base_core.sse

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SseSystemDto(
    @SerialName("id")
    val itemId: Int? = null,
    val type: String? = null,
    val retry: Int? = null
)
