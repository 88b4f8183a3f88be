package com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar

/**
 * The state of the vertical navigation menu.
 */
sealed class MenuState {
    data object Collapsed : MenuState()
    data object Expanded : MenuState()
    data object Hided : MenuState()
}
