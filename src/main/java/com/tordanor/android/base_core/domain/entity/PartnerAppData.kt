/*
 * Serializable partner app record holding an optional provider type and redirect URL.
 */
package com.tordanor.android.base_core.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class PartnerAppData(
    val providerType: String?,
    val redirectUrl: String?
)
