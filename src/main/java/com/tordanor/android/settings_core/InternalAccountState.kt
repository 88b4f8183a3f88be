package com.tordanor.android.settings_core

/**
 * The page of the account info screen.
 */
sealed class InternalAccountState {
    /**
     * Shared instance. Equality is by class, so any other instance also compares equal.
     */
    data object Main : InternalAccountState()

    /**
     * Shared instance. Equality is by class, so any other instance also compares equal.
     */
    data object ChangePassword : InternalAccountState()

    /**
     * Shared instance. Equality is by class, so any other instance also compares equal.
     */
    data object ChangeUsername : InternalAccountState()
}
