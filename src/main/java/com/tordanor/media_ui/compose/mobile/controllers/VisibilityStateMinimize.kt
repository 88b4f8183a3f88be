/*
 * Visibility state whose isBlockToHide comes from its constructor and overrides the true passed to
 * the base; it is equal only to another Minimize with the same flag.
 */
package com.tordanor.media_ui.compose.mobile.controllers

class `VisibilityState$Minimize`(
    override val isBlockToHide: Boolean
) : VisibilityState(isBlockToHide = true) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is `VisibilityState$Minimize` && isBlockToHide == other.isBlockToHide
    }

    override fun hashCode(): Int = isBlockToHide.hashCode()

    override fun toString(): String = "Minimize(isBlockToHide=$isBlockToHide)"
}
