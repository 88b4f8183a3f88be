/*
 * Singleton profile state for the main profile screen, which is passed the SETTINGS_PROFILE
 * navigation item.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

// Main Screen
data object MainProfile : InternalProfileStates(NavigationItems.SETTINGS_PROFILE) {
    override fun toString(): String {
        return "MainProfile"
    }
}
