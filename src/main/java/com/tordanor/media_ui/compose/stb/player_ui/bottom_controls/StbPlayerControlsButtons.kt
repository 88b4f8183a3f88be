/*
 * These composables build the button rows of the set-top-box player's bottom controls. The rewind
 * container holds the start-over and go-live buttons. The main container holds a subtitles button,
 * the caller's extra buttons and a settings button, and StbPlayerControlsButtons wraps it for
 * outside callers. Each container remembers one key modifier and shares it with its buttons: every
 * key event goes to the handler's controlsHelper first, then left and right are consumed and move
 * focus between siblings. One frame after a container enters composition, it asks LocalFocusHelper
 * to focus the container's requester. Clicks either call StbPlayerStateHandler seek methods or
 * push a PlayerExtendedState through the controller.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.media_ui.compose.stb.LocalFocusHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerAdditionalButtonsParams
import com.tordanor.media_ui.compose.stb.settings.SettingsValues
import com.tordanor.media_ui.compose.stb.settings.StbPlayerButton
import com.tordanor.media_ui.compose.stb.settings.StbPlayerSubtitlesButton
import com.tordanor.media_ui.players.exo_media3.PlayerModel

import kotlinx.coroutines.android.awaitFrame

/**
 * Emits the go-live button only when the current media object both reports isCanBeLive and has
 * StreamType.Live; otherwise this composable draws nothing.
 */
@Composable
internal fun StbPlayerControlsButtonsLiveNew(
    modifier: Modifier,
    playerStateHandler: StbPlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
) {
    // Keying on the current media object discards everything remembered below when the media
    // changes, so the click lambda is rebuilt for the new object.
    key(playerStateHandler.currentTordanorMediaObject) {
        val playerState by playerStateHandler.playerState
        if (playerStateHandler.currentTordanorMediaObject.isCanBeLive && playerStateHandler.currentTordanorMediaObject.streamType == StreamType.Live) {
            // isOn follows playerItem.isRewind and falls back to false while the player has no
            // item.
            StbPlayerButton(
                modifier = modifier,
                click = remember {
                    { playerStateHandler.seekToLive() }
                },
                iconRes = R.drawable.stb_player_signal_stream,
                extendedStateFunc = extendedStateController::updateExtendedState,
                playerStateHandler = playerStateHandler,
                isOn = playerState.playerItem?.isRewind ?: false,
                hintId = R.string.go_live,
                isHovered = true,
            )
        }
    }
}

/**
 * Emits the start-over button only when isCanSeekToStart() is true for the current media object.
 */
@Composable
internal fun StbPlayerControlsButtonsToStartNew(
    modifier: Modifier,
    playerStateHandler: StbPlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
) {
    if (playerStateHandler.currentTordanorMediaObject.isCanSeekToStart()) {
        StbPlayerButton(
            modifier = modifier,
            click = remember {
                // The bound method reference is remembered without keys, so it stays tied to the
                // handler seen on first composition.
                playerStateHandler::seekToStart
            },
            iconRes = R.drawable.stb_player_arrow_rotate_left,
            extendedStateFunc = extendedStateController::updateExtendedState,
            playerStateHandler = playerStateHandler,
            hintId = R.string.start_over_button,
            isHovered = true,
        )
    }
}

/**
 * Centres the start-over and live buttons in a focus group that buttonsContainerRequester can
 * target.
 */
@Composable
internal fun StbPlayerControlsRewindButtonsContainerNew(
    modifier: Modifier,
    playerStateHandler: StbPlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
    buttonsContainerRequester: FocusRequester,
) {
    val focusManager = LocalFocusManager.current
    val controlsHelper = playerStateHandler.controlsHelper

    // The modifier is remembered without keys, so it keeps the focusManager and controlsHelper
    // captured at first composition. Left and right are consumed on both key-down and key-up, but
    // focus moves only on key-down, so one press moves focus one step. Any other key returns false
    // and bubbles to parents.
    val onKeyEvent = remember {
        Modifier.onKeyEvent { token ->
            controlsHelper?.onKeyEventNew(token)
            when {
                token.key == Key.DirectionRight -> {
                    if (token.type == KeyEventType.KeyDown) {
                        focusManager.moveFocus(FocusDirection.Right)
                    }
                    true
                }
                token.key == Key.DirectionLeft -> {
                    if (token.type == KeyEventType.KeyDown) {
                        focusManager.moveFocus(FocusDirection.Left)
                    }
                    true
                }
                else -> false
            }
        }
    }

    Box(
        modifier = modifier
            .focusGroup()
            .focusRequester(buttonsContainerRequester),
    ) {
        // Turning clipping off lets button content drawn past the row's bounds stay visible.
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .graphicsLayer { clip = false },
            horizontalArrangement = Arrangement.spacedBy(getAppDimens().value32dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // Both buttons receive the same key modifier as their own modifier, so arrow handling
            // is identical on each.
            StbPlayerControlsButtonsToStartNew(
                onKeyEvent,
                playerStateHandler,
                extendedStateController,
            )

            StbPlayerControlsButtonsLiveNew(
                onKeyEvent,
                playerStateHandler,
                extendedStateController,
            )

            val focusHelper = LocalFocusHelper.current
            // Wait one frame so the buttons are laid out before focus is requested
            LaunchedEffect(Unit) {
                // LaunchedEffect(Unit) runs this once each time the container enters composition,
                // not on recomposition.
                awaitFrame()
                focusHelper.checkByIdAndRequest(buttonsContainerRequester)
            }
        }
    }
}

