/*
 * Holds a track and its click callback, and when invoked from composable code renders
 * MobileSettingsTrackItem with both values unchanged.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.settings

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.media_ui.cast.MobileSettingsTrackItem

internal class MobileSettingsTrackItemContent(private val track: Track, private val onClick: (Track) -> Unit) {
    @Composable
    operator fun invoke() {
        MobileSettingsTrackItem(track, onClick)
    }
}
