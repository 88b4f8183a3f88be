/*
 * Two PIN input actions: Add carries a string, and Minus carries nothing.
 */
package com.tordanor.android.base_ui.compose.stb

sealed class PinInputAction {
    data class Add(val string: String) : PinInputAction()
    data object Minus : PinInputAction()
}
