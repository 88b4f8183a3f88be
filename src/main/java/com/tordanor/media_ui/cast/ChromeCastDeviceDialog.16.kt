/*
 * Builds display data for the media player and row screens: the "more like this" row, sub-header
 * strings, MediaItemModel values for live-event and TV player states, and a check for purchased or
 * rented source types. Each MediaItemModel builder calls its matching formatSubHeaderString
 * overload and sets the purchase filter flag from isContentAvailable. Two private
 * getNewItemForSelect overloads pick the neighbouring catch-up programme or channel; the channel
 * one also asks its paging source to load the target page. A remembered AnnouncementsController
 * and a full-size rows wrapper are the Compose pieces.
 */
package com.tordanor.media_ui.cast

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngine
import com.tordanor.android.base_core.domain.media_info.MediaInfoState
import com.tordanor.android.base_core.domain.media_info.getRealTime
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperContent
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import kotlinx.collections.immutable.PersistentList

@Composable
public fun rememberedAnnouncementsController(): AnnouncementsController {
    // remember keeps one controller instance across recompositions of the calling composable.
    return remember {
        AnnouncementsController()
    }
}

/**
 * Returns a capped row of related items that never contains nulls and never shows the same id
 * twice for the current selection.
 */
fun formMoreLikeThis(
    items: List<BaseIdEntity?>,
    selectedDetailsItem: BaseIdEntity?,
    selectedItem: BaseIdEntity?
): ListDto {
    // When a different details item is open, the list drops that item and nulls, and the details
    // item takes the selected item's slot. Example: ids [1,2,3,4], details 5, selected 2 gives
    // [1,5,3,4].
    if (selectedDetailsItem?.id != selectedItem?.id && selectedDetailsItem != null) {
        val moreLikeThisFromData = items.filter { item ->
            item != null && item.id != selectedDetailsItem.id
        }.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW)
            .toMutableList()

        // the selected item keeps its place in the row but shows the details item instead
        val selectedItemIndexFromData = moreLikeThisFromData.indexOfFirst { item ->
            selectedItem?.id == item?.id
        }
        // The row is capped before this replacement, so swapping in the details item never makes
        // it longer than the limit.
        if (selectedItemIndexFromData >= 0) moreLikeThisFromData[selectedItemIndexFromData] =
            selectedDetailsItem

        return ListDto(moreLikeThisFromData as List<BaseNameEntity>)
    } else {
        // Taken when both ids match or no details item is given: the selected item and nulls are
        // dropped, so [1,2,3,4] with selected 2 gives [1,3,4].
        val moreLikeThisFromData = items.filter { item ->
            item?.id != selectedItem?.id && item != null
        }.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW)
        return ListDto(moreLikeThisFromData as List<BaseNameEntity>)
    }
}

fun formatSubHeaderString(
    uiStateResult: MobileLiveEventsPlayerUiState.Content,
    context: Context,
    hours: String,
    minutes: String
): String {
    // A recorded event shows its length and day, for example a 90-minute recording renders as
    // duration, bullet, day and month. A live event shows only its start time.
    return if (uiStateResult.selectedItem?.recorded == true) {
        val startTimeLong =
            DateFormatUtils.parseFromStringToZDataFormat(uiStateResult.selectedItem?.startTime ?: "", true)
        val duration =
            DateFormatUtils.parseFromStringToZDataFormat(uiStateResult.selectedItem?.endTime ?: "", true) - startTimeLong
        // A non-positive duration, as when the end time is not after the start, yields an empty
        // sub-header.
        if (duration > 0) {
            "${
                DateFormatUtils.getHoursMinuteFromMillis(
                    duration,
                    hours,
                    minutes
                )
            } \u2022 ${DateFormatUtils.formatMillisToDayMonth(startTimeLong)}"
        } else {
            ""
        }
    } else {
        DateFormatUtils.formProgrammeTimeSimplyStartOrEnd(
            context,
            DateFormatUtils.parseFromStringToZDataFormat(uiStateResult.selectedItem?.startTime ?: "", true)
        )
    }
}

/**
 * Seven purchased or rented variants count as true. Every other SourceDataType is false.
 */
fun isPurchasedType(type: SourceDataType) = when (type) {
    is SourceDataType.MoviePurchasedType,
    is SourceDataType.TvShowPurchasedType,
    is SourceDataType.MovieRentedType,
    is SourceDataType.TvShowRentedType,
    is SourceDataType.TvRentedType,
    is SourceDataType.TvPurchasedType,
    is SourceDataType.LiveEventsPurchasedType
    -> true

    else -> false
}

// Returns the neighbouring programme, or null when there is none in the requested direction.
private fun getNewItemForSelect(
    programme: CatchupProgramme?,
    isNext: Boolean,
    programmes: PersistentList<CatchupProgramme>
): CatchupProgramme? {
    // With a null or unmatched programme the index is -1, so "next" returns the first entry and
    // "previous" returns null.
    if (programmes.isEmpty()) return null
    val index = programmes.indexOfFirst { programme != null && programme.id == it.id }
    return when {
        // Stepping past either end returns null here instead of wrapping, unlike the channel
        // overload below.
        isNext && index != programmes.lastIndex -> programmes[index + 1]
        !isNext && index > 0 -> programmes[index - 1]
        else -> null
    }
}

