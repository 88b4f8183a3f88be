/*
 * Builds the items of the episodes container from one list of possibly null episodes. classId 0
 * adds every slot to a lazy grid, and any other value adds them to a lazy column. Both give each
 * slot a MobileTvShowsItemEpisodesGridItem with the same callbacks, placeholder, shared updaters
 * map and selection, differing only in the kind passed (0 or 1) and the number given to the
 * contentType builder. No keys are given, so slots are identified by position.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.settings_ui.presentation.stb.compose.StbAppLangScreenItemsIndexed

import kotlin.reflect.KFunction

import kotlinx.collections.immutable.PersistentList

// Fills the episodes container: 0 a vertical grid, otherwise a column.
class MobileTvShowsPlayerItemsEpisodesLambda7(
    val items: PersistentList<TvShowEpisode?>,
    val loadPageIfNeed: (Int) -> Unit,
    val placeholderEpisode: TvShowEpisode,
    val updatersMap: MutableScatterMap<Int, MutableState<Int>>,
    val selectedEpisodeId: Int?,
    val modifier: Modifier,
    val episodeClick: KFunction<*>,
    val longClick: (TvShowEpisode) -> Unit,
    val classId: Int,
) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val content = p1 as LazyGridIntervalContent
                val items = items
                val size: Int = items.size
                val contentType = StbAppLangScreenItemsIndexed(items, 16)
                // Kind 0 makes each grid cell an episode card.
                val itemContent = MobileTvShowsItemEpisodesGridItem(
                    items,
                    loadPageIfNeed,
                    placeholderEpisode,
                    updatersMap,
                    selectedEpisodeId,
                    modifier,
                    episodeClick,
                    longClick,
                    0,
                )
                // The null key and span leave both at the grid's defaults.
                content.items(size, null, null, contentType, ComposableLambdaImpl(-1942245546, itemContent, true))
                return Unit
            }
            else -> {
                val content_ = p1 as LazyListIntervalContent
                val items_ = items
                val size_: Int = items_.size
                val contentType_ = StbAppLangScreenItemsIndexed(items_, 18)
                // Kind 1 makes each column entry a tablet episode row.
                val itemContent_ = MobileTvShowsItemEpisodesGridItem(
                    items_,
                    loadPageIfNeed,
                    placeholderEpisode,
                    updatersMap,
                    selectedEpisodeId,
                    modifier,
                    episodeClick,
                    longClick,
                    1,
                )
                // The list version of items takes no span, so it has one argument fewer than the
                // grid call.
                content_.items(size_, null, contentType_, ComposableLambdaImpl(2039820996, itemContent_, true))
                return Unit
            }
        }
    }
}
