/*
 * Singleton settings state using the GLOBAL_SETTINGS_PIN_LOCK navigation item.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object PinLockSettings : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_PIN_LOCK)
