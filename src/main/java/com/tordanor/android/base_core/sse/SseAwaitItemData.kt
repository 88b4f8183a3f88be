/*
 * Pairs an item id and a purchase event type with optional metadata.
 */
package com.tordanor.android.base_core.sse

data class SseAwaitItemData(
    val itemId: Int,
    val type: SseContentType,
    val metadata: SseDataMetadata?,
)
