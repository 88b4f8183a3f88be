/*
 * Profile-creation state for choosing a kids profile type; it carries an untyped list of choices,
 * the profile, and SETTINGS_CREATE_PROFILE.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile

data class SelectKidsProfileType(val kidsProfileType: List<*>, val profile: Profile) : InternalProfileStates(NavigationItems.SETTINGS_CREATE_PROFILE)
