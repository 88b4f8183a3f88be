/*
 * Turns events from a UiUpdater's updatedItemFlow into increments of Compose MutableIntState
 * counters. Each handler is a suspending call that collects the flow with collectLatest and stays
 * suspended for as long as that collection runs. Events are matched on Class.toString() strings
 * and item ids. List handlers bump entries of a caller-owned map keyed by item id, and single
 * handlers bump one counter. validateClassValue makes the ChannelItem and BaseChannel class
 * strings match each other.
 */
package com.tordanor.android.base_ui.compose

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.compositionLocalOf

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

import kotlinx.coroutines.flow.collectLatest

/**
 * Outside a screen that provides its own, readers get an updater that no view model posts to.
 */
val LocalUiUpdater =
    compositionLocalOf {
        UiUpdater()
    }

/**
 * Seasons screen: a bulk TvShow event whose ids include showId, or a TvShow item with id showId,
 * bumps every entry in the map. A TvShowSeason item bumps only its own entry. UpdateSpecial is
 * ignored.
 */
suspend fun handleEventForSeasonsList(
    updater: UiUpdater,
    seasonAndEpisodeUpdater: MutableScatterMap<Int, MutableIntState>,
    showId: Int,
) {
    updater.updatedItemFlow.collectLatest {
        when (it) {
            is UpdateEvent.UpdateSpecial -> {}

            is UpdateEvent.UpdateBulkDto -> {
                // Class.toString() yields "class " plus the fully qualified name, so typeValue
                // must be built the same way to match.
                if (it.typeValue == TvShow::class.java.toString()) {
                    if (it.data.contains(showId)) {
                        notifyBulk(showId, listOf(showId), seasonAndEpisodeUpdater)
                    }
                }
            }

            is UpdateEvent.UpdateItem -> {
                val updatedTvShow = it.item
                if (updatedTvShow is TvShow) {
                    // With a one-element list, notifyBulk bumps the whole map only when
                    // updatedTvShow.id equals showId.
                    notifyBulk(showId, listOf(updatedTvShow.id), seasonAndEpisodeUpdater)
                } else if (updatedTvShow is TvShowSeason) {
                    seasonAndEpisodeUpdater[updatedTvShow.id]?.let { it.intValue += 1 }
                }
            }
        }
    }
}

/**
 * Episodes screen: this works like the seasons handler but can also call specialForBulk. For
 * TvShow and TvShowSeason items, that callback runs only when seasonId is non-null and the item's
 * id matches. A TvShowEpisode item bumps only its own entry.
 */
suspend fun handleEventForEpisodesList(
    updater: UiUpdater,
    seasonAndEpisodeUpdater: MutableScatterMap<Int, MutableIntState>,
    showId: Int,
    seasonId: Int? = null,
    specialForBulk: (() -> Unit)? = null,
) {
    updater.updatedItemFlow.collectLatest {
        when (it) {
            is UpdateEvent.UpdateSpecial -> {}

            is UpdateEvent.UpdateBulkDto -> {
                if (it.typeValue == TvShow::class.java.toString()) {
                    if (it.data.contains(showId)) {
                        specialForBulk?.invoke()
                        notifyBulk(showId, listOf(showId), seasonAndEpisodeUpdater)
                    }
                }
            }

            is UpdateEvent.UpdateItem -> {
                val updatedTvShow = it.item
                if (updatedTvShow is TvShow) {
                    seasonId?.let { selectedSeasonId ->
                        if (updatedTvShow.id == showId) {
                            specialForBulk?.invoke()
                        }
                    }
                    // This runs whether or not specialForBulk ran, so a matching show id still
                    // bumps every entry.
                    notifyBulk(showId, listOf(updatedTvShow.id), seasonAndEpisodeUpdater)
                } else if (updatedTvShow is TvShowSeason) {
                    seasonId?.let { selectedSeasonId ->
                        if (updatedTvShow.id == selectedSeasonId) {
                            specialForBulk?.invoke()
                        }
                    }
                    // When seasonId is null, -1 is compared instead, so the map is bumped only for
                    // a season whose id is -1.
                    notifyBulk(seasonId ?: -1, listOf(updatedTvShow.id), seasonAndEpisodeUpdater)
                } else if (updatedTvShow is TvShowEpisode) {
                    seasonAndEpisodeUpdater[updatedTvShow.id]?.let { it.intValue += 1 }
                }
            }
        }
    }
}

/**
 * A generic list keyed by item id. ifBulkUpdate is called with the bulk event's item id before any
 * type check. When parentType matches, only that item's entry is bumped. Otherwise, a matching
 * typeValue bumps each listed id that has an entry.
 */
