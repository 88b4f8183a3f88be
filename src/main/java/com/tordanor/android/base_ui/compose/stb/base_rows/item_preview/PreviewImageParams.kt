/*
 * Describes a preview image: background source, fallback drawable, lock flags, locked-item id and
 * maximum height.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.item_preview

import androidx.annotation.DrawableRes

data class PreviewImageParams(
    val idForLocked: Int,
    val isLockedByDefault: Boolean,
    val bgUrl: Any?,
    @DrawableRes val errorDrawable: Int,
    val isLocked: Boolean,
    val maxHeight: Float
)
