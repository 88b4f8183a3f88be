/*
 * Visibility state whose isBlockToHide getter always returns true, and any two instances compare
 * equal because equality checks only the type.
 */
package com.tordanor.media_ui.compose.mobile.controllers

class `VisibilityState$AdsShowing` : VisibilityState(isBlockToHide = false) {

    override val isBlockToHide: Boolean
        get() = true

    override fun equals(other: Any?): Boolean = this === other || other is `VisibilityState$AdsShowing`

    override fun hashCode(): Int = true.hashCode()

    override fun toString(): String = "AdsShowing(isBlockToHide=true)"
}
