/*
 * Singleton profile state for the main edit-profile view, which is passed SETTINGS_EDIT_PROFILE as
 * its navigation item.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object EditProfileMain : InternalProfileStates(NavigationItems.SETTINGS_EDIT_PROFILE) {
    override fun toString(): String {
        return "EditProfileMain"
    }
}
