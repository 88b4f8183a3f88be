/*
 * Profile-creation state for picking an avatar, carrying the profile and SETTINGS_CREATE_PROFILE.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile

data class SelectAvatar(val profile: Profile) : InternalProfileStates(NavigationItems.SETTINGS_CREATE_PROFILE)
