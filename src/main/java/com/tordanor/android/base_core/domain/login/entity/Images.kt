/*
 * Holds nullable sign-in background image strings for phone and tablet layouts.
 */
package com.tordanor.android.base_core.domain.login.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No defaults are given, so every key must appear in the JSON, even as null.
 */
@Serializable
data class Images(
    @SerialName("signin-bg-mobile") val signInBgMobile: String?,
    @SerialName("signin-bg-tablet-vertical") val signInBgTabletVertical: String?,
    @SerialName("signin-bg-tablet-horisontal") val signInBgTabletHorizontal: String?
)
