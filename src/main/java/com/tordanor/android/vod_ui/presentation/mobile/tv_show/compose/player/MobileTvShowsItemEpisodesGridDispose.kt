/*
 * Holds what an episode item registered in the shared updaters map, so that the entry can be
 * removed when that item's DisposableEffect is disposed.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode

// Drops the episode's updater from the map when the item leaves composition.
class MobileTvShowsItemEpisodesGridDispose(
    val updatersMap: MutableScatterMap<Int, MutableState<Int>>,
    val resultItem: TvShowEpisode?,
    val classId: Int,
) : DisposableEffectResult {
    override fun dispose() {
        when (classId) {
            0 -> {
                // Kind 0 is made only with the grid cell's resolved episode, which is never null,
                // and the !! relies on that.
                updatersMap.remove(resultItem!!.id)
                return
            }
            else -> {
                // Kind 1 may carry no episode, and then key -1 is removed.
                updatersMap.remove(resultItem?.id ?: -1)
                return
            }
        }
    }
}
