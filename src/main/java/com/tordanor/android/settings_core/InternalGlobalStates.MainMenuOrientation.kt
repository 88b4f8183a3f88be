/*
 * Singleton settings state for the main menu orientation navigation item.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object MainMenuOrientation : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_MAIN_MENU_ORIENTATION)
