/*
 * Holds the profile fields of an update request body; with default Gson settings, null fields are
 * left out of the JSON.
 */
package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

data class UpdateProfileRequestBody(
    @SerializedName("id") var id: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("avatarName") var avatarName: String? = null,
    @SerializedName("kidsProfileTypeId") var kidsProfileTypeId: Int? = null
)
