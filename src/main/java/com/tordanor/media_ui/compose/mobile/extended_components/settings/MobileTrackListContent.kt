/*
 * Stores a track list, a click callback and a modifier, then renders MobileTrackList with all
 * three when invoked from composable code, so the list can be handed around as a single object.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.media_ui.cast.MobileTrackList

internal class MobileTrackListContent(private val items: ListDto<Track>, private val onClick: (Track) -> Unit, private val modifier: Modifier) {
    @Composable
    operator fun invoke() {
        MobileTrackList(items, onClick, modifier)
    }
}
