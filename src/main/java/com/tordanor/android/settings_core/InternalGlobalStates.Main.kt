/*
 * Singleton state for the top-level global settings navigation item.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object Main : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS)