/**
 * Lays out the subtitles, extra and settings buttons. Which buttons show depends on the track
 * lists held in the current PlayerModel.
 */
@Composable
internal fun StbPlayerControlsMainButtonsContainer(
    modifier: Modifier,
    playerStateHandler: StbPlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
    backButtonKeyAction: (KeyEvent) -> Unit,
    settingsRequester: FocusRequester,
    additionalButtons: @Composable (params: StbPlayerAdditionalButtonsParams) -> Unit,
    upRequester: FocusRequester?,
    buttonsContainerRequester: FocusRequester,
    isProgressByDown: Boolean = false,
    showSubtitles: Boolean,
) {
    val onUpdateExtendedState = extendedStateController::updateExtendedState
    // animateContentSize animates the row's width when buttons appear or disappear.
    Row(
        modifier = modifier
            .focusRequester(buttonsContainerRequester)
            .focusGroup()
            .animateContentSize(),
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value40dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // Starts with all track lists null, so both show flags are false until the effect below
        // fills them in.
        val hasTracks = remember {
            mutableStateOf(
                SettingsValues(
                    subList = null,
                    audio = null,
                    videoList = null,
                    isCanBeLive = playerStateHandler.currentTordanorMediaObject.isCanBeLive,
                ),
            )
        }
        val onSeekRequest = remember {
            { position: Long -> playerStateHandler.seekTo(position.toInt()) }
        }
        // Holds additionalButtons. It is reset whenever a new lambda is passed, and is also
        // refreshed inside the effect below.
        var buttons by remember(additionalButtons) {
            mutableStateOf<@Composable (params: StbPlayerAdditionalButtonsParams) -> Unit>(additionalButtons)
        }
        val isLiveStream by remember {
            derivedStateOf { playerStateHandler.currentTordanorMediaObject.streamType == StreamType.Live }
        }
        // showSettings becomes true once the player model holds a playerItem.
        val showSettings by remember {
            derivedStateOf { (playerStateHandler.playerState.value as PlayerModel).playerItem != null }
        }
        // Relaunches whenever the player state value or the media object changes. It copies the
        // subtitle, audio and video lists into hasTracks and re-applies the latest
        // additionalButtons.
        LaunchedEffect(key1 = playerStateHandler.playerState.value, key2 = playerStateHandler.currentTordanorMediaObject) {
            val playerModel = playerStateHandler.playerState.value as PlayerModel
            hasTracks.value = SettingsValues(
                subList = playerModel.subList,
                audio = playerModel.audioList,
                videoList = playerModel.videoList,
                isCanBeLive = playerStateHandler.currentTordanorMediaObject.isCanBeLive,
            )
            buttons = additionalButtons
        }
        // Null lists count as empty. For example, subtitles with empty data and audio with two
        // entries give a subtitles flag of false and a settings flag of true.
        val showSubtitlesButtonTemp = !hasTracks.value.subList?.data.isNullOrEmpty()
        val showSettingsButtonTemp = showSubtitlesButtonTemp || !hasTracks.value.audio?.data.isNullOrEmpty() || !hasTracks.value.videoList?.data.isNullOrEmpty()

        val focusManager = LocalFocusManager.current
        val controlsHelper = playerStateHandler.controlsHelper

        // Handles Back, arrows and the up/down hand-off. Each branch acts only on key-down but
        // consumes the key-up as well, so parents never see half of a handled press.
        val onKeyEvent = remember {
            Modifier.onKeyEvent { token ->
                controlsHelper?.onKeyEventNew(token)

                when {

                    // Back is always consumed here, so parent handlers never receive it.
                    token.key == Key.Back -> {
                        if (token.type == KeyEventType.KeyDown) {
                            backButtonKeyAction(token)
                        }
                        true
                    }
                    token.key == Key.DirectionRight -> {
                        if (token.type == KeyEventType.KeyDown) {
                            focusManager.moveFocus(FocusDirection.Right)
                        }
                        true
                    }
                    token.key == Key.DirectionLeft -> {
                        if (token.type == KeyEventType.KeyDown) {
                            focusManager.moveFocus(FocusDirection.Left)
                        }
                        true
                    }
                    token.key == Key.DirectionUp -> {
                        // Up hands focus to upRequester only for non-TV statistics types and only
                        // when a requester exists. Otherwise it returns false so the event
                        // bubbles.
                        if (playerStateHandler.currentTordanorMediaObject.mediaStatisticsType != MediaStatisticsType.TV) {
                            upRequester?.let {
                                if (token.type == KeyEventType.KeyDown) {
                                    it.saveRequest { }
                                }
                                true
                            } ?: false
                        } else false
                    }
                    token.key == Key.DirectionDown -> {
                        // Down also targets upRequester, but only when isProgressByDown is set. It
                        // defaults to false, so Down normally bubbles.
                        if (isProgressByDown) {
                            upRequester?.let {
                                if (token.type == KeyEventType.KeyDown) {
                                    it.saveRequest { }
                                }
                                true
                            } ?: false
                        } else false
                    }

                    else -> false
                }
            }
        }

        // Opens the settings panel in its Common state and passes settingsRequester so the panel
        // can tie focus back to the gear button.
        val onSettingsClick = remember {
            {
                extendedStateController.updateExtendedState(
                    PlayerExtendedState.Settings(
                        settingsRequester,
                        PlayerSettingsState.Common(null),
                    ),
                )
            }
        }

        // The subtitles button keeps its own remembered FocusRequester. Its last argument is
        // whether any subtitle tracks exist.
        if (showSubtitles) StbPlayerSubtitlesButton(
            onKeyEvent.semantics {
                heading()
            },
            onUpdateExtendedState,
            remember {
                FocusRequester()
            },
            playerStateHandler,
            showSubtitlesButtonTemp,
        )

        // Caller-supplied buttons get the settings and subtitle flags, the live flag, the state
        // callback and the shared key modifier, so they navigate like the built-in buttons.
        buttons(
            StbPlayerAdditionalButtonsParams(
                showSettingsButtonTemp,
                onUpdateExtendedState,
                onKeyEvent,
                isLiveStream,
                playerStateHandler,
                null,
                showSubtitlesButtonTemp,
            ),
        )

        if (showSettings) {
            // The gear button registers settingsRequester as its requester. It is passed the same
            // Settings state that onSettingsClick pushes.
            StbPlayerButton(
                modifier = onKeyEvent.semantics {
                    heading()
                },
                click = onSettingsClick,
                iconRes = R.drawable.stb_player_gear,
                state = PlayerExtendedState.Settings(settingsRequester, PlayerSettingsState.Common(null)),
                extendedStateFunc = onUpdateExtendedState,
                requester = settingsRequester,
                playerStateHandler = playerStateHandler,
                isOn = showSettingsButtonTemp,
                hintId = R.string.settings,
            )
        }

        val focusHelper = LocalFocusHelper.current
        // Wait one frame so the buttons are laid out before focus is requested
        LaunchedEffect(Unit) {
            // This gives the same one-frame deferred focus request as the rewind container, issued
            // once per entry into composition.
            awaitFrame()
            focusHelper.checkByIdAndRequest(buttonsContainerRequester)
        }
    }
}

