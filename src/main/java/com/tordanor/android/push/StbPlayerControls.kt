/*
 * Compose rows for the set-top-box player's bottom controls. StbPlayerBaseControlsFull and
 * StbPlayerTvControlsFull lay out, from left to right, an optional play/pause button, the seek bar
 * and the right-hand control buttons. The buttons appear only in the Full controls state, and a
 * fixed spacer takes their place otherwise. The TV variant also shows info content for TV-type
 * media and hides the seek bar when progress is disabled or the media is of TV type.
 * StbPlayerObjectControlsPaid places info content and a sign-in or how-to-watch button, built by
 * StbPlayerBottomButtonNew, beside the control buttons. Every row reads playback state from the
 * shared StbPlayerStateHandler, and its controls helper's last state, when it is Rewind, hides or
 * disables parts.
 */
package com.tordanor.android.push

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerControlsButtons
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerSeekBar
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.settings.StbPlayerPlayPauseButton
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.draw.clip
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.media_ui.cast.StbTextTitle3Bold
import com.tordanor.media_ui.compose.entity.PlayerInfoParams
import androidx.compose.runtime.derivedStateOf
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.media_ui.compose.stb.StbControlsState.Full
import com.tordanor.media_ui.compose.stb.StbControlsState.Rewind

/**
 * In Full state the bar shows play/pause, the seek bar and the control buttons; in any other state
 * only the seek bar appears, between two 80dp spacers.
 */
@Composable
fun StbPlayerBaseControlsFull(
    playerStateHandler: StbPlayerStateHandler,
    progressRequester: FocusRequester,
    controlsState: StbControlsState,
    extendedStateController: StbPLayerExtendedStateController,
    settingsRequester: FocusRequester,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable RowScope.() -> Unit,
    params: InternalFeatureParams? = null,
    isCastInProgress: Boolean = false,
    isCastButtonAvailable: Boolean,
) {
    // Width of the right-hand controls block: about a third of the screen width
    val controlsWidth = LocalConfiguration.current.run { remember { (screenWidthDp * 0.336).dp } }
    // remember has no keys, so the first backButtonKeyAction stays captured and a different lambda
    // passed on recomposition is not picked up here.
    val focusBackButtonModifier = remember { Modifier.onKeyEvent { backButtonKeyAction(it) } }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Spacer(modifier = Modifier.width(getAppDimens().value80dp))
        // Play/pause is hidden while the last controls state was Rewind, and its
        // controls-can-be-shown flag follows isCastInProgress.
        if (controlsState == StbControlsState.Full) {
            StbPlayerPlayPauseButton(
                modifier = focusBackButtonModifier
                    .height(getAppDimens().value56dp)
                    .align(Alignment.CenterVertically),
                alphaStartAnimationDelay = 0.dp,
                stateHandler = playerStateHandler,
                canBeShown = playerStateHandler.controlsHelper?.lastState != StbControlsState.Rewind,
                isControlsCanBeShown = isCastInProgress,
            )
            Spacer(modifier = Modifier.width(getAppDimens().value40dp))
        }

        // weight(1f) lets the seek bar take all the width left over by the fixed-width items
        // around it.
        StbPlayerSeekBar(
            modifier = Modifier
                .weight(1f)
                .height(getAppDimens().value88dp),
            handler = playerStateHandler,
            progressRequester = progressRequester,
            controlsState = controlsState,
            true,
            null,
        )
        // Outside Full, this spacer matches the 80dp left margin, so the seek bar has equal insets
        // on both sides.
        if (controlsState == StbControlsState.Full) {
            // The playlist button is always off here, and the other buttons are hidden while the
            // last controls state was Rewind.
            StbPlayerControlsButtons(
                modifier = Modifier
                    .width(controlsWidth)
                    .height(getAppDimens().value56dp)
                    .align(Alignment.CenterVertically),
                handler = playerStateHandler,
                extendedStateController = extendedStateController,
                settingsRequester = settingsRequester,
                backButtonKeyAction = backButtonKeyAction,
                additionalButtons = additionalButtons,
                isPlaylistButtonCanBeShown = false,
                isControlsCanBeShown =
                playerStateHandler.controlsHelper?.lastState != StbControlsState.Rewind,
                params = params,
                isCastButtonAvailable = isCastButtonAvailable,
            )
        } else {
            Spacer(modifier = Modifier.width(getAppDimens().value80dp))
        }
    }
}

/**
 * Bottom row of the paid player's object controls: the info content with a
 * "how to watch" / "sign in to watch" button, and the player control buttons.
 */
