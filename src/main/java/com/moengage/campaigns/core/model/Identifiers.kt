package com.moengage.campaigns.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * class representing the user identifiers: the unique id and the user identities
 */
@Serializable
data class Identifiers(
    @SerialName("uid") val uid: String? = null,
    @SerialName("user_identities") val userIdentities: Map<String, String>? = null,
)
