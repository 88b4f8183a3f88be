/*
 * Singleton settings state for the network details navigation item.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object NetworkDetails : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_NETWORK_DETAILS)
