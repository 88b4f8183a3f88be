/*
 * Builds the set-top-box player's control layer as one full-screen Box, driven by a single
 * StbPlayerStateHandler. StbPlayerControls reads the player state and the controls state and
 * passes them to the overlay, the top and bottom bars, the extended panel, the delayed loading
 * screen and the screen hint. The gradient overlay uses a modifier that StbPlayerControls builds
 * and passes to StbPlayerOverlayComponent. StbPlayerCircularProgress watches the player state on
 * its own. Play and pause analytics come from an effect keyed on the player state, with a
 * remembered last event to suppress repeats.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_ui.analytics.GtmAnalyticsUtils
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.LocalFocusHelper
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerControlsBottom
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlinx.coroutines.delay

/**
 * Most parameters go straight to StbPlayerControlsBottom. topInfoRequester reaches both the top
 * and bottom bars, extendedStateController reaches both the bottom bar and the external panel, and
 * setSpamTimeAction reaches only StbPlayerExternalComponent.
 */
@Composable
fun StbPlayerControls(
    playerStateHandler: StbPlayerStateHandler,
    progressRequester: FocusRequester,
    extendedStateController: StbPLayerExtendedStateController,
    backButtonKeyAction: (KeyEvent) -> Unit,
    additionalButtons: (FocusRequester?, (StbControlsState) -> Unit, () -> StbControlsState) -> Unit,
    extendedStateContent: @Composable (FocusRequester?, (KeyEvent) -> Unit) -> Unit,
    setPlayClick: (@Composable (PlayerItemNew) -> Unit)?,
    settingsRequester: FocusRequester,
    bottomInfo: @Composable (PlayerItemNew) -> Unit,
    topInfoRequester: FocusRequester,
    controlsContainerRequester: FocusRequester,
    buttonsRequester: FocusRequester,
    moveLeft: ((PlayerItemNew, () -> Unit, Boolean) -> Unit)?,
    leftBottomRequester: FocusRequester,
    delayInvisibility: Boolean,
    setSpamTimeAction: (Long) -> Unit
) {
    // Reading playerState.value here ties this composable to player state changes, so each new
    // state recomposes it and restarts the effect below.
    val playerState = playerStateHandler.playerState.value.playerState
    val context = LocalContext.current
    // Starts as null, so the first PLAYING logs a play. For example, PLAYING then BUFFERING then
    // PLAYING logs only one play, because BUFFERING leaves the value at "play_content".
    var lastSentEvent by remember { mutableStateOf<String?>(null) }
    // Logs play/pause analytics once per transition, not on every recomposition
    LaunchedEffect(playerState) {
        // Read when the effect starts, so each event carries the statistics type of the media
        // object current at that transition.
        val currentPlayerEvent = playerStateHandler.currentTordanorMediaObject.mediaStatisticsType.name
        if (playerState == PlayerModel.PlayerState.PLAYING) {
            if (lastSentEvent != "play_content") {
                lastSentEvent = "play_content"
                GtmAnalyticsUtils.forceLogClick(
                    "play_content",
                    currentPlayerEvent,
                    context,
                    "stb_player_controls"
                )
            }
        } else if (playerState == PlayerModel.PlayerState.PAUSE || playerState == PlayerModel.PlayerState.STOPPED || playerState == PlayerModel.PlayerState.ENDED) {
            // A pause is logged only after a logged play, so PAUSE, STOPPED or ENDED with no play
            // before it sends nothing. States other than PLAYING, PAUSE, STOPPED and ENDED leave
            // lastSentEvent as it is.
            if (lastSentEvent == "play_content") {
                lastSentEvent = "pause_content"
                GtmAnalyticsUtils.forceLogClick(
                    "pause_content",
                    currentPlayerEvent,
                    context,
                    "stb_player_controls"
                )
            }
        }
    }

    // The gradient below is remembered with no keys, so it keeps the color from the first
    // composition.
    val backgroundColor = Color(android.graphics.Color.parseColor("#111111"))
    val backgroundControlsGradient = remember {
        Modifier.drawWithCache {
            // The gradient runs down from transparent at the top to solid at 70% of the height,
            // then stays solid to the bottom. At a height of 1080 px, the solid part starts at 756
            // px. drawWithCache rebuilds the brush only when the size changes.
            val gradient = Brush.linearGradient(
                0f to Color.Transparent,
                0.7f to backgroundColor,
                1f to backgroundColor,
                start = Offset(0f, 0f),
                end = Offset(0f, size.height)
            )
            // The gradient is drawn after the content, so it lies over anything the modified Box
            // draws.
            onDrawWithContent {
                drawContent()
                drawRect(brush = gradient)
            }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // When controlsHelper or its state is null, this yields Gone(null), which
        // StbPlayerOverlayComponent treats as hidden.
        val tempStateControls = remember {
            derivedStateOf {
                playerStateHandler.controlsHelper?.controlsState?.value ?: StbControlsState.Gone(null)
            }
        }
        val focusHelper = LocalFocusHelper.current
        StbPlayerOverlayComponent(backgroundControlsGradient, playerStateHandler, tempStateControls.value)

        val playerHint = LocalPlayerScreenHint.current

        StbPlayerControlsTop(
            modifier = Modifier
                .align(Alignment.TopStart),
            state = tempStateControls.value,
            playerStateHandler,
            topInfoRequester
        )
        // The Boolean argument is true only when the current stream type is Live.
        StbPlayerControlsBottom(
            modifier = Modifier
                .align(Alignment.BottomStart),
            playerStateHandler,
            progressRequester,
            extendedStateController,
            backButtonKeyAction,
            additionalButtons,
            playerStateHandler.currentTordanorMediaObject.streamType == StreamType.Live,
            setPlayClick,
            settingsRequester,
            bottomInfo,
            controlsContainerRequester,
            buttonsRequester,
            topInfoRequester,
            moveLeft,
            leftBottomRequester,
            delayInvisibility
        )

        // Called after the bottom bar, so inside the Box the extended panel draws above it at the
        // top end.
        StbPlayerExternalComponent(
            modifier = Modifier
                .align(Alignment.TopEnd),
            extendedStateController,
            extendedStateContent,
            playerStateHandler,
            setSpamTimeAction
        )

        // The loading screen and the hint come last, so they draw over every control above.
        StbPlayerCircularProgress(playerStateHandler)
        StbPlayerScreenHint(playerStateHandler)
    }
}

@Composable
fun StbPlayerOverlayComponent(
    modifier: Modifier,
    playerStateHandler: StbPlayerStateHandler,
    controlsState: StbControlsState
) {
    // The overlay shows only while the controls are not Gone and the player is PLAYING,
    // PREPEARING, BUFFERING or PAUSE. Any other state draws no box.
    if (controlsState !is StbControlsState.Gone) {
        val startBackgroundState = remember {
            derivedStateOf {
                playerStateHandler.playerState.value.playerState == PlayerModel.PlayerState.PLAYING
                        || playerStateHandler.playerState.value.playerState == PlayerModel.PlayerState.PREPEARING
                        || playerStateHandler.playerState.value.playerState == PlayerModel.PlayerState.BUFFERING
                        || playerStateHandler.playerState.value.playerState == PlayerModel.PlayerState.PAUSE
            }
        }
        if (startBackgroundState.value) {
            // The passed modifier is applied after fillMaxSize, so its gradient spans the whole
            // screen.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .then(modifier)
            )
        }
    }
}

