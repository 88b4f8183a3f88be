/*
 * Singleton settings state tied to the global language navigation item.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object Language : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_LANGUAGE)
