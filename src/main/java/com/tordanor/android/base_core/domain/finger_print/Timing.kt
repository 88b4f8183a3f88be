package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

/**
 * When a watermark shows; blinking may be missing.
 */
@Serializable
data class Timing(
    val blinking: Blinking? = null,
)