@Composable
fun StbPlayerCircularProgress(
    playerStateHandler: StbPlayerStateHandler
) {
    val showPlayerProgressOnTvState = remember {
        mutableStateOf(false)
    }
    val showPlayerProgressOnTvShowState = remember {
        derivedStateOf {
            showPlayerProgressOnTvState.value
        }
    }
    val item = playerStateHandler.playerState.value.playerState
    // Shows the loading screen only if preparing lasts longer than 2 seconds without an error
    LaunchedEffect(item) {
        // Resetting first hides the loading screen on every state change. A new state also cancels
        // a pending delay, because LaunchedEffect restarts; so PREPEARING for 1.5 s followed by
        // PLAYING never shows it.
        showPlayerProgressOnTvState.value = false
        // The error state is checked only once, when the effect starts. An error that arrives
        // during the 2-second wait does not restart this effect, because only the player state is
        // its key.
        if (playerStateHandler.playerState.value.playerState == PlayerModel.PlayerState.PREPEARING
            && (playerStateHandler.errorState.value == ErrorState.NoError)
        ) {
            delay(2000L)
            showPlayerProgressOnTvState.value = true
        }

    }
    if (showPlayerProgressOnTvShowState.value)
        StbLoadingPlayerScreen(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent, shape = RectangleShape)
        )
}
