/*
 * Supplies the per-item content for three lazy layouts and picks its body by classId. Kinds 0 and
 * 1 read an episode slot from items and pass its index to the paging callback. They register a
 * per-episode counter in the shared updaters map and leave its removal to a dispose effect, then
 * draw a card whose click handlers ignore id -1. Kind 2 reads a streaming option and draws its
 * card with a remembered type label and click. Every kind skips its body when shouldExecute
 * returns false.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import android.content.Context

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier

import coil3.ImageLoader

import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.StreamingOption
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightStreamingOptionsClick
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.getAddonTypeString
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StreamingOptionCard
import com.tordanor.android.base_ui.compose.stb.StbAppColors

import kotlin.reflect.KFunction

// Item content of a lazy list: 0 episode grid cell, 1 tablet episode row,
// 2 movie night streaming option card. The fields hold different types per kind.
class MobileTvShowsItemEpisodesGridItem : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Selects the body in invoke: the first constructor sets 2, and the second takes 0 or 1 from
     * the caller.
     */
    val classId: Int

    val items: List<*>

    /**
     * For kind 2 these fields carry, in declaration order, the image loader, colors, dimens,
     * localizator, movie night item, text and context. Kinds 0 and 1 store their same-named
     * constructor arguments.
     */
    val loadPageIfNeed: Any?

    val longClick: Any?

    val stub: Any?

    val updatersMap: Any?

    val selectedEpisodeId: Any?

    val modifier: Any?

    val episodeClick: Any?

    constructor(
        items: List<*>,
        imageLoader: ImageLoader,
        colors: StbAppColors,
        dimens: AppDimens,
        localizator: AppLocalizator,
        item: MovieNightItem,
        text: String,
        context: Context,
    ) {
        // The streaming-option constructor always yields kind 2.
        this.classId = 2
        this.items = items
        this.loadPageIfNeed = imageLoader
        this.longClick = colors
        this.stub = dimens
        this.updatersMap = localizator
        this.selectedEpisodeId = item
        this.modifier = text
        this.episodeClick = context
    }

    constructor(
        items: List<*>,
        loadPageIfNeed: Function1<*, *>,
        stub: TvShowEpisode,
        updatersMap: MutableScatterMap<*, *>,
        selectedEpisodeId: Int?,
        modifier: Modifier,
        episodeClick: KFunction<*>,
        longClick: Function1<*, *>,
        classId: Int,
    ) {
        // The kind is taken as given, and the episodes container passes 0 for the grid and 1 for
        // the column.
        this.classId = classId
        this.items = items
        this.loadPageIfNeed = loadPageIfNeed
        this.stub = stub
        this.updatersMap = updatersMap
        this.selectedEpisodeId = selectedEpisodeId
        this.modifier = modifier
        this.episodeClick = episodeClick
        this.longClick = longClick
    }

    /**
     * p1 is the item scope, p2 the item index, p3 the composer and p4 the caller's changed flags,
     * and every kind returns Unit.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (classId) {
            0 -> {
                val scope = p1 as LazyGridItemScopeImpl
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val map = updatersMap as MutableScatterMap<Int, MutableState<Int>>
                // When the caller's flags hold no bits under mask 6, the composer compares the
                // scope and records 4 if it changed or 2 if it did not.
                var dirty = if ((changed and 6) == 0) {
                    (if ((composer as ComposerImpl).changed(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                // The index is handled the same way under mask 0x30, recording 32 if it changed or
                // 16 if not.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or if ((composer as ComposerImpl).changed(index)) 32 else 16
                }
                val composerImpl = composer as ComposerImpl
                // Worked case: changed = 0 with scope and index both equal gives dirty = 2 or 16 =
                // 18. Since 18 and 0x93 is 18, not 146, the second argument is true; only a masked
                // value of 146 makes it false.
                if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val episode = items[index] as TvShowEpisode?
                    composerImpl.startReplaceGroup(659990728)
                    // The paging callback gets the index on every pass through the body, whether
                    // or not the slot already holds an episode.
                    val loadPage = loadPageIfNeed as (Int) -> Any?
                    loadPage(index)
                    // An unloaded slot is drawn with the stub episode.
                    val resultItem = episode ?: stub as TvShowEpisode
                    // Per-episode update counter, registered only for real episodes
                    var state = composerImpl.rememberedValue()
                    val empty = Composer.Empty
                    // This runs only on the slot's first composition. A real id gets a fresh
                    // counter of 0 put into the shared map, while id -1 remembers null and adds no
                    // entry; later passes reuse what was remembered.
                    if (state === empty) {
                        if (resultItem.id != -1) {
                            val newState = mutableIntStateOf(0)
                            map[resultItem.id] = newState
                            state = newState
                        } else {
                            state = null
                        }
                        composerImpl.updateRememberedValue(state)
                    }
                    // The movable key joins id and counter: id 42 with counter 0 gives "420", and
                    // id -1 with no counter gives "-1null".
                    val resultId = state as MutableIntState?
                    val key = "" + resultItem.id + resultId?.intValue
                    // The effect object is rebuilt when the map or the episode instance differs
                    // from the last pass.
                    val invalid = composerImpl.changedInstance(map) or composerImpl.changedInstance(resultItem)
                    var effect = composerImpl.rememberedValue()
                    if (invalid || effect === empty) {
                        effect = MobileTvShowsItemEpisodesGridEffect(map, resultItem, 0)
                        composerImpl.updateRememberedValue(effect)
                    }
                    // Because it is keyed on Unit, the effect starts once when the item enters
                    // composition, and its dispose runs when the item leaves.
                    Updater.DisposableEffect(
                        Unit,
                        effect as Function1<DisposableEffectScope, DisposableEffectResult>,
                        composerImpl,
                    )
                    // Raising an episode's counter changes the key, so this group is treated as
                    // new and the click handlers remembered inside it are built again for the
                    // current episode.
                    composerImpl.startMovableGroup(-394332381, key)
                    var click = composerImpl.rememberedValue()
                    // This is remembered without inputs, so only a new movable key refreshes it.
                    if (click === empty) {
                        click = MobileTvShowsItemEpisodesRowClick(resultItem, episodeClick as KFunction<*>, 1)
                        composerImpl.updateRememberedValue(click)
                    }
                    var longClickResult = composerImpl.rememberedValue()
                    if (longClickResult === empty) {
                        longClickResult = MobileTvShowsItemEpisodesRowLongClick(
                            resultItem,
                            longClick as Function1<Any?, Any?>,
                            1,
                        )
                        composerImpl.updateRememberedValue(longClickResult)
                    }
                    // The card is selected only when a selection exists and matches this episode's
                    // id.
                    val selectedId = selectedEpisodeId as Int?
                    MobileTvShowEpisodeCardWithTextPlayer(
                        resultItem,
                        selectedId != null && resultItem.id == selectedId,
                        modifier as Modifier,
                        click as () -> Unit,
                        longClickResult as () -> Unit,
                        composerImpl,
                        27648,
                    )
                    // The first end closes the movable group and the second closes the replace
                    // group opened above.
                    composerImpl.end(false)
                    composerImpl.end(false)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            // Same flow as kind 0, but for a tablet row in a lazy column, and the click classes
            // get kind 2.
            1 -> {
                val scope_ = p1 as LazyItemScopeImpl
                val index_ = (p2 as Number).toInt()
                val composer_ = p3 as Composer
                val changed_ = (p4 as Number).toInt()
                val map_ = updatersMap as MutableScatterMap<Int, MutableState<Int>>
                var dirty_ = if ((changed_ and 6) == 0) {
                    (if ((composer_ as ComposerImpl).changed(scope_)) 4 else 2) or changed_
                } else {
                    changed_
                }
                if ((changed_ and 0x30) == 0) {
                    dirty_ = dirty_ or if ((composer_ as ComposerImpl).changed(index_)) 32 else 16
                }
                val composerImpl_ = composer_ as ComposerImpl
                if (composerImpl_.shouldExecute(dirty_ and 1, (dirty_ and 0x93) != 146)) {
                    val episode_ = items[index_] as TvShowEpisode?
                    composerImpl_.startReplaceGroup(-446178144)
                    val loadPage_ = loadPageIfNeed as (Int) -> Any?
                    loadPage_(index_)
                    val resultItem_ = episode_ ?: stub as TvShowEpisode
                    var state_ = composerImpl_.rememberedValue()
                    val empty_ = Composer.Empty
                    if (state_ === empty_) {
                        if (resultItem_.id != -1) {
                            val newState_ = mutableIntStateOf(0)
                            map_[resultItem_.id] = newState_
                            state_ = newState_
                        } else {
                            state_ = null
                        }
                        composerImpl_.updateRememberedValue(state_)
                    }
                    val resultId_ = state_ as MutableIntState?
                    val key_ = "" + resultItem_.id + resultId_?.intValue
                    // The dispose effect is keyed on the loaded episode, which may be absent
                    val invalid_ = composerImpl_.changedInstance(map_) or composerImpl_.changedInstance(episode_)
                    var effect_ = composerImpl_.rememberedValue()
                    if (invalid_ || effect_ === empty_) {
                        // Dispose kind 1 removes the loaded episode's id, or -1 when the slot was
                        // empty.
                        effect_ = MobileTvShowsItemEpisodesGridEffect(map_, episode_, 1)
                        composerImpl_.updateRememberedValue(effect_)
                    }
                    Updater.DisposableEffect(
                        Unit,
                        effect_ as Function1<DisposableEffectScope, DisposableEffectResult>,
                        composerImpl_,
                    )
                    composerImpl_.startMovableGroup(-1676941237, key_)
                    var click_ = composerImpl_.rememberedValue()
                    if (click_ === empty_) {
                        click_ = MobileTvShowsItemEpisodesRowClick(resultItem_, episodeClick as KFunction<*>, 2)
                        composerImpl_.updateRememberedValue(click_)
                    }
                    var longClickResult_ = composerImpl_.rememberedValue()
                    if (longClickResult_ === empty_) {
                        longClickResult_ = MobileTvShowsItemEpisodesRowLongClick(
                            resultItem_,
                            longClick as Function1<Any?, Any?>,
                            2,
                        )
                        composerImpl_.updateRememberedValue(longClickResult_)
                    }
                    // Same selection test as kind 0, here feeding the tablet card.
                    val selectedId_ = selectedEpisodeId as Int?
                    MobileTvShowEpisodeCardWithTextPlayerTablet(
                        resultItem_,
                        selectedId_ != null && resultItem_.id == selectedId_,
                        modifier as Modifier,
                        click_ as () -> Unit,
                        longClickResult_ as () -> Unit,
                        composerImpl_,
                        27648,
                    )
                    // Closes the movable group, then the replace group.
                    composerImpl_.end(false)
                    composerImpl_.end(false)
                } else {
                    composerImpl_.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Kind 2 treats p2 as the index of a streaming option in items. It opens no
                // movable group and touches no updaters map.
                val scope_ = p1 as LazyItemScopeImpl
                val movieNightSubEntity = (p2 as Number).toInt()
                val composer_ = p3 as Composer
                val changed_ = (p4 as Number).toInt()
                var dirty_ = if ((changed_ and 6) == 0) {
                    (if ((composer_ as ComposerImpl).changed(scope_)) 4 else 2) or changed_
                } else {
                    changed_
                }
                if ((changed_ and 0x30) == 0) {
                    dirty_ = dirty_ or if ((composer_ as ComposerImpl).changed(movieNightSubEntity)) 32 else 16
                }
                val composerImpl_ = composer_ as ComposerImpl
                if (composerImpl_.shouldExecute(dirty_ and 1, (dirty_ and 0x93) != 146)) {
                    // The cast needs a non-null StreamingOption at every index.
                    val entity = items[movieNightSubEntity] as StreamingOption
                    composerImpl_.startReplaceGroup(1618569277)
                    val name = entity.service.name
                    val type = entity.type
                    val price = entity.price
                    // The type enters the comparison by its ordinal.
                    val invalid = composerImpl_.changed(name) or composerImpl_.changed(type.ordinal) or
                        composerImpl_.changed(price)
                    var typeString = composerImpl_.rememberedValue()
                    val empty = Composer.Empty
                    if (invalid || typeString === empty) {
                        // The label is recomputed only when the service name, type or price
                        // changed, using the localizator kept in updatersMap.
                        typeString = getAddonTypeString(
                            entity.type,
                            updatersMap as AppLocalizator,
                            entity.price,
                            entity.addon,
                        )
                        composerImpl_.updateRememberedValue(typeString)
                    }
                    // The click is remembered with the option as input, so it follows the option
                    // now shown in this slot.
                    val clickInvalid = composerImpl_.changedInstance(entity)
                    var click = composerImpl_.rememberedValue()
                    if (clickInvalid || click === empty) {
                        // Built from the option plus the movie night item, text and context held
                        // in the reused fields.
                        click = StbMovieNightStreamingOptionsClick(
                            selectedEpisodeId as MovieNightItem,
                            modifier as String,
                            entity,
                            episodeClick as Context,
                        )
                        composerImpl_.updateRememberedValue(click)
                    }
                    // The image loader, colors and dimens come from the fields loadPageIfNeed,
                    // longClick and stub.
                    StreamingOptionCard(
                        entity,
                        loadPageIfNeed as ImageLoader,
                        longClick as StbAppColors,
                        stub as AppDimens,
                        typeString as String,
                        click as () -> Unit,
                        composerImpl_,
                        196608,
                    )
                    // A single end matches the single replace group.
                    composerImpl_.end(false)
                } else {
                    composerImpl_.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
