/*
 * Serializable pair of a tag line and informative text, read from the hyphenated keys "tag-line"
 * and "informative-text".
 */
package com.tordanor.android.base_core.domain.login.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Text(
    @SerialName("tag-line")
    val tagLine: String,
    @SerialName("informative-text")
    val informativeText: String
)
