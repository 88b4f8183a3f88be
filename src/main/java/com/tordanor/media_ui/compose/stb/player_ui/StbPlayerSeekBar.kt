/*
 * Renders the set-top-box player's seek bars in Compose: one for ad playback and one for regular
 * playback. Each is a focusable box that layers a shared background track under a canvas drawn
 * from the seek state controller's bar state. Focus is tracked through an interaction source, and
 * the focused flag feeds both the track and the content drawing. Helpers handle the first focus
 * request, key presses and disposal. The regular bar builds its labels from the bar state and the
 * current controls state, and it measures placeholder templates so the label widths stay fixed
 * while the values change.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.media_ui.compose.stb.LocalFocusHelper
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

@Composable
fun StbPlayerAdsSeekBar(modifier: Modifier, playerStateHandler: StbPlayerStateHandler) {
    // The same interaction source is passed to focusable and to the disabled clickable, so the
    // focus flag collected on the next line reflects this box's focus.
    val remoteEventHandler = remember { MutableInteractionSource() }
    val focusState = remoteEventHandler.collectIsFocusedAsState()
    val seekBarFocusRequester = remember { FocusRequester() }
    val focusHelper = LocalFocusHelper.current

    // Keyed on Unit, so focus handling starts once when the bar enters composition and is
    // cancelled when it leaves.
    LaunchedEffect(Unit) {
        handleSeekBarFocus(focusHelper, seekBarFocusRequester, playerStateHandler)
    }

    val navBarController = LocalNavBarController.current

    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The focus requester comes before focusable so requests made through it land on this box.
        // The click handler is empty and disabled, which leaves key input to onKeyEvent.
        Box(modifier
                .focusRequester(seekBarFocusRequester)
                .focusable(true, remoteEventHandler)
                .clickable(remoteEventHandler, null, onClick = {}, enabled = false)
                .semantics { }
                .onKeyEvent { handleMenuKey(it, navBarController, seekBarFocusRequester) },
            contentAlignment = Alignment.BottomCenter) {

            // Cleanup is delegated to StbPlayerSeekBarOnDispose, which receives this effect scope
            // to build the dispose result.
            DisposableEffect(Unit) {
                StbPlayerSeekBarOnDispose(this, playerStateHandler)
            }

            // Box draws its children in order, so the plain track is painted first and the ad
            // progress and time are drawn over it.
            StbProgressLineNotColoredStable(focusState.value)

            StbPlayerAdsSeekBarContent(playerStateHandler)
        }
    }
}

@Composable
fun StbPlayerAdsSeekBarContent(playerStateHandler: StbPlayerStateHandler) {
    // A local state seeded with the controller's current value, so the first frame already has
    // data. collectAdsBarState then writes later values into it.
    val barState = remember { mutableStateOf(playerStateHandler.seekStateController.barState.value) }

    LaunchedEffect(Unit) {
        collectAdsBarState(playerStateHandler, barState)
    }

    val textSize = MaterialTheme.typography.labelLarge.copy(appColors.textAndIcons.primary)
    val textMeasurer = rememberTextMeasurer()
    // Measured once from a fixed time template, which gives the drawing code a text size that does
    // not shift as the digits change.
    val baseTextLayoutResult: TextLayoutResult =
        remember { textMeasurer.measure(text = AnnotatedString("00:00:00"), style = textSize) }

    val appColors = appColors
    val backgroundColor = Color.White.copy(alpha = 0.2f)
    val yellow = appColors.additional.yellow
    val strokeW = appDimens.value12dp
    val appDimens = appDimens
    val middleY = appDimens.value8dp
    val textColor = appColors.textAndIcons.primary

    Canvas(modifier = Modifier.fillMaxSize()) {
        // Colors are passed as their packed 64-bit value reinterpreted as Long. The draw helper
        // returns a DrawScope function that is invoked immediately on this scope.
        StbSeekBarTimeDraw(middleY, strokeW, appDimens, backgroundColor.value.toLong(), yellow.value.toLong(), textMeasurer, textSize, baseTextLayoutResult, textColor.value.toLong(), barState)(this)
    }
}

@Composable
fun StbPlayerSeekBar(modifier: Modifier, playerStateHandler: StbPlayerStateHandler, progressRequester: FocusRequester,
                     controlsState: StbControlsState, pauseRequester: FocusRequester, isFocusEnabled: Boolean) {
    val remoteEventHandler = remember { MutableInteractionSource() }
    val focusState = remoteEventHandler.collectIsFocusedAsState()
    val focusHelper = LocalFocusHelper.current

    // Re-runs whenever the controls state or this bar's focus changes, cancelling the previous run
    // first.
    LaunchedEffect(controlsState, focusState.value) {
        syncSeekBarFocus(playerStateHandler, focusHelper, progressRequester, focusState)
    }

    val navBarController = LocalNavBarController.current
    val screenHint = LocalPlayerScreenHint.current
    // When focus is disabled the box gets neither the requester nor focusable, but the key handler
    // is attached in both cases.
    Box(modifier = (if (isFocusEnabled) modifier
                .focusRequester(progressRequester)
                .focusable(true, remoteEventHandler) else modifier)
                   .onKeyEvent {
                   StbPlayerSeekBarKeyHandler(navBarController, progressRequester, playerStateHandler, pauseRequester, controlsState, screenHint)(it)
            },
        contentAlignment = Alignment.BottomCenter) {

        // Runs once when the box enters composition and asks focusHelper to move focus to the
        // progress requester.
        LaunchedEffect(Unit) {
            requestProgressFocusAfterFrame(focusHelper, progressRequester)
        }

        DisposableEffect(Unit) {
            StbPlayerSeekBarOnDispose(this, playerStateHandler)
        }

        StbProgressLineNotColoredStable(focusState.value)
        StbPlayerSeekBarContent(playerStateHandler, focusState.value)
    }
}

@Composable
fun StbPlayerSeekBarContent(playerStateHandler: StbPlayerStateHandler, isFocused: Boolean) {
    val appColors = appColors

    // Collected with lifecycle awareness, so updates pause while the owner is below the started
    // state.
    val barState = playerStateHandler.seekStateController.barState.collectAsStateWithLifecycle()

    val textSize = MaterialTheme.typography.titleLarge.copy(appColors.textAndIcons.primary)

    val textMeasurer = rememberTextMeasurer()
    val backgroundColor = appColors.surface.opacityLight20
    val currentValueShaderColorFirst =  appColors.surface.constantLight
    val currentValueShaderColorOther =  appColors.surface.constantLight
    // Remembered per appColors, so the brush is rebuilt only when the colors object changes.
    val currentValueShaderColor = remember(appColors) {
        Brush.horizontalGradient(
            colors =
            listOf(
                currentValueShaderColorFirst,
                currentValueShaderColorOther
            )
        )
    }
    val startColor =  appColors.accent.secondary.grad90f
    val endColor =  appColors.accent.tertiary.grad90f
    val strokeW =  appDimens.value16dp
    val strokeototo =  appDimens.value16dp
    val middleY =  appDimens.value16dp
    val textColor =  appColors.textAndIcons.primary

    val appDimens =  appDimens

    val mediaStreamType = playerStateHandler.currentTordanorMediaObject.streamType
    val currentControlsState = playerStateHandler.controlsHelper?.controlsState?.value
    // True only for Rewind controls on a live stream. In that case the label shows clock time
    // instead of a duration.
    val isRewindPlayerPlaying = remember(currentControlsState, mediaStreamType) {
        currentControlsState is StbControlsState.Rewind &&
                playerStateHandler.currentTordanorMediaObject.streamType == StreamType.Live
    }
    // Time is drawn only for Full controls on live streams whose statistics type is not TV.
    val shouldTimeBeDrawn = remember(
        playerStateHandler.currentTordanorMediaObject.mediaStatisticsType,
        currentControlsState,
        playerStateHandler.currentTordanorMediaObject.streamType == StreamType.Live
    ) {
        (currentControlsState is StbControlsState.Full) && (playerStateHandler.currentTordanorMediaObject.streamType == StreamType.Live) &&
                playerStateHandler.currentTordanorMediaObject.mediaStatisticsType != MediaStatisticsType.TV
    }
    // Empty for Rewind controls or when the bar is not on demand. Otherwise it holds the remaining
    // time, preferring the user-dragged state when one exists. Example: rewindDuration 3,600,000
    // and currentValue 600,000 give 3,000,000 ms, formatted with a leading minus.
    val minusTextSize = remember(currentControlsState, barState.value.userBarState, barState.value) {
        if (currentControlsState is StbControlsState.Rewind || barState.value.isOnDemand.not()) {
            ""
        } else {
            "-" + DateFormatUtilsProvider.utils.formVideoTimeStringByDuration(
                durationInMillis = (barState.value.userBarState ?: barState.value).rewindDuration - (barState.value.userBarState ?: barState.value).currentValue,
                isShortFormatUsed = true, labelSeparator = ":", isSecondVisible = false, isFullHourVisible = true, isShortLabelUsed = true
            )
        }
    }

    // Null when there is no remaining-time text, so nothing is measured.
    val measuredMinusText = remember(minusTextSize, textSize, textMeasurer) {
        if (minusTextSize.isNotEmpty()) textMeasurer.measure(AnnotatedString(minusTextSize), textSize) else null
    }
    // Placeholder used to measure the widest possible remaining time text
    val minusText = remember(minusTextSize) { if (minusTextSize.isNotEmpty()) "-88:88:88" else "" }

    // Measures the placeholder rather than the live text, so the width reserved for the remaining
    // time stays constant.
    val advancedLaunchMinusTextMeasured = remember(minusText, textSize, textMeasurer) {
        if (minusText.isNotEmpty()) textMeasurer.measure(AnnotatedString(minusText), textSize) else null
    }

    val userBarState = barState.value.userBarState?.currentValue
    val currentValue = barState.value.currentValue
    val duration = barState.value.duration
    val startTime = barState.value.startTime
    val conditionCurrentTime = barState.value.conditionCurrentTime

    // The first matching branch wins. Rewind on a live-like-on-demand bar adds the position to
    // startTime, and plain rewind adds it to conditionCurrentTime. Otherwise startTime is shown as
    // a clock, or for VOD the position is shown as a duration. A missing base time counts as zero.
    // Example: startTime 1,000 and a position of 5,000 format 6,000 ms with seconds.
    val tiempito = remember(userBarState, currentValue, duration, startTime, conditionCurrentTime, currentControlsState) {
        if (isRewindPlayerPlaying && barState.value.isLiveLikeOnDemand) {
            DateFormatUtilsProvider.utils.formatMillisToClockTimeWithSeconds(
                (barState.value.startTime ?: 0L) + (barState.value.userBarState ?: barState.value).currentValue
            )
        } else if (isRewindPlayerPlaying) {
            DateFormatUtilsProvider.utils.formatMillisToClockTimeWithSeconds(
                (barState.value.conditionCurrentTime ?: 0L) + (barState.value.userBarState ?: barState.value).currentValue
            )
        } else if (barState.value.startTime != null && shouldTimeBeDrawn) {
            DateFormatUtilsProvider.utils.formatMillisToClockTime(barState.value.startTime ?: 0L)
        } else if (playerStateHandler.currentTordanorMediaObject.streamType == StreamType.Vod){
            DateFormatUtilsProvider.utils
                .formVideoTimeStringByDuration(
                    (userBarState ?: barState.value.currentValue),
                    isShortFormatUsed = true, labelSeparator = ":", isSecondVisible = false, isFullHourVisible = true, isShortLabelUsed = true
                )
        } else {""}
    }

    val drawAbleText = tiempito
    val measuredDrawableText = remember(drawAbleText, textSize, textMeasurer) {
        if (drawAbleText.isNotEmpty()) textMeasurer.measure(AnnotatedString(drawAbleText), textSize) else null
    }

    // Template used to measure the width of the time text
    val zeroTime = remember(playerStateHandler.currentTordanorMediaObject.streamType) {
        // Non-VOD streams in 12-hour format get an AM suffix in the template, so the reserved
        // width also covers the clock suffix.
        if (playerStateHandler.currentTordanorMediaObject.streamType != StreamType.Vod && !DateFormatUtilsProvider.utils.is24TimeFormat()) "00:00:00 AM" else "00:00:00"
    }
    val measuredZeroTime = remember(zeroTime, textSize, textMeasurer) {
        textMeasurer.measure(AnnotatedString(zeroTime), textSize)
    }

    val progressFontPadding = appDimens.value4dp
    // All measurements, colors and labels are computed before the canvas, so the draw helper only
    // receives finished values.
    Canvas(modifier = Modifier.fillMaxSize()) {
        StbSeekBarCanvasDraw(middleY, strokeototo, isFocused, appDimens, backgroundColor.value.toLong(), startColor, currentValueShaderColor, strokeW, endColor,
            currentControlsState, drawAbleText, progressFontPadding, advancedLaunchMinusTextMeasured,
            measuredZeroTime, textColor.value.toLong(), measuredDrawableText, isRewindPlayerPlaying, measuredMinusText, barState)(this)
    }
}

@Composable
fun StbProgressLineNotColoredStable(isFocused: Boolean) {
    val appColors = appColors
    val backgroundColor = appColors.surface.opacityLight20

    val strokeW =  appDimens.value16dp
    val strokeototo =  appDimens.value16dp
    val middleY =  appDimens.value8dp

    // Fills the parent, so the track spans the same area as the progress content drawn over it.
    Canvas(modifier = Modifier
        .fillMaxHeight()
        .fillMaxWidth()) {
        // Draws only the uncolored background track, and the focus state is forwarded to the line
        // drawing.
        StbSeekBarLineDraw(middleY, isFocused, strokeototo, strokeW, backgroundColor.value.toLong())(this)
    }
}
