/*
 * Gson model for a confirmation-email reply; both fields fall back to null when absent.
 */
package com.tordanor.android.data_net.in_app_registration.response

import com.google.gson.annotations.SerializedName

data class ConfirmationEmailResponse(
    @SerializedName("email") val email: String? = null,
    @SerializedName("remainsSeconds") val remainsSeconds: Long? = null,
)
