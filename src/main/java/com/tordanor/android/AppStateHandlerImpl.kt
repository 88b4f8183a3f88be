package com.tordanor.android

import com.tordanor.android.base_core.domain.AppStateHandler
import com.tordanor.android.base_core.domain.Profile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the active profile for the app's lifetime; no profile is active until one is set.
 */
class AppStateHandlerImpl : AppStateHandler {

    private val activeProfile = MutableStateFlow<Profile?>(null)

    override fun linkActiveProfile(): StateFlow<Profile?> = activeProfile.asStateFlow()

    override fun setActiveProfile(profile: Profile) {
        activeProfile.value = profile
    }
}
