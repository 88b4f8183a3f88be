/*
 * Visibility state keyed by a side flag plus the state it replaced, built with false for the base
 * isBlockToHide, and equal only when isLeft and prevState both match.
 */
package com.tordanor.media_ui.compose.mobile.controllers

class `VisibilityState$ButtonsRewind`(
    val isLeft: Boolean,
    override val prevState: VisibilityState?
) : VisibilityState(isBlockToHide = false, prevState = prevState) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is `VisibilityState$ButtonsRewind` && isLeft == other.isLeft && prevState == other.prevState
    }

    /**
     * The hash combines isLeft with prevState's hash, and a null prevState adds 0.
     */
    override fun hashCode(): Int = isLeft.hashCode() * 31 + (prevState?.hashCode() ?: 0)

    override fun toString(): String = "ButtonsRewind(isLeft=$isLeft, prevState=$prevState)"
}
