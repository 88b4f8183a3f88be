/*
 * Profile state for editing the avatar, sharing the SETTINGS_EDIT_PROFILE navigation item; it
 * overrides equality, hashing and text form by hand.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

class EditProfileAvatar : InternalProfileStates(NavigationItems.SETTINGS_EDIT_PROFILE) {
    val updateAvatar = true

    /**
     * Equality compares only updateAvatar, which is always true, so any two EditProfileAvatar
     * instances compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditProfileAvatar) return false

        if (updateAvatar != other.updateAvatar) return false

        return true
    }

    override fun hashCode(): Int {
        var result = updateAvatar.hashCode()
        return result
    }

    override fun toString(): String {
        return "EditProfileAvatar(updateAvatar=$updateAvatar)"
    }
}
