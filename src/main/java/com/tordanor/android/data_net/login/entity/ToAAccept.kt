/*
 * Wraps a single accepted flag sent as JSON; it defaults to false.
 */
package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

data class ToAAccept(
    @SerializedName("accepted") var accepted: Boolean = false
)
