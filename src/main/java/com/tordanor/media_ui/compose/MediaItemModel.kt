/*
 * Immutable media list item; data-class equality compares all five fields.
 */
package com.tordanor.media_ui.compose

import com.tordanor.media_ui.compose.mobile.ItemPositionParams

data class MediaItemModel (
    val id: Int,
    val name: String,
    val subHeader: String,
    val itemPositionParams: ItemPositionParams,
    val isFavorite: Boolean
)
