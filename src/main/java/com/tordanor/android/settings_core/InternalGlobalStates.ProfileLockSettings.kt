/*
 * Singleton sharing GLOBAL_SETTINGS_PIN_LOCK with PinLockSettings, yet never equal to it.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object ProfileLockSettings : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_PIN_LOCK)
