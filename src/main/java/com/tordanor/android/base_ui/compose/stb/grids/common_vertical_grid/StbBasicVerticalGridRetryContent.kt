/*
 * Wraps one call to StbLazyVerticalGridWithDefaultModNew in an object with the (Composer, Int) ->
 * Unit shape, so the call and its captured arguments can be stored and invoked again with a
 * composer. Each invocation forwards every stored value in the same order, together with the
 * composer it receives.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

/**
 * The last four Int properties are changed masks captured with the other arguments; the first
 * three pass through Updater.updateChangedFlags on each call, while changedD is forwarded
 * unchanged.
 */
class StbBasicVerticalGridRetryContent(
    private val pagingSource: PagingSource<*>,
    private val listener: StbBaseListScreenStateListener?,
    private val itemContent: (
        updateItem: (needUpdateId: Int) -> Unit,
        clearItem: () -> Unit,
        setFocusedItem: (needUpdateId: Int) -> Unit,
        getFocusedItem: () -> Int?,
        updateDataInDB: (seasonItemUi: Any, isInFavorite: Boolean) -> Unit,
        selectEpisode: (episodesData: Any, contentData: Any, seasonNumberAndEpNumberWithEpisodeId: Triple<Int, Int, Int>) -> Unit,
        launchPlayer: () -> Unit,
        sendAnalyticEvent: (EpisodeItemUi) -> Unit,
    ) -> Unit,
    private val topPadding: Float,
    private val sidePadding: Float,
    private val startPadding: Float,
    private val endPadding: Float,
    private val entity: BaseNameEntity,
    private val callback: (vodPodcastLike: Any?) -> Unit,
    private val spacingA: Float,
    private val spacingB: Float,
    private val state: LazyGridState,
    private val listIndex: Int,
    private val cells: GridCells,
    private val keyListener: (Int) -> Unit,
    private val depth: Int,
    private val startFromEnd: Boolean,
    private val navMap: Boolean,
    private val requester: FocusRequester,
    private val stackChecker: Boolean,
    private val focusTvProvider: Boolean,
    private val enterFocus: Boolean,
    private val livetv: Boolean,
    private val changedA: Int,
    private val changedB: Int,
    private val changedC: Int,
    private val changedD: Int,
) : (Composer, Int) -> Unit {

    // changedA gets bit 0 set before it is passed on, so the first mask always carries that bit; a
    // changedA of 0x10 enters updateChangedFlags as 0x11.
    override fun invoke(composer: Composer, changed: Int) {
        StbLazyVerticalGridWithDefaultModNew(
            pagingSource,
            listener,
            itemContent,
            topPadding,
            sidePadding,
            startPadding,
            endPadding,
            entity,
            callback,
            spacingA,
            spacingB,
            state,
            listIndex,
            cells,
            keyListener,
            depth,
            startFromEnd,
            navMap,
            requester,
            stackChecker,
            focusTvProvider,
            enterFocus,
            livetv,
            composer,
            Updater.updateChangedFlags(changedA or 1),
            Updater.updateChangedFlags(changedB),
            Updater.updateChangedFlags(changedC),
            changedD,
        )
    }

}
