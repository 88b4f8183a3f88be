/*
 * Serves as the body of an episode item's DisposableEffect. Invoking it with the effect scope
 * returns a dispose handle built from the same map and episode, so the map entry lasts as long as
 * the item stays in composition.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode

class MobileTvShowsItemEpisodesGridEffect(
    val updatersMap: MutableScatterMap<Int, MutableState<Int>>,
    val resultItem: TvShowEpisode?,
    val classId: Int,
) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // The scope is only checked by the cast, and nothing is registered here because
                // the grid item has already added the map entry.
                p1 as DisposableEffectScope
                return MobileTvShowsItemEpisodesGridDispose(
                    updatersMap = updatersMap,
                    resultItem = resultItem,
                    classId = 0,
                )
            }
            else -> {
                p1 as DisposableEffectScope
                // Every classId other than 0 becomes dispose kind 1, which accepts a null episode.
                return MobileTvShowsItemEpisodesGridDispose(
                    updatersMap = updatersMap,
                    resultItem = resultItem,
                    classId = 1,
                )
            }
        }
    }
}
