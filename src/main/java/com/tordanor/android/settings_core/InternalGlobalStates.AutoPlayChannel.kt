/*
 * Singleton settings state for the auto play channel navigation item.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object AutoPlayChannel : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_AUTO_PLAY_CHANNEL)
