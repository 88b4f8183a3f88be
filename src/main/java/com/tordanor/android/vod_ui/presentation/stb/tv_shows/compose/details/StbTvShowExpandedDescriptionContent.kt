/*
 * Wraps the expanded-description view in a composable lambda that captures the text fields, close
 * callback and text modifier, so a caller can pass the content on without supplying arguments.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.utils.device.StbTvShowExpandedDescription

internal fun stbTvShowExpandedDescriptionContent(
    name: String,
    label: String,
    stars: String,
    directors: String,
    description: String,
    onCloseExpandedDescription: () -> Unit,
    modifierText: Modifier
) = @Composable {
    StbTvShowExpandedDescription(
        name, label, stars, directors, description, onCloseExpandedDescription, modifierText
    )
}
