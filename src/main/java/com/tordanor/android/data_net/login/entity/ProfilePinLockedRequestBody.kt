/*
 * Request body with a single profileSwitchLocked flag, which is false when constructed without
 * arguments.
 */
package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

data class ProfilePinLockedRequestBody (
        @SerializedName("profileSwitchLocked")
        val profileSwitchLocked: Boolean = false
)
