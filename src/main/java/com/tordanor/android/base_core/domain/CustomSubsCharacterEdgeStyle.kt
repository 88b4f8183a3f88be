/*
 * Defines the fixed set of subtitle character edge styles, each keyed by a lowercase string, and
 * maps a stored string back to its style object.
 */
package com.tordanor.android.base_core.domain

sealed class CustomSubsCharacterEdgeStyle(val style: String) : BaseSubsSetting {
    companion object {
        fun getAllEdges(): List<CustomSubsCharacterEdgeStyle> {
            return listOf(None, Raised, Depressed, Uniform, DropShadow)
        }

        fun getDefaultEdgeStyle(): CustomSubsCharacterEdgeStyle {
            return None
        }

        /**
         * Matching is exact and case-sensitive, and any unknown string falls back to None. For
         * example, "Raised" returns None, while "raised" returns Raised.
         */
        fun findByStyle(style: String): CustomSubsCharacterEdgeStyle {
            return CustomSubsCharacterEdgeStyle.getAllEdges().find { it.style == style }
                ?: CustomSubsCharacterEdgeStyle.getDefaultEdgeStyle()
        }
    }

    object None : CustomSubsCharacterEdgeStyle("none")
    object Raised : CustomSubsCharacterEdgeStyle("raised")
    object Depressed : CustomSubsCharacterEdgeStyle("depressed")
    object Uniform : CustomSubsCharacterEdgeStyle("uniform")
    object DropShadow : CustomSubsCharacterEdgeStyle("dropshadow")
}
