/*
 * Holds a subscriber record that Gson fills from JSON by the serialized names. Every field is
 * nullable with a null default, so absent keys leave nulls.
 */
package com.tordanor.android.data_net.in_app_registration.response

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.login.entity.PasswordPolicy

data class SubscriberEntityResponse(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("time_value")
        val timeValue: Long? = null,
        @SerializedName("time_period")
        val timePeriod: String? = null,
        @SerializedName("passwordPolicy")
        val passwordPolicy: PasswordPolicy? = null
)
