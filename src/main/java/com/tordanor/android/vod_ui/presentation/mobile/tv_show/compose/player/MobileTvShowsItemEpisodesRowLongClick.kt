/*
 * Long-click handler captured for one episode card, created by the grid item with classId 1 or 2;
 * all three branches run the same check and call.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode

// Forwards a long click to the handler unless the item is the placeholder (id -1).
class MobileTvShowsItemEpisodesRowLongClick(
    val resultItem: TvShowEpisode,
    val longClick: Function1<Any?, Any?>,
    val classId: Int,
) : Function0<Unit> {
    override operator fun invoke(): Unit {
        when (classId) {
            0 -> {
                if (resultItem.id != -1) {
                    // The whole episode, not just its id, is passed to the handler.
                    longClick(resultItem)
                }
                return
            }
            1 -> {
                if (resultItem.id != -1) {
                    longClick(resultItem)
                }
                return
            }
            else -> {
                if (resultItem.id != -1) {
                    longClick(resultItem)
                }
                return
            }
        }
    }
}
