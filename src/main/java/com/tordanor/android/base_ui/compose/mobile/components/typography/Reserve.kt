/*
 * Groups five supplementary text styles and gives them value equality over all five fields. Two
 * Reserve instances built from equal TextStyle values therefore compare and hash as equal, which
 * MobileTypography's equals relies on.
 */
package com.tordanor.android.base_ui.compose.mobile.components.typography

import androidx.compose.ui.text.TextStyle

class Reserve(
    val r1b12Bold: TextStyle,
    val r1b16Bold: TextStyle,
    val r1b12Regular: TextStyle,
    val r1b10Regular: TextStyle,
    val r1b14Regular: TextStyle,
) {
    /**
     * Starts from r1b12Bold and folds in the other four fields in declaration order, multiplying
     * by 31 each step, so the result depends on field order.
     */
    override fun hashCode(): Int {
        var result = r1b12Bold.hashCode()
        result = 31 * result + r1b16Bold.hashCode()
        result = 31 * result + r1b12Regular.hashCode()
        result = 31 * result + r1b10Regular.hashCode()
        result = 31 * result + r1b14Regular.hashCode()
        return result
    }

    /**
     * Checks the same five fields as hashCode, in order, and stops at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Reserve) return false
        if (r1b12Bold != other.r1b12Bold) return false
        if (r1b16Bold != other.r1b16Bold) return false
        if (r1b12Regular != other.r1b12Regular) return false
        if (r1b10Regular != other.r1b10Regular) return false
        if (r1b14Regular != other.r1b14Regular) return false
        return true
    }

    override fun toString(): String {
        return "Reserve(r1b12Bold=$r1b12Bold, r1b16Bold=$r1b16Bold, r1b12Regular=$r1b12Regular, r1b10Regular=$r1b10Regular, r1b14Regular=$r1b14Regular)"
    }
}
