package com.tordanor.android.base_ui.compose.stb

/**
 * Where the keyboard pop-up is anchored on screen, in pixels, and the direction it slides in from.
 */
sealed class PopUpScreenConfiguration(open val x: Int, open val y: Int) {
    data class MoveHorizontal45Deg(override val x: Int, override val y: Int) : PopUpScreenConfiguration(x, y)
    data class MoveVertical45Deg(override val x: Int, override val y: Int) : PopUpScreenConfiguration(x, y)
}
