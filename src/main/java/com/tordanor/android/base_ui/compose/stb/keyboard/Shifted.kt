package com.tordanor.android.base_ui.compose.stb.keyboard

/**
 * The shift state of the on-screen keyboard.
 */
sealed class Shifted {
    data object Caps : Shifted()
    data object Default : Shifted()
    data object OneTime : Shifted()
}
