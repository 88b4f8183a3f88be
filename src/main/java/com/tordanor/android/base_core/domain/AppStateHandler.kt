/*
 * Exposes the active Profile, possibly null, as a StateFlow and lets callers replace it.
 */
package com.tordanor.android.base_core.domain

import kotlinx.coroutines.flow.StateFlow

interface AppStateHandler {

    fun linkActiveProfile(): StateFlow<Profile?>

    fun setActiveProfile(profile: Profile)
}
