package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Equality and hashing cover thickness, color, alpha and padding, so equal-field instances are
 * interchangeable.
 */
class ScrollBarConfig(
    val indicatorColor: Color = Color.LightGray,
    val alpha: Float? = null,
    val padding: PaddingValues = PaddingValues(0.dp),
) {
    /**
     * Fixed, not a constructor parameter, yet still part of equals, hashCode and toString.
     */
    val indicatorThickness: Dp = 8.dp

    override fun toString(): String {
        return "ScrollBarConfig(indicatorThickness=$indicatorThickness, indicatorColor=$indicatorColor, " +
            "alpha=$alpha, alphaAnimationSpec=null, padding=$padding)"
    }

    override fun hashCode(): Int {
        // Multiplier-31 chain over the fields in declaration order; a null alpha hashes as 0.
        val result = (indicatorThickness.hashCode() * 31 + indicatorColor.hashCode()) * 31
        // 961 = 31 * 31: the always-null alphaAnimationSpec contributes 0 between alpha and padding.
        return (result + (alpha?.hashCode() ?: 0)) * 961 + padding.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ScrollBarConfig) {
            return false
        }
        // Thickness is constant, so only color, alpha and padding can differ.
        return indicatorThickness == other.indicatorThickness &&
            indicatorColor == other.indicatorColor &&
            alpha == other.alpha &&
            padding == other.padding
    }
}
