package com.tordanor.android.base_core.domain.finger_print

/**
 * Direction of a scrolling watermark; any direction but LEFT_TO_RIGHT scrolls right to left.
 */
enum class ScrollDirections {
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT
}
