/*
 * Shows the selected live event in the mobile player and lets the user step through the event
 * list. The composable keeps the latest uiState and a cached MediaItemModel. It hands
 * MobilePlayerComponent lambdas that read both at call time. formMediaItemModel builds the model
 * from the selected event's availability, its place in the paging list and a subheader from
 * formatSubHeaderString. getNewItemForSelect picks the neighbouring event for the next and
 * previous actions.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.player

import android.content.Context

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState.Content
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.MobilePlayerComponent
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.MediaAction
import kotlinx.coroutines.flow.StateFlow

import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController

@Composable
fun MobileLiveEventsPlayer(
    onActionFunc: KFunction1<LiveEventsAction, Unit>,
    uiState: Content,
    mediaObjectStateFunc: KFunction0<StateFlow<TordanorMediaObject?>>,
) {
    val controller = rememberStbPLayerExtendedStateController()
    // The lambdas below are remembered once, so they read this state holder to see each newer
    // uiState instead of the one captured at first composition.
    var uiStateResult by remember { mutableStateOf(uiState) }
    val localContext = LocalContext.current
    val localAppLocalizator = LocalAppLocalizator.current
    val hours = localAppLocalizator.engine.translateById(R.string.hour_marker)
    val minutes = localAppLocalizator.engine.translateById(R.string.minute_marker)
    var playerMediaItemModel by remember { mutableStateOf(formMediaItemModel(uiState, localContext, hours, minutes)) }

    // The player model is rebuilt only when the selected event changes
    LaunchedEffect(key1 = uiState) {
        uiStateResult = uiState
        val selectedItem = uiState.selectedItem
        // With no selected item the model is always rebuilt. Otherwise a new uiState with the same
        // event id keeps the old model, including its position and purchase flags.
        if (selectedItem == null || playerMediaItemModel.id != selectedItem.id) {
            playerMediaItemModel = formMediaItemModel(uiState, localContext, hours, minutes)
        }
    }

    // Builds a whole model from the current uiStateResult on every call, but keeps only the
    // subheader.
    val getMediaItemModel = remember {
        { formMediaItemModel(uiStateResult, localContext, hours, minutes).subHeader }
    }
    // Next and previous select the neighbouring event of the list; back leaves the player.
    val onPrevNext: (Any) -> Unit = remember {
        { action ->
            when (action) {
                // When getNewItemForSelect returns null (empty list or already at the end in that
                // direction), no action is sent.
                MediaAction.Next, MediaAction.Prev ->
                    getNewItemForSelect(uiStateResult.selectedItem, action == MediaAction.Next, uiStateResult.pagingSourceItems)?.let {
                        onActionFunc(LiveEventsAction.SelectItemAction(it))
                    }
                MediaAction.Back -> onActionFunc(LiveEventsAction.OnBackAction(false))
                else -> {}
            }
        }
    }
    // Reading the delegated state inside the lambda returns the model current at call time, not
    // the one from when it was remembered.
    val nextOnScreenEventFactory = remember {
        { playerMediaItemModel }
    }

    MobilePlayerComponent(
        Modifier.fillMaxSize(),
        getMediaItemModel,
        mediaObjectStateFunc,
        onPrevNext,
        controller,
        { _, _ -> },
        PlayerButtonsFeatureParams(true, false, false, false),
        false,
        nextOnScreenEventFactory,
        false,
        true,
    )
}

fun formMediaItemModel(
    uiStateResult: Content,
    context: Context,
    hours: String,
    minutes: String,
): MediaItemModel {
    val id: Int
    // Without a selected item, free is taken as false and purchase info as null.
    val isAvailable = isContentAvailable(uiStateResult.selectedItem?.free ?: false, uiStateResult.selectedItem?.purchaseInfo)
    val isPurchaseNeeded = !isAvailable
    // isLast, isFirst (the event's place in the list, for next and previous), isCircleType, isPaid.
    val events = uiStateResult.pagingSourceItems.getDataList()
    // The index is -1 when the event is missing or nothing is selected. With five events and the
    // first one selected, isFirst is true and isLast is false. With an empty list, lastIndex is
    // also -1, so isLast comes out true.
    val index = events.indexOfFirst { (it as BaseNameEntity?)?.id == uiStateResult.selectedItem?.id }
    val itemPositionParams = ItemPositionParams(index == events.lastIndex, index == 0, false, isPurchaseNeeded)
    val name = uiStateResult.selectedItem?.name ?: ""
    val subHeaderString = formatSubHeaderString(uiStateResult, hours, minutes)

    // -1 marks that no event is selected.
    id = uiStateResult.selectedItem?.id ?: -1

    return MediaItemModel(
        id = id,
        name = name,
        isFavorite = false,
        subHeader = subHeaderString,
        itemPositionParams = itemPositionParams
    )
}

fun formatSubHeaderString(
    content: Content,
    hourText: String,
    minute: String,
): String {
    val dateFormatUtils = DateFormatUtilsProvider.utils
    // A null recorded flag is treated like false, so the start-time branch is used.
    return if (content.selectedItem?.recorded == true) {
        val startTime = dateFormatUtils.parseFromStringToZDataFormat(content.selectedItem?.startTime ?: "", true)
        val endTime = dateFormatUtils.parseFromStringToZDataFormat(content.selectedItem?.endTime ?: "", true)
        // For a recording 90 minutes long, diff is 5,400,000. The subheader is then that duration
        // in hours and minutes, " • ", and the start's day and month. If the end is not after the
        // start, the subheader is empty.
        val diff = endTime - startTime
        if (diff > 0) {
            val formatData = dateFormatUtils.getHoursMinuteFromMillis(diff, hourText, minute)
            val s4hours = formatData + " • " + dateFormatUtils.formatMillisToDayMonth(startTime)
            s4hours
        } else ""
    } else {
        val startTime = dateFormatUtils.parseFromStringToZDataFormat(content.selectedItem?.startTime ?: "", true)
        dateFormatUtils.formProgrammeTimeSimplyStartOrEnd(startTime)
    }
}

fun getNewItemForSelect(
    selectedItem: LiveEvent?,
    nextFunc: Boolean,
    pagedSource: PagingSource<*>,
): LiveEvent? {
    // An empty list gives no neighbour in either direction.
    if (pagedSource.getDataList().isEmpty()) return null

    // The index is -1 when the selected item is null or not in the list.
    val indexOf = pagedSource.getDataList().indexOfFirst { baseNameEntity ->
        selectedItem?.id == (baseNameEntity as BaseNameEntity?)?.id
    }
    // With the index at -1, "next" takes element 0 and "previous" returns null, because -1 is not
    // greater than 0.
    return if (nextFunc && indexOf != pagedSource.getDataList().lastIndex) {
        pagedSource.getDataList()[indexOf + 1] as LiveEvent
    } else if (nextFunc.not() && indexOf > 0) {
        pagedSource.getDataList()[indexOf - 1] as LiveEvent
    } else null
}
