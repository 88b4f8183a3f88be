/*
 * Holds a profile list with creation flags and optional selections; every field but the list
 * defaults to off or null.
 */
package com.tordanor.android.base_core.domain

data class ProfilesUiData(
    val profiles: List<Profile>,
    val createRegularProfileEnabled: Boolean = false,
    val createKidsProfileEnabled: Boolean = false,
    val defaultProfile: Profile? = null,
    val editProfile: Profile? = null,
    val kidsProfileTypes: List<KidsProfileType>? = null
)
