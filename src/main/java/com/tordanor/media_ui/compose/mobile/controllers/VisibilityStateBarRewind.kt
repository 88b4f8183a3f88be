/*
 * Visibility state whose isBlockToHide getter always returns true and which keeps the state it
 * replaced, so two instances are equal only when their prevState values are equal.
 */
package com.tordanor.media_ui.compose.mobile.controllers

class `VisibilityState$BarRewind`(
    override val prevState: VisibilityState?
) : VisibilityState(isBlockToHide = true, prevState = prevState) {

    override val isBlockToHide: Boolean
        get() = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is `VisibilityState$BarRewind` && prevState == other.prevState
    }

    /**
     * A null prevState adds 0 to the hash, matching equals, where two null prevState values are
     * equal.
     */
    override fun hashCode(): Int = true.hashCode() * 31 + (prevState?.hashCode() ?: 0)

    override fun toString(): String = "BarRewind(isBlockToHide=true, prevState=$prevState)"
}
