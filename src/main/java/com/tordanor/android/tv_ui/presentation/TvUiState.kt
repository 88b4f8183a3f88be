/*
 * Defines the sealed states the TV screens render, in one family for each global TV state: main
 * screen, list and player. Each family has loading or empty cases and content cases that carry a
 * paging source, the matching global state and the selected channel.
 * MobileTvViewModel.generateUiState picks one case from a TvUiModel. The content cases are data
 * classes, so equality compares every field, and publish relies on that to skip unchanged
 * non-content states.
 */
package com.tordanor.android.tv_ui.presentation

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.tv_ui.presentation.stb.compose.SmartCatchupData
import kotlinx.collections.immutable.PersistentList

/**
 * What the TV screens show, one family per global TV state: main (rows or grid), list and player.
 */
sealed interface TvUiState

sealed interface TvMainUiState : TvUiState {
    /**
     * The rows or grid loading case is chosen by the isEnableNewTvMain config flag in
     * generateUiState.
     */
    data object LoadingRowsType : TvMainUiState
    data object LoadingGridType : TvMainUiState
    /**
     * Shared by both main layouts: an empty types list in grid mode, or an empty rows source in
     * rows mode.
     */
    data object Empty : TvMainUiState

    data class ContentRowType(
        val pagingSourceCategory: RowsPagingSource,
        val state: TvModel.GlobalTvModelState.MainScreen,
        val selectedChannel: ChannelItem?,
    ) : TvMainUiState

    /**
     * Unlike the other content states, the channels source may be null here, because grid content
     * is chosen from non-empty types alone.
     */
    data class ContentGridType(
        val pagingSourceChannels: PagingSource<BaseNameEntity>?,
        val state: TvModel.GlobalTvModelState.MainScreen,
        val selectedChannel: ChannelItem?,
        val types: PersistentList<SourceDataType>,
    ) : TvMainUiState
}

sealed interface TvListUiState : TvUiState {
    /**
     * Every list case carries its LIST state, so a screen can read it without matching the case.
     */
    val state: TvModel.GlobalTvModelState.LIST

    data class Loading(override val state: TvModel.GlobalTvModelState.LIST) : TvListUiState
    data class Empty(override val state: TvModel.GlobalTvModelState.LIST) : TvListUiState

    data class Content(
        val pagingSourceChannels: PagingSource<BaseNameEntity>,
        override val state: TvModel.GlobalTvModelState.LIST,
        val selectedChannel: ChannelItem?,
    ) : TvListUiState
}

/**
 * The player has no empty case: a null channels source gives loading, and any other source, even
 * an empty one, gives UiPlayer.
 */
sealed interface TvPlayerUiState : TvUiState {
    data object UiPlayerLoading : TvPlayerUiState

    data class UiPlayer(
        val pagingSourceChannels: PagingSource<BaseNameEntity>,
        val state: TvModel.GlobalTvModelState.PLAYER,
        val selectedChannel: ChannelItem?,
        val oldSelectedChannel: ChannelItem?,
        val smartCatchupData: SmartCatchupData?,
    ) : TvPlayerUiState
}
