/*
 * Holds one complete STB color theme as eight color groups and defines equality, hashing and text
 * form over those groups by hand, the way a data class would.
 */
package com.tordanor.android.base_ui.compose.stb

import com.tordanor.android.base_ui.compose.mobile.components.colors.AdditionalColors
import com.tordanor.android.base_ui.compose.mobile.components.colors.StaticGradients

class StbAppColors(
    val accent: Accent,
    val background: Background,
    val textAndIcons: TextAndIcons,
    val border: Border,
    val surface: Surface,
    val additional: Additional,
    val gradients: StaticGradients,
    val extendedColors: AdditionalColors,
) {

    /**
     * Starts from the accent hash and folds each later group in as 31 * result + hash, in
     * declaration order; for the gradients group only its banner2 member is hashed, while equals
     * compares the whole gradients object.
     */
    override fun hashCode(): Int {
        var result = accent.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + textAndIcons.hashCode()
        result = 31 * result + border.hashCode()
        result = 31 * result + surface.hashCode()
        result = 31 * result + additional.hashCode()
        result = 31 * result + gradients.banner2.hashCode()
        result = 31 * result + extendedColors.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        // The same instance returns true at once; the is check turns away null and other types
        // before any group is compared.
        if (this === other) return true
        if (other !is StbAppColors) return false

        // Groups are compared in declaration order with their own equals, and the first difference
        // returns false.
        if (accent != other.accent) return false
        if (background != other.background) return false
        if (textAndIcons != other.textAndIcons) return false
        if (border != other.border) return false
        if (surface != other.surface) return false
        if (additional != other.additional) return false
        if (gradients != other.gradients) return false
        if (extendedColors != other.extendedColors) return false

        return true
    }

    override fun toString(): String {
        // Lists all eight groups, with gradients printed in full.
        return "StbAppColors(accent=$accent, background=$background, textAndIcons=$textAndIcons, border=$border, " +
                "surface=$surface, additional=$additional, gradients=$gradients, extendedColors=$extendedColors)"
    }
}
