/*
 * Bundles five plain strings into one immutable value with data-class equality and copy.
 */
package com.tordanor.android.base_ui.compose.mobile.components.poster

data class DescriptionData(
    val name: String,
    val description: String,
    val label: String,
    val directors: String,
    val stars: String,
)
