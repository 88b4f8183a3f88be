/*
 * Pairs two login strings read from hyphenated JSON keys; both keys are required and must be
 * non-null.
 */
package com.tordanor.android.base_core.domain.login.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CTA(@SerialName("trueid-login") val trueidLogin: String, @SerialName("horeca-login") val horecaLogin: String)
