/*
 * Describes a background by its type, plus an optional color, image URL and configuration.
 */
package com.tordanor.android.base_core.domain

data class CustomBackground(
    val type: BackgroundType,
    val color: String? = null,
    val imageUrl: String? = null,
    val configuration: Configuration? = null
)