@Composable
public fun MobileRowsWrapperComponent(
    data: ListDto,
    contentItem: (cardDto: Any, selectedItem: Any?, lastSelectedItem: Any?) -> Unit,
    width: Int?,
    paddingStart: Int?,
    contentPadding: PaddingValues = PaddingValues(bottom = getAppDimens().value60dp),
    isVertical: Boolean = false,
    showedTitle: Boolean = true,
    showedFlags: Boolean = false,
    navigationItems: NavigationItems
) {
    // BoxWithConstraints fills the parent. contentItem is passed as the card click handler, and
    // showedFlags is passed as programmeType.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        MobileRowsWrapperContent(
            navigationItems,
            contentPadding,
            showedTitle,
            isVertical,
            data = data,
            onCardClick = contentItem,
            programmeType = showedFlags,
            simpleWidth = width,
            paddingStart = paddingStart
        )
    }
}

// Moves to the neighbouring channel, wrapping around the list ends; a channel is returned only when ring mode is on.
private fun getNewItemForSelect(
    item: ChannelItem?,
    isNext: Boolean,
    source: PagingSource<BaseNameEntity>
): ChannelItem? {
    val dataList = source.dataList
    val enableRing = source.isEnableRing
    if (dataList.isNullOrEmpty()) return null
    val index = dataList.indexOfFirst { item?.id == it?.id }
    val newIndex = if (isNext) {
        // Wraps around the list ends. With five channels, "next" from index 4 gives 0, and
        // "previous" from 0 gives 4. An unmatched item (index -1) moves "next" to 0.
        if (index + 1 <= dataList.lastIndex) index + 1 else 0
    } else {
        if (index - 1 < 0) dataList.lastIndex else index - 1
    }
    // The page load is requested even when ring mode is off, so the target page is loaded whatever
    // is returned.
    source.loadPageIfNeed(newIndex)
    return if (enableRing) dataList.getOrNull(newIndex) as? ChannelItem else null
}

fun formMediaItemModel(
    uiStateResult: MobileLiveEventsPlayerUiState.Content,
    context: Context,
    hours: String,
    minutes: String
): MediaItemModel {
    // The purchase filter is active only when the selected event is neither free nor covered by
    // its purchase info.
    val withPurchase =
        isContentAvailable(uiStateResult.selectedItem?.free == true, uiStateResult.selectedItem?.purchaseInfo)
    val purchaseFilterActive = !withPurchase
    // A missing selection gives id -1 and an empty name. The position params treat the event as a
    // lone item, both first and last, with no siblings.
    return MediaItemModel(
        uiStateResult.selectedItem?.id ?: -1,
        uiStateResult.selectedItem?.name ?: "",
        formatSubHeaderString(uiStateResult, context, hours, minutes),
        ItemPositionParams(
            isLast = true,
            isFirst = true,
            hasItems = false,
            purchaseFilterActive = purchaseFilterActive
        )
        , false
    )
}

fun formMediaItemModel(
    uiStateResult: TvPlayerUiState.UiPlayer,
    context: Context,
    engine: BaseMediaInfoEngine?
): MediaItemModel {
    val selectedChannel = uiStateResult.selectedChannel
    val channel = selectedChannel?.channel

    val channelsList = uiStateResult.pagingSourceChannels.dataList
    // A null channel list gives index 0, so isFirst is true and isLast false. An unmatched channel
    // gives -1, so both are false unless the list is empty.
    val index = channelsList?.indexOfFirst { selectedChannel?.id == it?.id } ?: 0
    val isFirst = (index == 0)
    val isLast = (channelsList != null && index == channelsList.lastIndex)
    // Switching controls need at least two channels: one channel gives hasItems false.
    val hasItems = (channelsList?.size ?: 0) > 1
    val withPurchase =
        isContentAvailable(selectedChannel?.channel?.free == true, selectedChannel?.channel?.purchaseInfo)
    val purchaseFilterActive = !withPurchase

    return MediaItemModel(
        selectedChannel?.id ?: -1,
        "${channel?.channelNumber}. ${channel?.name}",
        formatSubHeaderString(context, engine),
        ItemPositionParams(isLast, isFirst, hasItems, purchaseFilterActive),
        false
    )
}

fun formatSubHeaderString(context: Context, engine: BaseMediaInfoEngine?): String {
    val infoState = engine?.mediaInfoState?.value
    // A null engine or state also yields "", because both ids are then null and compare equal.
    // Text appears only for an enabled state whose rewind object's parentId differs from its own
    // id.
    return if (infoState !is MediaInfoState.Disable && infoState?.rewindObject?.parentId != infoState?.rewindObject?.id) {
        "${DateFormatUtils.formTimeString(context, infoState?.rewindObject?.startTime?.getRealTime() ?: 0L)} \u2022 ${infoState?.rewindObject?.name}"
    } else {
        ""
    }
}
