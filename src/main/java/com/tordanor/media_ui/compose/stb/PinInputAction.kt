/*
 * Models PIN input as either an Add carrying a string or a data-free Minus.
 */
package com.tordanor.media_ui.compose.stb

sealed class PinInputAction {

    data class Add(val string: String) : PinInputAction()
    data object Minus : PinInputAction()
}
