/*
 * Gson request body that holds one username field under the JSON key username.
 */
package com.tordanor.android.data_net.in_app_registration.request

import com.google.gson.annotations.SerializedName

internal data class ChangeUsernameRequest(@SerializedName("username") val username: String)
