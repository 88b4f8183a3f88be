/*
 * Holds whether the kids module is available, how many regular and kids profiles remain, and the
 * list of kids profile types.
 */
package com.tordanor.android.base_core.domain

data class ProfilesMetadata(
    val kidsModuleAvailable: Boolean,
    val remainingRegularProfiles: Int,
    val remainingKidsProfiles: Int,
    val kidsProfileTypes:List<KidsProfileType>,
)
