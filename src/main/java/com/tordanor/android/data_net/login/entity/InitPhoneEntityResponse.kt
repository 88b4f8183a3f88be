/*
 * Gson-mapped response with an id and a count of remaining seconds, both null when the JSON leaves
 * them out.
 */
package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

data class InitPhoneEntityResponse(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("remainsSeconds")
    var remainsSeconds: Int? = null
)