suspend fun handleEventForAnyList(
    updater: UiUpdater,
    seasonAndEpisodeUpdater: MutableScatterMap<Int, MutableIntState>,
    classValue: String,
    ifBulkUpdate: ((Int) -> Unit)? = null,
) {
    // Normalized once, so a caller passing the BaseChannel class string matches events recorded
    // under ChannelItem's.
    val validatedClassValue = validateClassValue(classValue)
    updater.updatedItemFlow.collectLatest { uiEvent ->
        when (uiEvent) {
            is UpdateEvent.UpdateSpecial -> {}

            is UpdateEvent.UpdateBulkDto -> {
                if (ifBulkUpdate != null) {
                    ifBulkUpdate(uiEvent.item.id)
                }

                if (uiEvent.parentType == validatedClassValue) {
                    seasonAndEpisodeUpdater[uiEvent.item.id]?.let {
                        it.intValue += 1
                    }
                } else {
                    if (uiEvent.typeValue == validatedClassValue) {
                        // Ids with no entry in the map still reach ifBulkUpdate. Only the map bump
                        // is skipped.
                        uiEvent.data.forEach {
                            if (ifBulkUpdate != null) {
                                ifBulkUpdate(it)
                            }

                            seasonAndEpisodeUpdater[it]?.let { int ->
                                int.intValue += 1
                            }
                        }
                    }
                }
            }

            else -> {
                // The runtime class string is normalized too. A subclass of BaseChannel keeps its
                // own name and does not match.
                val updatedItemClass = uiEvent.item::class.java.toString()
                if (validatedClassValue == validateClassValue(updatedItemClass)) {
                    if (ifBulkUpdate != null) {
                        ifBulkUpdate(uiEvent.item.id)
                    }
                    seasonAndEpisodeUpdater[uiEvent.item.id]?.let { it.intValue += 1 }
                }
            }
        }
    }
}

/**
 * Drives one counter for one item. A bulk event counts only if its typeValue equals the normalized
 * classValue and its ids contain itemId. The typeValue itself is not normalized.
 */
suspend fun handleEventForAnySingle(
    updater: UiUpdater,
    singleUpdater: MutableIntState,
    classValue: String,
    itemId: Int,
) {
    val validatedClassValue = validateClassValue(classValue)
    updater.updatedItemFlow.collectLatest { uiEvent ->
        when (uiEvent) {
            is UpdateEvent.UpdateSpecial -> {}

            is UpdateEvent.UpdateBulkDto -> {
                if (validatedClassValue == uiEvent.typeValue) {
                    if (uiEvent.data.contains(itemId)) {
                        singleUpdater.intValue += 1
                    }
                }
            }

            else -> {
                val updatedItemClass = uiEvent.item::class.java.toString()
                if (validatedClassValue == validateClassValue(updatedItemClass)) {
                    if (itemId == uiEvent.item.id) {
                        singleUpdater.intValue += 1
                    }
                }
            }
        }
    }
}

/**
 * Bulk events are matched on episodeClassValue but checked for showId, not itemId. For single
 * items, show and season updates are checked before the episode class string. A null seasonId
 * ignores season updates.
 */
suspend fun handleEventForSingleEpisodeAndSeasons(
    updater: UiUpdater,
    singleUpdater: MutableIntState,
    showId: Int,
    seasonId: Int?,
    episodeClassValue: String,
    itemId: Int,
) {
    updater.updatedItemFlow.collectLatest { uiEvent ->
        when (uiEvent) {
            is UpdateEvent.UpdateSpecial -> {}

            is UpdateEvent.UpdateBulkDto -> {
                if (episodeClassValue == uiEvent.typeValue) {
                    if (uiEvent.data.contains(showId)) {
                        singleUpdater.intValue += 1
                    }
                }
            }

            is UpdateEvent.UpdateItem -> {
                val updatedTvShow = uiEvent.item
                if (updatedTvShow is TvShow) {
                    if (showId == updatedTvShow.id) singleUpdater.intValue += 1
                } else if (updatedTvShow is TvShowSeason) {
                    val selectedSeasonId = seasonId
                    selectedSeasonId?.let {
                        if (selectedSeasonId == updatedTvShow.id) {
                            singleUpdater.intValue += 1
                        }
                    }
                } else if (episodeClassValue == updatedTvShow::class.java.toString()) {
                    if (itemId == updatedTvShow.id) singleUpdater.intValue += 1
                }
            }
        }
    }
}

// Bumps every state in the map when the given id is among the updated ids.
private fun notifyBulk(
    id: Int,
    updatedIds: List<Int>,
    map: MutableScatterMap<Int, MutableIntState>,
) {
    // An empty map or an id not in the list leaves every state unchanged.
    if (updatedIds.contains(id)) {
        map.forEach { _, state ->
            state.intValue += 1
        }
    }
}

/**
 * Maps the BaseChannel class string to ChannelItem's and returns any other string unchanged. For
 * example, "class ...BaseChannel" becomes "class ...ChannelItem".
 */
fun validateClassValue(classValue: String): String {
    return if ((classValue == ChannelItem::class.java.toString()) || (classValue == BaseChannel::class.java.toString())) {
        ChannelItem::class.java.toString()
    } else {
        classValue
    }
}
