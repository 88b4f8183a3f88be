/*
 * Builds the set-top-box TV player screen around a local copy of the incoming player state, which
 * feeds the info panel, the extended program list and the additional buttons passed into
 * StbPlayerDefault. Program clicks are routed by their UI state into watch, reminder or catch-up
 * actions. A past program with catch-up is held in popupProgram until the confirmation popup
 * accepts or closes it. Media state names are mapped to play/pause actions and written back into
 * the local state, while entered key codes either focus the additional buttons or go to the quick
 * channel switch, whose success callback changes the selected channel and refocuses the player.
 */
package com.tordanor.media_ui.cast

import android.view.KeyEvent
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.StbPlayCatchupPopup
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.StbQCSScreen
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarMode
import com.tordanor.android.base_ui.utils.StbPlayerDefault
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.push.NotificationUtils
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.stb.compose.player.ProgramActionDto
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import kotlin.reflect.KFunction1

@Composable
fun StbTvPlayerScreen(
    onActionFunc: KFunction1<StbTvPlayerAction, Unit>,
    uiState: TvPlayerUiState.UiPlayer,
    mediaObjectStateFunc: KFunction1<MediaObjectState, Unit>,
) {
    // Remembered once, so later uiState values reach it only through the copy effect below; the
    // remembered lambdas read state.value when called, so they see updates without being
    // recreated.
    val state = remember { mutableStateOf(uiState) }

    val context = LocalContext.current
    val navBarController: NavBarController = LocalNavBarController.current

    // Keyed on Unit, so it runs once per entry into composition; it sets the BASIC nav bar mode
    // without rollback and does nothing on dispose.
    DisposableEffect(key1 = Unit, effect = {
        navBarController.setNavBarMode(isRollBackNeeded = false, navBarMode = NavBarMode.BASIC)

        onDispose { }
    })

    // Copies only channels, events and the selected channel from each new uiState, so locally set
    // fields such as mediaState survive an upstream update.
    LaunchedEffect(key1 = uiState, block = {
        state.value = state.value.copy(
            fullChannels = uiState.fullChannels,
            baseChannels = uiState.baseChannels,
            events = uiState.events,
            selectedChannel = uiState.selectedChannel
        )
    })

    // Runs again whenever the selected channel changes and returns early if the context isn't
    // MainActivity or no channel is selected; every channel uses the same fixed unique work name,
    // with the channel's playbackRawTime as the start.
    LaunchedEffect(key1 = uiState.selectedChannel) {
        context as? MainActivity ?: return@LaunchedEffect

        val channel = uiState.selectedChannel ?: return@LaunchedEffect
        UpNextWorkManager.createOrUpdateNotificationWork(
            start = channel.playbackRawTime,
            setupRemindStartBefore = 0, context = context, uniqueWorkName = "cchannelNotificationID"
        )
    }

    // Gives an empty header title when no channel is selected.
    val headerTextFormatter: () -> String = remember {
        {
            state.value.selectedChannel?.title ?: ""
        }
    }

    val contentController: StbPLayerExtendedStateController = NotificationUtils.rememberStbPLayerExtendedStateController()

    // The Boolean argument is ignored, so the panel is drawn the same whether or not it is
    // visible.
    val playerContent: @Composable BoxScope.(Boolean) -> Unit = remember {
        { _ ->
            StbTvPlayerInfoPanel(
                state = state.value,
            )
        }
    }

    val popupProgram: MutableState<ProgramActionDto?> = remember { mutableStateOf(null) }

    // Clearing popupProgram removes the catch-up popup on the next composition; the explicit Unit
    // keeps the lambda typed as () -> Unit.
    val closeCatchupDialog = remember {
        {
            popupProgram.value = null
            Unit
        }
    }
    // Does nothing when no program is pending; otherwise it sends a catch-up request with the
    // whole channel list (startIndex 0, listSize equal to its size, e.g. 120 channels gives
    // listSize 120), then clears the pending program.
    val acceptCatchup = remember {
        {
            popupProgram.value?.let {
                onActionFunc.invoke(
                    StpPlayerListener.CatchUpClicked(
                        it.program,
                        ListTordanorChannelDto(
                            startIndex = 0,
                            listSize = state.value.fullChannels.size,
                            tordanorChannels = state.value.fullChannels
                        )
                    )
                )
                popupProgram.value = null
            }
            Unit
        }
    }

    // CURRENT starts watching with the same full channel list, FUTURE asks for a reminder, PAST
    // only opens the catch-up popup when catch-up is available, and EMPTY is ignored.
    val callback: (program: ProgramActionDto) -> Unit = remember {
        {
            when (it.programUIState) {
                ProgramUiState.CURRENT -> {
                    onActionFunc.invoke(
                        StpPlayerListener.ProgramWatchClicked(
                            it.program,
                            ListTordanorChannelDto(
                                startIndex = 0,
                                listSize = state.value.fullChannels.size,
                                tordanorChannels = state.value.fullChannels
                            )
                        )
                    )
                }

                ProgramUiState.FUTURE -> {
                    onActionFunc.invoke(StpPlayerListener.PutReminderClicked(it.program))
                }

                ProgramUiState.PAST -> {
                    if (it.isCatchUpAvailable) {
                        popupProgram.value = it
                    }
                }

                ProgramUiState.EMPTY -> {
                    //do nothing
                }
            }
            Unit
        }
    }

    val playerCastButton: @Composable () -> Unit = {}

    val extendedContent: @Composable BoxScope.(Boolean) -> Unit = remember {
        { isVisible ->
            StbTvPlayerExtendedContent(
                isVisible = isVisible,
                state = state.value,
                controller = contentController,
                onAction = onActionFunc,
                headerTextFormatter = headerTextFormatter,
                onProgramClick = callback,
            )
        }
    }

    // PLAYING sends PlayPauseClicked(true), BUFFERING sends nothing, PAUSED sends
    // PlayPauseClicked(false) only for archive channels, and any other name sends
    // PlayPauseClicked(false); in every case the name is then stored as mediaState.
    val mediaAction: (name: String) -> Unit = remember {
        {
            when (it) {
                STATE_PLAYING -> {
                    onActionFunc.invoke(
                        StpPlayerListener.PlayPauseClicked(true)
                    )
                }

                STATE_BUFFERING -> {
                }

                STATE_PAUSED -> {
                    val channel = state.value.selectedChannel
                    if (channel?.archive == true) {
                        onActionFunc.invoke(
                            StpPlayerListener.PlayPauseClicked(false)
                        )
                    }
                }

                else -> {
                    onActionFunc.invoke(
                        StpPlayerListener.PlayPauseClicked(false)
                    )
                }
            }
            state.value = state.value.copy(mediaState = it)
        }
    }

    // Attached to the additional buttons and requested when the menu key code arrives.
    val requester = remember { FocusRequester() }

    val additionalButtons: @Composable RowScope.() -> Unit = remember {
        {
            StbTvPlayerAdditionalButtons(
                focusRequester = requester,
                state = state.value,
                onAction = onActionFunc,
            )
        }
    }

    // Passed to StbPlayerDefault and requested again after a quick channel switch, which returns
    // focus to the player.
    val requester1: FocusRequester = remember { FocusRequester() }

    val focusInnerAction: () -> Unit = remember {
        {
            requester1.requestFocus()
        }
    }

    val qcsController: StbQCSController = LocalQcsController.current
    val digitEnter: (menuButtonKeycodes: Int) -> Unit = remember {
        {
            // Sets the bottom player state to true before routing the code, for the menu key and
            // digits alike.
            contentController.setBottomPlayerState(true)
            when (it) {
                KeyEvent.KEYCODE_MENU -> {
                    requester.requestFocus()
                }

                else -> {
                    qcsController.onDigitEnter(it)
                }
            }
            Unit
        }
    }

    StbPlayerDefault(
        additionalButtons,
        playerContent,
        playerCastButton,
        extendedContent,
        contentController,
        mediaObjectStateFunc,
        mediaAction,
        requester1,
        digitEnter
    )

    // Shown only while a past catch-up program is pending.
    if (popupProgram.value != null) {
        StbPlayCatchupPopup(acceptCatchup, closeCatchupDialog)
    }

    val onQCSSuccessAction: (channel: ChannelItem) -> Unit = remember {
        { channel ->
            state.value = state.value.copy(selectedChannel = channel)
            // The selected channel is updated locally first, so the header and panels change
            // before the new uiState arrives; then the switch is reported upstream.
            onActionFunc.invoke(StpPlayerListener.NewChannelSelect(channel))
            requester1.requestFocus()
        }
    }

    StbQCSScreen(focusInnerAction, onQCSSuccessAction)
}
