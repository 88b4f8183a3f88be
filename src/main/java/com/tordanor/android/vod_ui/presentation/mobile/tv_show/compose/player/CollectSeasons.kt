/*
 * Streams season lists from a paging source into Compose state by way of setSeasonsContent.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource

import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectSeasons(
    seasonSource: PagingSource<TvShowSeason>?,
    content: MutableState<PersistentList<Any>>
) {
    // A null source returns at once, and collectLatest cancels the handling of an older list when
    // a newer one arrives.
    seasonSource?.linkListFlow()?.collectLatest { setSeasonsContent(content, it as List<Any>) }
}
