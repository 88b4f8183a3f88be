/*
 * Gson-mapped response pairing a list of Profile objects with ProfilesMetadata read from the
 * "meta" key; either is null when absent.
 */
package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfilesMetadata

data class ProfilesManagementResponse(
        @SerializedName("profiles")
        val profiles: List<Profile>? = null,
        @SerializedName("meta")
        val meta: ProfilesMetadata? = null
)
