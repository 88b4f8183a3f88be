package com.tordanor.android.base_core.sse

import kotlinx.serialization.Serializable

/**
 * Both IDs default to null, so an empty metadata object decodes successfully.
 */
@Serializable
data class SseDataMetadata(
    val tvShowId: Int? = null, // TV Show
    val seasonId: Int? = null,  // TV Show
)
