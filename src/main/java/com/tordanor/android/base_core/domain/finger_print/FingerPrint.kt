/*
 * Serializable record of an id, a Type and a Payload; none has a default, so decoding needs all
 * three.
 */
package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

@Serializable
data class FingerPrint(
    val id: String,
    val type: Type,
    val payload: Payload
)
