/*
 * Singleton profile state for editing the profile name, which also uses the SETTINGS_EDIT_PROFILE
 * navigation item.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object EditProfileName : InternalProfileStates(NavigationItems.SETTINGS_EDIT_PROFILE) {
    override fun toString(): String {
        return "EditProfileName"
    }
}
