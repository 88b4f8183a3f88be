/*
 * Serializable holder of optional background styling; every field defaults to null when absent
 * from input.
 */
package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

@Serializable
data class Background(
    val color: String? = null,
    val opacity: Int? = null,
    var borderRadius: Float? = null,
)
