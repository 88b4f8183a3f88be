/*
 * Serializable; name may be null, and externalId falls back to null when absent from input.
 */
package com.tordanor.android.base_core.domain.content_set

import kotlinx.serialization.Serializable

@Serializable
data class ContentSet(
    val id: Int,
    val name: String?,
    val externalId: String? = null,
)
