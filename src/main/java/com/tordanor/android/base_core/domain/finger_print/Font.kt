/*
 * Serializable text style whose fields are all optional; only size is mutable.
 */
package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

@Serializable
data class Font(
    val type: String? = null,
    var size: Float? = null,
    val color: String? = null
)
