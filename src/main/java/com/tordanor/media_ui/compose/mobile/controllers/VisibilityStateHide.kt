/*
 * Single shared visibility state object that is equal to itself or to any object of its type, with
 * a fixed hash.
 */
package com.tordanor.media_ui.compose.mobile.controllers

object `VisibilityState$Hide` : VisibilityState(isBlockToHide = false) {

    override fun equals(other: Any?): Boolean = this === other || other is `VisibilityState$Hide`

    override fun hashCode(): Int = 622441987

    override fun toString(): String = "Hide"
}
