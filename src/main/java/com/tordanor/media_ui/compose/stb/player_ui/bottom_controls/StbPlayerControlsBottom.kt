/*
 * Renders the bottom part of the set-top-box player controls by turning the handler's controls
 * state into one content slot (full controls, rewind, buttons, ads or error) and handing it, with
 * the playlist row built from topInfo, to StbCustomBottomControls. A Gone state is unwrapped to
 * its previous state, and the last non-Gone slot is remembered, so the content stays the same
 * while the controls are hidden or the playlist is open. Each time a slot enters composition, a
 * LaunchedEffect waits one frame and then restores focus. It reads the direction and hash-code id
 * in the shared LocalFocusHelper, which the playlist's Up key writes. The container's key handler
 * also sends Back to the caller when the controls are Gone, and moves Up to topInfoRequester while
 * the playlist shows.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.LocalFocusHelper
import com.tordanor.media_ui.compose.stb.RequestFocusByHashCodeHelper
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerAdditionalButtonsParams
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerAdsSeekBar
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.entity.StbPlayerBottomContentData
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay

/**
 * Callers share focus between the rows through the requesters passed in. They must pass the same
 * FocusRequester instances across recompositions, because focus is restored by matching each
 * requester's hashCode string against the id stored in the focus helper.
 */
