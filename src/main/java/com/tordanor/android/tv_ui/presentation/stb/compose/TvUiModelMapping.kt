/*
 * Builds a TvUiModel from this TvModel and the given paging sources, catch-up data, expected keys
 * and types. A paging source is passed on only when its identity key equals the expected key for
 * it, and the smart catch-up data only when it belongs to the model's selected channel; otherwise
 * that slot is null. The model's selected channel item and the selectedChannel argument both go
 * into the result.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.qa.SPlog
import kotlinx.collections.immutable.PersistentList

fun TvModel.generateTvUiModelNew(
    pagingSourceCategory: RowsPagingSource?,
    pagingSourceChannels: PagingSource<BaseNameEntity>?,
    selectedChannel: ChannelItem?,
    smartCatchupData: SmartCatchupData?,
    expectedKeys: Map<String, String>,
    types: PersistentList<SourceDataType>?,
): TvUiModel {
    val model = this
    val channelRowsPagingSource = pagingSourceCategory
    val channelsPagingSource = pagingSourceChannels
    val selectedCardData = smartCatchupData
    val pagingExpectedKeys = expectedKeys
    val globalTvState = model.getGlobalTvState()
    val isChannelSelected = model.channelModel.selectedChannelItem
    // Example: a selected channel with id 5 and a channelId of 5 keep the data, while a channelId
    // of 7 gives null. With no selected channel, the left side is null, so the data survives only
    // if its channelId also compares equal to null.
    val expectedSmartCatchupData = if (isChannelSelected?.id == selectedCardData?.channelId) {
        selectedCardData
    } else {
        null
    }

    SPlog.d(
        "StbTvViewModel",
        "ned model values isChannelsEnable  ${channelsPagingSource != null} , isCategoriesEnable ${channelRowsPagingSource != null}"
    )

    // A paging source is only passed on when its identity key matches the expected one
    val channelRowsPagingSourceResult = channelRowsPagingSource?.let {
        // The rows source is checked against the entry under "2". If that entry is missing, the
        // source is dropped even when one was given.
        val expectKey = pagingExpectedKeys["2"]
        SPlog.d("StbTvViewModel", "source  rows  key ${it.getIdentityKey()} , expected key $expectKey")
        if (expectKey != null) {
            if (it.getIdentityKey() == expectKey) {
                it
            } else {
                null
            }
        } else {
            null
        }
    }
    val channelPagingSourceResult = channelsPagingSource?.let {
        // The channels source follows the same rule, using the entry under "1".
        val expectKey = pagingExpectedKeys["1"]
        SPlog.d("StbTvViewModel", "source  channels  key ${it.getIdentityKey()} , expected key $expectKey")
        if (expectKey != null) {
            if (it.getIdentityKey() == expectKey) {
                it
            } else {
                null
            }
        } else {
            null
        }
    }

    // The arguments are positional, so their order must match the TvUiModel constructor.
    return TvUiModel(
        globalTvState,
        model.getSelectedChannelItem(),
        channelRowsPagingSourceResult,
        channelPagingSourceResult,
        selectedChannel,
        expectedSmartCatchupData,
        pagingExpectedKeys,
        types
    )
}
