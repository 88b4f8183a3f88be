/*
 * Sends the profile PIN protection flag to the server through the live event source's api, and
 * mirrors it into shared preferences only when the server confirms.
 */
package com.tordanor.android.repository.settings

import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource

class SettingsRepositoryImpl(
        val dataSource: LoginSharedPrefDataSource,
        val dataLoginNetDataSource: LiveEventNetSource
) {
    suspend fun requestSetProfilePinProtectionEnabled(isEnabled: Boolean) {
        val isSaved = dataLoginNetDataSource.api.setProfilePinProtectionEnabled(isEnabled)
        // A false result leaves the stored local flag unchanged, so both sides stay consistent.
        if (isSaved) dataSource.sharedPreferencesGet.setProfilePinProtectionEnabled(isEnabled)
    }
}
