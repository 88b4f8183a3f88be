/*
 * Gson-read profile with a name and numeric id, both null when absent.
 */
package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

data class ProfileEntityResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("id") val id: Int? = null
)
