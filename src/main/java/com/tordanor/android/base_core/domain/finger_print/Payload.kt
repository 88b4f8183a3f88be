/*
 * Serializable record keyed by a required id; other fields are optional, and appWide defaults to
 * false.
 */
package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

@Serializable
data class Payload(
    val id: String,
    val content: Content? = null,
    val appWide: Boolean = false,
    val timing: Timing? = null,
    val appearance: Appearance? = null,
    val priority: Int? = null
)
