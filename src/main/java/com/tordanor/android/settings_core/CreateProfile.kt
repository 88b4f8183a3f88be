package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile

// CREATE
data class CreateProfile(val profile: Profile) : InternalProfileStates(NavigationItems.SETTINGS_CREATE_PROFILE)
