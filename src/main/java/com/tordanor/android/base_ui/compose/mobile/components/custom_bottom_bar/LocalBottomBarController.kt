/*
 * Supplies the bottom bar controller to composables; reading it with no provider above throws
 * IllegalStateException.
 */
package com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar

import androidx.compose.runtime.compositionLocalOf

@Suppress("TopLevelPropertyNaming")
val LocalBottomBarController = compositionLocalOf<BottomBarController> {
    error("No LocalBottomBarController provided")
}
