/*
 * Singleton profile state for deleting a profile, which reuses the SETTINGS_EDIT_PROFILE
 * navigation item.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object DeleteProfile : InternalProfileStates(NavigationItems.SETTINGS_EDIT_PROFILE) {
    override fun toString(): String {
        return "DeleteProfile"
    }
}
