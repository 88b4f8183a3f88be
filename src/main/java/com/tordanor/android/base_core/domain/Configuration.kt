/*
 * Describes a gradient by its type, an optional angle and its color properties.
 */
package com.tordanor.android.base_core.domain

data class Configuration(
    val type: GradientType,
    val angle: Int? = null,
    val colors: List<Property>,
)
