/*
 * Prepares a video preview for the selected row item. It first resets the pin-lock defaults and
 * the player, then picks a source type from the item's row index. When preview is enabled, it
 * waits a configured delay and writes the built media object into shared MutableState.
 */
package com.tordanor.android.vod_ui.presentation.stb.common

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.PreviewData
import com.tordanor.media_ui.compose.formMediaObject
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

import kotlinx.coroutines.delay

class StbVodMainScreenPreviewLoader(
    private val selectedData: PreviewData,
    private val player: ExoPlayerMedia3,
    private val typeProvider: (index: Int) -> SourceDataType?,
    private val mediaEngine: MediaEngine,
    private val mediaObject: MutableState<TordanorMediaObject?>
) {
    suspend fun load() {
        val selectedItem = selectedData.entity?.selectedItem

        // These resets run even when preview is disabled, so the player is cleared on every load.
        PinCodeLockedUtils.setDefaultLockedValues()
        player.reset()

        // Falls back to DefaultType when entity is null or typeProvider returns null for that
        // verticalIndex.
        val type = selectedData.entity?.run { typeProvider(this.verticalIndex) } ?: SourceDataType.DefaultType
        if (selectedData.isEnable) {
            // The delay is cancellable, so cancelling the coroutine during the wait leaves
            // mediaObject unchanged.
            delay(ConfigValues.VIDEO_PREVIEW_DELAY)
            // A banner is unwrapped to its content before the media object is built.
            mediaObject.value = when (selectedItem) {
                is BannersContentEntity -> selectedItem.content.formMediaObject(type, mediaEngine)
                else -> selectedItem.formMediaObject(type, mediaEngine)
            }
        }
    }
}
