/*
 * Immutable holder of the mobile UI's state, which is one route string.
 */
package com.tordanor.android.ui_mobile.compose

data class MobileUiAppState(
    val route: String,
)