@Composable
fun StbPlayerObjectControlsPaid(
    playerStateHandler: StbPlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
    settingsRequester: FocusRequester,
    backButtonKeyAction: (Any) -> Unit,
    additionalButtons: @Composable RowScope.() -> Unit,
    infoContent: @Composable (PlayerInfoParams) -> Unit,
    internalFeatureParams: InternalFeatureParams
) {
    // For example, a 960dp-wide screen gives 960 × 0.42135417 ≈ 404.5dp for the control buttons;
    // remember without keys keeps the width from the first composition.
    val configuration = LocalConfiguration.current
    // Control buttons take a fixed share of the screen width
    val halfItemSize = remember {
        (configuration.screenWidthDp * 0.42135417f).dp
    }.value

    // Focus target of the bottom button; it is requested when the session has ended.
    val infoRequester = remember { FocusRequester() }

    // Remembered without keys, so the click stays bound to the playerStateHandler from the first
    // composition.
    val click: () -> Unit = remember { { bottomButtonsClick(playerStateHandler) } }

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.Bottom,
    ) {
        Column(
            modifier = Modifier.weight(1.0f),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // The info content receives the current media object and the feature params together
            // in one PlayerInfoParams.
            infoContent(PlayerInfoParams(playerStateHandler.currentTordanorMediaObject, internalFeatureParams))

            Spacer(modifier = Modifier.height(getAppDimens().value30dp))

            // The label depends on the mode, sign in to watch in guest mode and how to watch
            // otherwise, and both labels run the same click.
            StbPlayerBottomButtonNew(
                Modifier.padding(start = getAppDimens().value80dp),
                LocalAppLocalizator.current.translateStringRes(
                    if (AppConfigProvider.config.isGuestMode) R.string.sign_in_to_watch
                    else R.string.how_to_watch),
                click,
                infoRequester,
            )

            // Re-runs each time the media object's access properties change; if the session has
            // ended by then, the bottom button takes the focus.
            LaunchedEffect(playerStateHandler.currentTordanorMediaObject.itemAccessProperties) {
                if (playerStateHandler.isSessionEnded) {
                    infoRequester.requestFocus()
                }
            }
        }

        Spacer(
            modifier = Modifier
                .width(getAppDimens().value12dp)
        )

        // Fixed width from halfItemSize, while the info column's weight(1f) takes what is left of
        // the row after this block and the 12dp spacer.
        StbPlayerControlsButtons(
            Modifier
                .width(halfItemSize.dp)
                .height(getAppDimens().value56dp),
            playerStateHandler,
            extendedStateController,
            settingsRequester,
            backButtonKeyAction,
            additionalButtons,
            true,
            false,
            internalFeatureParams,
        )
    }
}

/**
 * Focusable text button for the remote. A click runs click, and focus comes through requester. It
 * draws the accent gradient when focused and a light translucent fill otherwise, and D-pad Up
 * passes focus on through searchUpperRequester.
 */
@Composable
fun StbPlayerBottomButtonNew(modifier: Modifier, string: String, click: () -> Unit, requester: FocusRequester) {
    // Holds whether the button is focused, written by the focus-change callback.
    val state = remember {
        mutableStateOf(false)
    }
    val value8dp = getAppDimens().value8dp
    val shape = remember { RoundedCornerShape(value8dp) }
    val gradient = getAppColors().accent.primary.changeDarkGradientDegree(135f)
    val opacityLight10 = getAppColors().surface.opacityLight10
    // Remembered without keys, so the shape, gradient and fill from the first composition stay in
    // use even if the app colors change later.
    val colors = remember {
        val focusedModifier = Modifier.clip(shape).background(gradient, shape)
        val normalModifier = Modifier.background(opacityLight10, shape)
        // StbDpadColors receives the normal look in the first and third positions and the focused
        // look in the second.
        StbDpadColors(normalModifier, focusedModifier, normalModifier)
    }
    val navController = LocalNavBarController.current
    val focusChangeAction: (Boolean) -> Unit = remember {
        { state.value = it }
    }

    val focusableModifier = modifier.stbDpadFocusable(
        onClick = click,
        focusChanged = focusChangeAction,
        focusRequester = requester,
        colors = colors,
    )

    // Rebuilt when the nav bar controller or requester changes. Only DPAD_UP is handled, and
    // searchUpperRequester's result decides whether the key is consumed; every other key returns
    // false and passes on.
    val centralTextKeyAction: (KeyEvent) -> Boolean = remember(navController, requester) {
        {
            var handle = false
            when (it.nativeKeyEvent.keyCode) {
                android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                    handle = searchUpperRequester(
                        requester,
                        navController,
                    )
                }
            }
            handle
        }
    }
    // The focusable modifier, with its clip and background, comes before the padding, so the focus
    // look covers the padded area around the text.
    StbTextTitle3Bold(
        text = string,
        modifier = focusableModifier
            .onKeyEvent(centralTextKeyAction)
            .padding(
                horizontal = getAppDimens().value40dp,
                vertical = getAppDimens().value25dp,
            ),
        color = getAppColors().textAndIcons.primary,
    )
}

