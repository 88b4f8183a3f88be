/*
 * Holds a set of display settings that kotlinx.serialization can encode and decode, with every
 * field optional.
 */
package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys missing from the input decode as null.
 */
@Serializable
data class Appearance(
    val type: AppearanceType? = null,
    val direction: ScrollDirections? = null,
    val position: Position? = null,
    val displayMac: Boolean? = null,
    val displayDeviceId: Boolean? = null,
    val message: String? = null,
    val font: Font? = null,
    val background: Background? = null
)
