/*
 * Selects the state's navigation item on the bottom bar; the screen calls it whenever its UI state
 * changes.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module

import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController

internal suspend fun setBottomBarNavItem(barController: BottomBarController, uiState: MobileCustomModuleUiState) {
    barController.setNavItem(uiState.currentNavItem)
}
