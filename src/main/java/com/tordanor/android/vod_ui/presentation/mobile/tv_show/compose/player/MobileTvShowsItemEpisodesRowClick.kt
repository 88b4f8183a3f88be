/*
 * Click handler captured for one episode card. The grid item creates it with classId 1 for grid
 * cells and 2 for tablet rows, and every branch behaves the same.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode

import kotlin.reflect.KFunction

// Forwards a click to the handler unless the item is the placeholder (id -1).
class MobileTvShowsItemEpisodesRowClick(
    val resultItem: TvShowEpisode,
    val episodeClick: KFunction<*>,
    val classId: Int,
) : Function0<Unit> {
    override operator fun invoke(): Unit {
        when (classId) {
            0 -> {
                // The KFunction is cast to a one-argument function, so the handler must take the
                // episode itself.
                if (resultItem.id != -1) {
                    (episodeClick as Function1<TvShowEpisode, Any?>).invoke(resultItem)
                }
                return
            }
            1 -> {
                if (resultItem.id != -1) {
                    (episodeClick as Function1<TvShowEpisode, Any?>).invoke(resultItem)
                }
                return
            }
            else -> {
                if (resultItem.id != -1) {
                    (episodeClick as Function1<TvShowEpisode, Any?>).invoke(resultItem)
                }
                return
            }
        }
    }
}
