/*
 * Vertical placement of a static watermark, as Position.vertical holds it.
 */
package com.tordanor.android.base_core.domain.finger_print

enum class VerticalPosition {
    UP, MIDDLE, BOTTOM
}
