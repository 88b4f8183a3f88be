/*
 * Refreshes the TV-show grid one frame later by passing the updater map to either the seasons or
 * the episodes event handler. The show and season ids are read from the paging source's additional
 * keys, and the stub's class decides which handler runs.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.MutableIntState

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.toIntOrNullSafe
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.additionalKeys
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForEpisodesList
import com.tordanor.android.base_ui.compose.handleEventForSeasonsList

import kotlinx.coroutines.android.awaitFrame

internal suspend fun stbBasicVerticalGridExtendedTvShowUpdate(
        source: PagingSource<*>,
        stub: BaseNameEntity,
        updater: UiUpdater,
        updatersMap: MutableScatterMap<Int, MutableIntState>
    ) {
        awaitFrame()
        // A missing key, a non-String value or a string that does not parse all give -1, for
        // example "abc" becomes -1.
        val seriesId = ((source.additionalKeys["tvShowId"] as? String)?.toIntOrNullSafe()) ?: -1
        // The season id goes only to the episodes handler; the seasons path ignores it.
        val stubIdNotSafe = ((source.additionalKeys["SeasonId"] as? String)?.toIntOrNullSafe()) ?: -1

        // Class names are compared, so only a stub whose runtime class is exactly TvShowSeason
        // takes the seasons path; subclasses and every other class go to episodes.
        when (stub.javaClass.toString()) {
            TvShowSeason::class.java.toString() -> handleEventForSeasonsList(updater, updatersMap, seriesId)
            else -> handleEventForEpisodesList(updater, updatersMap, seriesId, stubIdNotSafe)
        }
    }
