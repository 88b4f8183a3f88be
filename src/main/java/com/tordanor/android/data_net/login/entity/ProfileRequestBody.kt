/*
 * Request body for a profile's name, avatar and kids settings; kidsProfile defaults to false and
 * every other field to null.
 */
package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

data class ProfileRequestBody (
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("avatarName")
        val avatarName: String? = null,
        @SerializedName("kidsProfile")
        val kidsProfile: Boolean = false,
        @SerializedName("kidsProfileTypeId")
        val kidsProfileTypeId:Int? = null
)