/**
 * Bottom-aligned TV control bar: an optional info block above a row holding play/pause and the
 * seek bar, with the control buttons on the right in Full state.
 */
@Composable
fun StbPlayerTvControlsFull(
    playerStateHandler: StbPlayerStateHandler,
    progressRequester: FocusRequester,
    controlsState: StbControlsState,
    extendedStateController: StbPLayerExtendedStateController,
    settingsRequester: FocusRequester,
    backButtonKeyAction: ((KeyEvent) -> Boolean),
    additionalButtons: @Composable ((playerStateHandler: StbPlayerStateHandler) -> Unit),
    infoContent: @Composable ((playerStateHandler: StbPlayerStateHandler, buttonsRequester: FocusRequester) -> Unit),
    isEnabled: Boolean,
) {
    // For example, a 960dp-wide screen gives 960 × 0.336 ≈ 322.6dp, minus getDpByValue(5f), for
    // the buttons block; the width is fixed at the first composition.
    val configuration = LocalConfiguration.current
    val appDimens = getAppDimens()
    // The control buttons block takes about a third of the screen width.
    val buttonSize = remember {
        (configuration.screenWidthDp * 0.336).toFloat().dp - appDimens.getDpByValue(5f)
    }
    // The seek bar exists only when progress is enabled and the media is not of TV statistics
    // type; derivedStateOf re-evaluates this whenever any state those calls read changes.
    val isSeekBarEnable = remember {
        derivedStateOf { playerStateHandler.isProgressBarEnable() && playerStateHandler.getCurrentTordanorMediaObject().getMediaStatisticsType() != MediaStatisticsType.TV }
    }
    // Play/pause appears only in Full state and only on media that allows pausing.
    val isPauseButtonEnable = controlsState == Full && playerStateHandler.getCurrentTordanorMediaObject().isPauseEnable()

    Row(
        modifier = Modifier.fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // Info content appears only for TV-type media outside Rewind, and it is given
            // FocusRequester.Default.
            if (controlsState != Rewind && playerStateHandler.getCurrentTordanorMediaObject().getMediaStatisticsType() == MediaStatisticsType.TV) {
                infoContent.invoke(playerStateHandler, FocusRequester.Default)
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(
                    modifier = Modifier
                        .width(appDimens.value80dp),
                )

                if (isSeekBarEnable.value) {
                    // Remembered inside this branch, so the requester is dropped when the seek bar
                    // leaves composition and a new one is made when it comes back.
                    val pauseButtonRequester = remember {
                        FocusRequester()
                    }
                    if (isPauseButtonEnable) {
                        StbPlayerPlayPauseButton(
                            Modifier
                                .onKeyEvent(backButtonKeyAction)
                                .height(appDimens.value56dp)
                                .align(Alignment.CenterVertically),
                            0.dp,
                            focusRequester = pauseButtonRequester,
                            playerStateHandler = playerStateHandler,
                            isPaused = playerStateHandler.getCurrentTordanorMediaObject().isPaused(),
                            isEnabled = isEnabled,
                        )

                        Spacer(
                            modifier = Modifier
                                .width(appDimens.value26dp),
                        )
                    }
                    // The seek bar gets the pause requester only while the pause button is shown
                    // and null otherwise; the argument before it is whether the last controls
                    // state was Rewind.
                    StbPlayerSeekBar(
                        modifier = Modifier
                            .weight(1f)
                            .height(appDimens.value88dp),
                        playerStateHandler,
                        progressRequester,
                        controlsState,
                        playerStateHandler.controlsHelper?.lastState == Rewind,
                        if (isPauseButtonEnable) pauseButtonRequester else null,
                    )
                } else {
                    // Without a seek bar, a weighted spacer fills the inner row in its place.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
        // In Full state the control buttons appear; otherwise an 80dp spacer forms the right
        // margin.
        if (controlsState == Full) {
            // settingsRequester is passed as playFocusRequester, and cast is enabled only when the
            // last controls state was not Rewind and the media is not paused.
            StbPlayerControlsButtons(
                modifier = Modifier
                    .width(buttonSize)
                    .height(appDimens.value88dp),
                playerStateHandler = playerStateHandler,
                isDarkBackground = false,
                extendedStateController = extendedStateController,
                playFocusRequester = settingsRequester,
                backButtonKeyAction = backButtonKeyAction,
                additionalButtons = additionalButtons,
                isCastEnable = (playerStateHandler.controlsHelper?.lastState != Rewind && !(playerStateHandler.getCurrentTordanorMediaObject().isPaused())),
            )
        } else {
            Spacer(
                modifier = Modifier
                    .width(appDimens.value80dp),
            )
        }
    }
}
