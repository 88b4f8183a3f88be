/*
 * Pairs a list of profiles with metadata that defaults to null when none is supplied.
 */
package com.tordanor.android.base_core.domain

data class ProfileManagementData (
    val profiles: List<Profile>,
    val profilesMetadata:ProfilesMetadata? = null,
)
