/*
 * Captures a track list and a click callback so that invoking the object inside a composition
 * draws MobileSettingsTracksState with them, passing the callback through for each track click.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.settings

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.media_ui.cast.MobileSettingsTracksState

internal class MobileSettingsTracksContent(private val items: ListDto<Track>, private val onTrackClick: (Track) -> Unit) {
    @Composable
    operator fun invoke() {
        MobileSettingsTracksState(items, onTrackClick)
    }
}
