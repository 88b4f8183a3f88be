/*
 * Binds one track to a click callback as a no-argument function that passes that track when
 * invoked.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.settings

import com.tordanor.android.base_core.domain.media.Track

internal class MobileSettingsTrackItemClick(
    val onClick: (Track) -> Unit,
    val track: Track
) : () -> Unit {
    override fun invoke() {
        onClick(track)
    }
}
