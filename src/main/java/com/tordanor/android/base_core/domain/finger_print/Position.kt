package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

/**
 * Where a static watermark sits; either key may be missing.
 */
@Serializable
data class Position(
    val horizontal: HorizontalPosition? = null,
    val vertical: VerticalPosition? = null,
)
