/*
 * Shows the player's combined info panel: a channel list on the left and, to its right, either a
 * skeleton or the programme guide for the selected channel. One ScreenStateParams value holds the
 * loading, scrolling and selected-channel state. The item effect requests catchup data and stores
 * the item, the channel list reports scrolling through onScrollFunc, and a polling effect clears
 * loading once isContentLoading turns false. While loading or scrolling, the right side shows the
 * skeleton.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.media_info.launchPeriodicAsyncWithDispatcherIO
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController

import kotlin.reflect.KFunction1

@Composable
fun StbTvPlayerCombinedInfoScreen(
    item: ChannelItem?,
    sourceData: PagingSource<BaseNameEntity>,
    onActionFunc: KFunction1<TvAction, Unit>,
    extendedStateController: StbPLayerExtendedStateController,
    onProgramClick: (SmartCatchUpProgrammeItem) -> Unit,
) {
    // Starts as loading only if the first item still has pending EPG or catchup data; a null item
    // starts as not loading.
    var screenStateParams: ScreenStateParams by remember {
        mutableStateOf(
            ScreenStateParams(isLoading = isContentLoading(item), isScrolling = false, selectedChannel = item)
        )
    }

    // Keyed on item, so this runs again whenever a new item is passed, which triggers another
    // catchup request.
    LaunchedEffect(key1 = item, block = {
        if (item != null) {
            // The item is stored after the request, so the right side switches to the skeleton if
            // the new item's data is still pending; a null item leaves the previous selection and
            // flags unchanged.
            onActionFunc(TvAction.RequestSmartCatchup(item))
            screenStateParams = screenStateParams.copy(isLoading = isContentLoading(item), selectedChannel = item)
        }
    })

    // The live programme is the one playing: choosing it closes the panel.
    val onLiveClick: () -> Unit = remember {
        { extendedStateController.updateExtendedState(PlayerExtendedState.Disable) }
    }
    // Passed as itemHeight to both the skeleton and the guide, so their rows line up when the
    // Crossfade swaps them.
    val timelineCellWidthToMinutePerDpCS = appDimens.getDpByValue(162f)
    val onScrollFunc: (isScroll: Boolean) -> Unit = remember {
        { isScrolling ->
            if (screenStateParams.isScrolling != isScrolling) {
                screenStateParams = screenStateParams.copy(isScrolling = isScrolling)
            }
        }
    }
    val focusManager = LocalFocusManager.current

    // A left key-down that reaches the row moves focus left, and the handler returns true only if
    // focus really moved, so an unconsumed press still goes on to parent handlers.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .drawWithCache {
                // This layer darkens the left and top edges, and the one after it darkens the
                // right and bottom, so all four edges fade to black behind the content.
                val gradient = Brush.horizontalGradient(listOf(Color.Black, Color.Transparent))
                val selectableGradient = Brush.verticalGradient(listOf(Color.Black, Color.Transparent))
                onDrawBehind(GradientDrawBehind(gradient, selectableGradient))
            }
            .drawWithCache {
                val gradient = Brush.horizontalGradient(listOf(Color.Transparent, Color.Black))
                val selectableGradient = Brush.verticalGradient(listOf(Color.Transparent, Color.Black))
                onDrawBehind(GradientDrawBehind(gradient, selectableGradient))
            }
            .padding(horizontal = appDimens.value80dp)
            .focusProperties {}
            .onKeyEvent { keyEvent ->
                keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionLeft &&
                        focusManager.moveFocus(FocusDirection.Left)
            }
            .focusGroup(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Fraction of the row width given to the channel list; the same value goes to the skeleton
        // and guide as contentAreaPercent.
        val channelsPanelWeight = remember { 0.169f }
        // A right key-down here moves focus right, consumed only if the move succeeds; with the
        // row's left handler, focus can cross the spacer both ways.
        StbTvPlayerCombinedInfoChannels(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(channelsPanelWeight)
                .onKeyEvent { keyEvent ->
                    keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionRight &&
                            focusManager.moveFocus(FocusDirection.Right)
                },
            selectedChannelId = item?.id,
            sourceData = sourceData,
            onActionFunc = onActionFunc,
            extendedStateController = extendedStateController,
            updateScrollingActive = onScrollFunc
        )

        Spacer(
            modifier = Modifier
                .width(appDimens.value88dp)
                .background(Color.Transparent, RectangleShape)
        )

        // True while data is pending or the list is scrolling; derivedStateOf makes the Crossfade
        // react only when this combined flag changes.
        val isSyncEpgData by remember {
            derivedStateOf { (screenStateParams.isLoading || screenStateParams.isScrolling) }
        }

        Crossfade(targetState = isSyncEpgData) {
            Box(modifier = Modifier.weight(1f)) {
                if (it) {
                    // Restarts when the channel or the scrolling flag changes, and polls only
                    // while loading without scrolling. During a scroll the skeleton stays with no
                    // polling, and when scrolling stops the isScrolling key restarts this effect.
                    LaunchedEffect(key1 = screenStateParams.selectedChannel, key2 = screenStateParams.isScrolling, block = {
                        if (screenStateParams.isLoading && !screenStateParams.isScrolling) {
                            launchPeriodicAsyncWithDispatcherIO(
                                200,
                                {
                                    // The selected channel is read again on each tick, so a newer
                                    // item stored by the item effect is the one checked.
                                    val itemContent = screenStateParams.selectedChannel
                                    if (!isContentLoading(itemContent)) {
                                        screenStateParams = screenStateParams.copy(isLoading = false)
                                    }
                                },
                                200
                            )
                        }
                    })

                    StbTvPlayerInfoEpgEpgSkeleton(
                        modifier = Modifier.fillMaxSize(),
                        0,
                        itemHeight = timelineCellWidthToMinutePerDpCS,
                        contentAreaPercent = channelsPanelWeight
                    )
                } else {
                    StbTvPlayerCombinedInfoEpg(
                        contentAreaPercent = channelsPanelWeight,
                        itemHeight = timelineCellWidthToMinutePerDpCS,
                        modifier = Modifier.fillMaxSize(),
                        selectedChannelItem = screenStateParams.selectedChannel,
                        liveClick = onLiveClick,
                        onProgramClick = onProgramClick
                    )
                }
            }
        }
    }
}

/**
 * A null channel counts as not loading. Otherwise it returns true if the EPG programme state is
 * LOADING or ReadyForLoading, or if a catchup exists and its programme state is one of those two.
 * For example, any other EPG state with a null catchup gives false, while the same EPG state with
 * a loading catchup gives true.
 */
fun isContentLoading(itemChannel: ChannelItem?): Boolean {
    if (itemChannel == null) return false
    return (itemChannel.epgData.epgProgrammeState is LoadingState.LOADING) ||
            (itemChannel.epgData.epgProgrammeState is LoadingState.ReadyForLoading) ||
            (itemChannel.catchupItem?.catchup != null &&
                    ((itemChannel.catchupItem?.programmeState is LoadingState.LOADING) ||
                            (itemChannel.catchupItem?.programmeState is LoadingState.ReadyForLoading)))
}
