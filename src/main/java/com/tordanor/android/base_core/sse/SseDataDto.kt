/*
 * Serializable payload naming one item by id and type; metadata may be omitted and then defaults
 * to null.
 */
package com.tordanor.android.base_core.sse

import kotlinx.serialization.Serializable

@Serializable
data class SseDataDto(
    val itemId: Int,
    val type: SseContentType,
    val metadata: SseDataMetadata? = null,
)
