/*
 * Serializable pair of optional displaySec and pauseSec values, both null when absent.
 */
package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

@Serializable
data class Blinking(
    val displaySec: Int? = null,
    val pauseSec: Int? = null,
)
