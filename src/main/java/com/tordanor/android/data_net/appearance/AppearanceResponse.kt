/*
 * Gson model for an appearance payload with three style slots declared non-null, an optional
 * secondary style and an optional module list, all converted by transform. It also implements
 * MediaEntityResponse.
 */
package com.tordanor.android.data_net.appearance

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse

data class AppearanceResponse(
    @SerializedName("backgroundStyle")
    val backgroundStyle: BackgroundResponse,
    @SerializedName("mainStyle")
    val mainStyle: BackgroundResponse,
    @SerializedName("additionalStyle")
    val additionalStyle: BackgroundResponse,
    @SerializedName("secondaryStyle")
    val secondaryStyle: BackgroundResponse? = null,
    @SerializedName("modules")
    val modules: List<ModulesResponse>? = null
) : MediaEntityResponse
