/*
 * Decides whether the preview runs for the selected item, based on the scroll flag's value at the
 * moment of the call.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.media_ui.compose.formMediaObject
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

import kotlinx.coroutines.delay

// Starts the preview after a delay, or drops it while the screen is scrolled down.
@Suppress("FunctionName")
suspend fun previewDelayLoader(
    pagingSource: PagingSource<TvShow>,
    selectedItem: BaseNameEntity,
    mediaEngine: MediaEngine,
    player: ExoPlayerMedia3,
    isScrolledVerticallyMore50: State<Boolean>,
    mediaObject: MutableState<Any?>,
) {
    if (isScrolledVerticallyMore50.value) {
        // Resetting the player and clearing mediaObject stops playback while the screen is
        // scrolled past the threshold.
        player.reset()
        mediaObject.value = null
    } else {
        // If the calling coroutine is cancelled during this delay, mediaObject is never set.
        delay(ConfigValues.VIDEO_PREVIEW_DELAY)
        // Falls back to SourceDataType.DefaultType when the paging source has no data type.
        mediaObject.value = formMediaObject(selectedItem, pagingSource.dataType ?: SourceDataType.DefaultType, mediaEngine)
    }
}
