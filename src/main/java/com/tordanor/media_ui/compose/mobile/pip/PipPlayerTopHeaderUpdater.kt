/*
 * Copies the current media item's name and subHeader into the header and sub-header states,
 * writing each only when it differs from the value already held.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.media_ui.compose.MediaItemModel

internal class PipPlayerTopHeaderUpdater(
    private val playerMediaItemModel: () -> MediaItemModel,
    private val playerStateHandler: PipPlayerHandler,
    private val headerString: MutableState<String?>,
    private val subHeaderString: MutableState<String?>,
) {
    suspend fun update() {
        // The model getter is read once per update, so both fields come from the same
        // MediaItemModel.
        val playerMediaItem = playerMediaItemModel()
        val playerHeader = playerMediaItem.name
        val playerSubHeader = playerMediaItem.subHeader
        if (playerHeader != headerString.value) {
            headerString.value = playerMediaItem.name
        }
        // For StreamType.Live the sub-header is never written here, so the state keeps whatever
        // value it already holds.
        if (playerSubHeader != subHeaderString.value && playerStateHandler.currentTordanorMediaObject.streamType != StreamType.Live) {
            subHeaderString.value = playerSubHeader
        }
    }
}
