/*
 * Holds the current route string and a logo on/off flag.
 */
package com.tordanor.android.ui_stb.mainframe.compose

data class StbUiAppState(
    val route: String,
    val isLogoEnable: Boolean,
)