/**
 * The button row of the locked and geo-blocked controls: the caller's buttons, then subtitles and
 * settings. With isFocused the row takes focus once it is laid out; the subtitles button shows
 * only with pictureInPictureButtonsVisible.
 */
@Composable
fun StbPlayerControlsButtons(
    controlsModifier: Modifier,
    handler: StbPlayerStateHandler,
    controller: StbPLayerExtendedStateController,
    movementsFocusRequester: FocusRequester,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable RowScope.() -> Unit,
    isFocused: Boolean,
    pictureInPictureButtonsVisible: Boolean,
) {
    // The requester is remembered here so the focus request below reaches the same group the
    // container registers.
    val buttonsContainerRequester = remember { FocusRequester() }
    // The Boolean result of backButtonKeyAction is dropped, because the container always consumes
    // Back itself. Extra buttons are wrapped in a Row to give them a RowScope. With upRequester
    // null, Up and Down are never consumed.
    StbPlayerControlsMainButtonsContainer(
        modifier = controlsModifier,
        playerStateHandler = handler,
        extendedStateController = controller,
        backButtonKeyAction = { backButtonKeyAction(it) },
        settingsRequester = movementsFocusRequester,
        additionalButtons = { Row(verticalAlignment = Alignment.CenterVertically) { additionalButtons() } },
        upRequester = null,
        buttonsContainerRequester = buttonsContainerRequester,
        showSubtitles = pictureInPictureButtonsVisible,
    )
    // When isFocused is set, focus is requested again after one frame, in addition to the
    // container's own request through the focus helper.
    if (isFocused) {
        LaunchedEffect(Unit) {
            awaitFrame()
            buttonsContainerRequester.saveRequest { }
        }
    }
}
