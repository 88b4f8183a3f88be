/*
 * Settings UI state for a password change: an optional pattern string, a strong-password flag, an
 * optional SettingsErrorBlock and a changed flag. equals compares all four fields, hashCode folds
 * them in declaration order, and toString prints them.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.settings_core.SettingsErrorBlock

class ChangePassword(
    val passwordPattern: String?,
    val isStrongPasswordEnabled: Boolean,
    val errorBlock: SettingsErrorBlock?,
    val isPasswordChanged: Boolean
) : StbSettingsUiState() {
    override fun hashCode(): Int {
        // Nulls count as 0 and Booleans use their JVM hashes (1231 true, 1237 false), so null
        // pattern, strong enabled, no error and not changed give ((1231*31)*31)+1237 after
        // folding.
        var result = passwordPattern?.hashCode() ?: 0
        result = 31 * result + isStrongPasswordEnabled.hashCode()
        result = 31 * result + (errorBlock?.hashCode() ?: 0)
        result = 31 * result + isPasswordChanged.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChangePassword) return false

        if (passwordPattern != other.passwordPattern) return false
        if (isStrongPasswordEnabled != other.isStrongPasswordEnabled) return false
        // Two states differing only in errorBlock are unequal, so a new or cleared error yields a
        // distinct state.
        if (errorBlock != other.errorBlock) return false
        if (isPasswordChanged != other.isPasswordChanged) return false

        return true
    }

    override fun toString(): String {
        return "ChangePassword(" +
                "passwordPattern=$passwordPattern, " +
                "isStrongPasswordEnabled=$isStrongPasswordEnabled, " +
                "errorBlock=$errorBlock, " +
                "isPasswordChanged=$isPasswordChanged)"
    }
}
