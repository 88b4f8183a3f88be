/*
 * Gson model for a module entry that can nest further entries under modules, though transform
 * reads only one level below the top. The type field is kept as a raw string.
 */
package com.tordanor.android.data_net.appearance

import com.google.gson.annotations.SerializedName

data class ModulesResponse(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("localizedTitleKey")
    val localizedTitleKey: String? = null,
    @SerializedName("identifier")
    val identifier: String? = null,
    @SerializedName("iconName")
    val iconName: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("modules")
    val modules: List<ModulesResponse>? = null
)
