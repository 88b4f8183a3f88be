/*
 * Names the three horizontal placements, from left to right.
 */
package com.tordanor.android.base_core.domain.finger_print

enum class HorizontalPosition {
    LEFT, CENTER, RIGHT
}
