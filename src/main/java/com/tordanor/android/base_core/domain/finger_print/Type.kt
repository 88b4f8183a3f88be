package com.tordanor.android.base_core.domain.finger_print

/**
 * What a fingerprint message asks for: show the watermark, or hide the one shown.
 */
enum class Type {
    SHOW_WATERMARK,
    HIDE_WATERMARK
}
