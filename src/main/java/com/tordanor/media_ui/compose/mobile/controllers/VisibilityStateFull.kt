/*
 * Visibility state that holds its own isBlockToHide flag. Two instances are equal exactly when
 * their flags match, and the hash is the flag's hash.
 */
package com.tordanor.media_ui.compose.mobile.controllers

class `VisibilityState$Full`(
    override val isBlockToHide: Boolean
) : VisibilityState(isBlockToHide = false) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is `VisibilityState$Full` && isBlockToHide == other.isBlockToHide
    }

    override fun hashCode(): Int = isBlockToHide.hashCode()

    override fun toString(): String = "Full(isBlockToHide=$isBlockToHide)"
}
