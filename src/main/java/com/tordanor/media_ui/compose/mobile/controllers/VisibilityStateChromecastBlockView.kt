/*
 * Visibility state whose isBlockToHide getter returns true whatever flag is passed in; equality
 * checks only the type, so both constructor values are ignored.
 */
package com.tordanor.media_ui.compose.mobile.controllers

class `VisibilityState$ChromecastBlockView`(
    isBlockToHide: Boolean,
    prevState: VisibilityState?
) : VisibilityState(isBlockToHide = isBlockToHide, prevState = prevState) {

    override val isBlockToHide: Boolean
        get() = true

    override fun equals(other: Any?): Boolean = this === other || other is `VisibilityState$ChromecastBlockView`

    override fun hashCode(): Int = true.hashCode()

    override fun toString(): String = "ChromecastBlockView(isBlockToHide=true)"
}
