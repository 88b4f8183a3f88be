/*
 * Bundles the TV state with the current and previous channel selection, plus the optional paging
 * sources, smart catch-up data and type list the screen draws from. Only state and
 * pagingExpectedKeys are non-null; every other field may be absent.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

import kotlinx.collections.immutable.PersistentList

data class TvUiModel(
    val state: TvModel.GlobalTvModelState,
    val selectedChannel: ChannelItem?,
    val pagingSourceCategory: RowsPagingSource?,
    val pagingSourceChannels: PagingSource<BaseNameEntity>?,
    val oldSelectedChannel: ChannelItem?,
    val smartCatchupData: SmartCatchupData?,
    val pagingExpectedKeys: Map<String, String>,
    val types: PersistentList<SourceDataType>?,
)