@Composable
fun StbPlayerControlsBottom(
    modifier: Modifier,
    playerStateHandler: StbPlayerStateHandler,
    progressRequester: FocusRequester,
    extendedStateController: StbPLayerExtendedStateController,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable (StbPlayerAdditionalButtonsParams) -> Unit,
    isEnabled: Boolean,
    topInfo: (@Composable (Modifier) -> Unit)?,
    settingsRequester: FocusRequester,
    bottomInfo: @Composable (StbPlayerBottomContentData) -> Unit,
    controlsRequester: FocusRequester,
    buttonsContainerRequester: FocusRequester,
    topInfoRequester: FocusRequester,
    playlist: (@Composable (StbPlayerBottomContentData) -> Unit)?,
    leftBottomRequester: FocusRequester,
    isControlsBlocked: Boolean,
) {
    // Reading controlsState inside derivedStateOf makes every read of controlsUiState.value below
    // subscribe to the handler's state. Key handlers and the slot choice then recompose when it
    // changes.
    val controlsUiState: State<StbControlsState> = remember {
        derivedStateOf { playerStateHandler.controlsState.value }
    }

    // Used only by the rewind slot, and kept across recompositions so that slot keeps one
    // requester.
    val buttonsRequesterState = remember { FocusRequester() }

    // True only when a topInfo composable is given and the state is Full. For example, a Playlist
    // state or a null topInfo gives false.
    val isBottomInfoVisible: State<Boolean> = remember {
        derivedStateOf { topInfo != null && controlsUiState.value is StbControlsState.Full }
    }

    // Hiding the controls keeps what was showing: Gone(prevState = Rewind) is treated as Rewind
    // here.
    val controlState = if (controlsUiState.value is StbControlsState.Gone) (controlsUiState.value as StbControlsState.Gone).prevState else controlsUiState.value

    val focusManager = LocalFocusManager.current
    val focusHelper = LocalFocusHelper.current

    // Full, Rewind and AdsShowing are compared by equality, while Buttons and Error are matched by
    // type so any of their values fit. Every other state, such as Playlist, maps to the Gone slot.
    val currentSlot = if (controlState == StbControlsState.Full) {
        BottomControlsSlot.Full
    } else if (controlState == StbControlsState.Rewind) {
        BottomControlsSlot.Rewind
    } else if (controlState is StbControlsState.Buttons) {
        BottomControlsSlot.Buttons
    } else if (controlState == StbControlsState.AdsShowing) {
        BottomControlsSlot.Ads
    } else if (controlState is StbControlsState.Error) {
        BottomControlsSlot.Error
    } else {
        BottomControlsSlot.Gone
    }

    // Starts at Full and is only ever assigned non-Gone slots, so visibleSlot below never becomes
    // Gone.
    var savedSlot by remember { mutableStateOf(BottomControlsSlot.Full) }
    // save state of slot while playlist is showed
    if (currentSlot != BottomControlsSlot.Gone) {
        savedSlot = currentSlot
    }
    // For example, Buttons followed by Playlist keeps visibleSlot at Buttons, while currentSlot is
    // Gone.
    val visibleSlot = if (currentSlot == BottomControlsSlot.Gone) savedSlot else currentSlot

    StbCustomBottomControls(
        modifier = modifier
            .fillMaxWidth()
            .focusGroup()
            .focusable(false)
            .onKeyEvent {
                // Back is only handled on key release and only while the controls are hidden. The
                // caller's return value decides whether the event is consumed.
                if (it.type == KeyEventType.KeyUp && it.key == Key.Back && controlsUiState.value is StbControlsState.Gone) {
                    return@onKeyEvent backButtonKeyAction(it)
                }
                // In the playlist state, Up on key press jumps straight to the top info row and
                // consumes the event, instead of relying on default focus search.
                if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionUp && topInfo != null &&
                    controlsUiState.value is StbControlsState.Playlist
                ) {
                    topInfoRequester.requestFocus()
                    return@onKeyEvent true
                }
                // All other keys fall through to the children and the default focus handling.
                false
            },
        visibleContent = visibleSlot,
        content = { slot ->
            when (slot) {
                BottomControlsSlot.Full -> {
                    val mediaObject = playerStateHandler.currentTordanorMediaObject
                    // The seek bar counts as blocked only for live events on live streams while
                    // isSeekAvailableByDefault emits false. collectAsState recomposes this slot
                    // when that flow changes, and other media are never blocked.
                    val isBarBlocked = if (mediaObject.mediaStatisticsType == MediaStatisticsType.LIVE_EVENT && mediaObject.streamType == StreamType.Live) {
                        !mediaObject.isSeekAvailableByDefault().collectAsState().value
                    } else false

                    StbPlayerControlsFull(
                        playerStateHandler,
                        progressRequester,
                        extendedStateController,
                        settingsRequester,
                        backButtonKeyAction,
                        additionalButtons,
                        buttonsContainerRequester,
                        bottomInfo,
                        controlsRequester,
                        playlist,
                        leftBottomRequester,
                        isControlsBlocked,
                        isBarBlocked,
                    )

                    // restore focus once the controls are composed
                    LaunchedEffect(Unit) {
                        // Waiting one frame lets the newly composed controls attach their
                        // requesters before any focus request. LaunchedEffect(Unit) runs this once
                        // each time the slot enters composition, not on every recomposition.
                        awaitFrame()
                        // For TV media, a stored Up or Left direction is replayed as a focus move
                        // after 135 ms. Otherwise the stored id is compared with the hashCode
                        // strings of the progress, left-bottom and top-info requesters. A match
                        // goes through checkByIdAndRequest, and with no match focus falls to
                        // leftBottomRequester.
                        if (playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TV) {
                            val direction = focusHelper.requestFocusHelper?.direction
                            if (direction == FocusDirection.Up) {
                                delay(135)
                                focusManager.moveFocus(FocusDirection.Up)
                            } else if (direction == FocusDirection.Left) {
                                delay(135)
                                focusManager.moveFocus(FocusDirection.Left)
                            } else {
                                val tempList = listOf(progressRequester, leftBottomRequester, topInfoRequester)
                                val hash = focusHelper.requestFocusHelper?.id ?: ""
                                val value = tempList.firstOrNull { item ->
                                    item.hashCode().toString() == hash
                                }
                                if (value != null) {
                                    focusHelper.checkByIdAndRequest(value)
                                } else {
                                    leftBottomRequester.saveRequest()
                                }
                            }
                        } else {
                            // For other media, a stored Up direction is replayed after 135 ms.
                            // Otherwise focus goes to the progress bar, or to the controls row
                            // when seeking is blocked, since the bar cannot be used then.
                            if (focusHelper.requestFocusHelper?.direction == FocusDirection.Up) {
                                delay(135)
                                focusManager.moveFocus(FocusDirection.Up)
                            } else {
                                if (!isBarBlocked) {
                                    progressRequester.saveRequest()
                                } else {
                                    controlsRequester.saveRequest()
                                }
                            }
                        }
                    }
                }
                BottomControlsSlot.Rewind -> {
                    StbPlayerControlsStateRewind(
                        playerStateHandler,
                        progressRequester,
                        extendedStateController,
                        backButtonKeyAction,
                        buttonsContainerRequester,
                        buttonsRequesterState,
                    )

                    // Rewind always sends focus back to the progress bar once the frame is drawn.
                    LaunchedEffect(Unit) {
                        awaitFrame()
                        focusHelper.checkByIdAndRequest(progressRequester)
                    }
                }
                BottomControlsSlot.Buttons -> {
                    StbPlayerControlsStateButtons(
                        playerStateHandler,
                        progressRequester,
                        extendedStateController,
                        settingsRequester,
                        backButtonKeyAction,
                        additionalButtons,
                        buttonsContainerRequester,
                        isControlsBlocked,
                    )

                    // Returning from the playlist with Up replays that move. Otherwise focus goes
                    // to the controls row.
                    LaunchedEffect(Unit) {
                        awaitFrame()
                        if (focusHelper.requestFocusHelper?.direction == FocusDirection.Up) {
                            delay(135)
                            focusManager.moveFocus(FocusDirection.Up)
                        } else {
                            focusHelper.checkByIdAndRequest(controlsRequester)
                        }
                    }
                }
                BottomControlsSlot.Ads -> {
                    // Ads show only an info row above a seek bar, with no focus restoration step.
                    Column(
                        modifier = Modifier.padding(horizontal = appDimens.value80dp),
                    ) {
                        StbPlayerAdsInfoRow(playerStateHandler = playerStateHandler)
                        StbPlayerAdsSeekBar(
                            modifier = Modifier
                                .weight(1f)
                                .height(appDimens.value88dp),
                            playerStateHandler = playerStateHandler,
                        )
                    }
                }
                BottomControlsSlot.Error -> {
                    // The type check gives the smart cast that controlState needs as an argument.
                    // If the Error slot comes from savedSlot while the state is something else,
                    // such as Playlist, nothing is drawn.
                    if (controlState is StbControlsState.Error) {
                        StbPlayerControlsBottomError(
                            playerStateHandler,
                            extendedStateController,
                            settingsRequester,
                            backButtonKeyAction,
                            additionalButtons,
                            buttonsContainerRequester,
                            playlist,
                            leftBottomRequester,
                            controlState,
                            bottomInfo,
                        )
                    }
                }
                // Gone draws nothing.
                BottomControlsSlot.Gone -> {}
            }
        },
        playlist = {
            val playlistMod = Modifier.onKeyEvent {
                // Every key event reaching the playlist row, both press and release, goes to
                // controlsHelper first, before the direction handling below.
                playerStateHandler.controlsHelper?.onKeyEventNew(it)
                when (it.key) {
                    // Up is consumed on both press and release. On press it stores the controls
                    // requester's hash with direction Up, which the Full and Buttons effects read
                    // to move focus upward after their 135 ms delay.
                    Key.DirectionUp -> {
                        if (it.type == KeyEventType.KeyDown) {
                            playerStateHandler.controlsHelper?.onKeyEventNew(it)
                            // return to the controls from above when the playlist closes
                            focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(
                                controlsRequester.hashCode().toString(),
                                FocusDirection.Up,
                            )
                        }
                        true
                    }
                    // Right and Left move focus explicitly on press and consume both events, so
                    // default traversal does not move focus a second time.
                    Key.DirectionRight -> {
                        if (it.type == KeyEventType.KeyDown) {
                            focusManager.moveFocus(FocusDirection.Right)
                        }
                        true
                    }
                    Key.DirectionLeft -> {
                        if (it.type == KeyEventType.KeyDown) {
                            focusManager.moveFocus(FocusDirection.Left)
                        }
                        true
                    }
                    else -> false
                }
            }
            topInfo?.invoke(playlistMod)
        },
        isPlaylistVisible = controlsUiState.value is StbControlsState.Playlist,
        isBottomInfoVisible = isBottomInfoVisible.value,
        isStatusBarWrapped = controlsUiState.value !is StbControlsState.Gone && controlsUiState.value !is StbControlsState.Playlist,
        topControlsHeight = if (playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TV) appDimens.value65dp else appDimens.getDpByValue(88f),
        contentHeight = appDimens.value80dp,
        contentVerticalPadding = appDimens.value40dp,
    )
}
