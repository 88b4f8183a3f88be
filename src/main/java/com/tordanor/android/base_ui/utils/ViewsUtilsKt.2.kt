/*
 * Builds the mobile player's seek bar in Compose: a custom slider with two time labels underneath.
 * MobilePlayerSeekBarComponent owns a MobileBarState that starts Empty and is handed to a
 * media-keyed effect; that state decides whether the slider is enabled and whether its active
 * stages are coloured. The slider and its thumb share one MutableInteractionSource, and the drag
 * and hover flags collected from it drive a second effect. The left label keeps its own copy of
 * the seek controller's data, handed to an effect that restarts whenever the handler's current
 * media object changes.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2
import com.tordanor.android.utils.device.rememberCustomSliderV2State
import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.mobile.LocalOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2Colors
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2Defaults

// Mobile player seek bar: the slider with the left and right time hints below it.
@Composable
fun MobilePlayerSeekBarComponent(
    handler: MobilePlayerStateHandler,
    modifier: Modifier,
    state: VisibilityState,
) {
    val visibilityController = LocalMobileVisibleController.current
    val onScreenCoordinatesHelper = LocalOnScreenCoordinatesHelper.current
    // Keyed on Unit, so the callback returned by seekBarDisposeHandler(handler) is registered once
    // and runs only when this component leaves the composition, not when handler changes.
    DisposableEffect(Unit, effect = { onDispose(seekBarDisposeHandler(handler)) })

    // Shared by CustomSliderV2 and seekBarThumb below, so drags and hovers on either one reach the
    // same flags.
    val interactionSource = remember { MutableInteractionSource() }
    // While this stays Empty, the slider is disabled and its active stages are transparent; both
    // effects below receive this state.
    val mobileBarState = remember { mutableStateOf<MobileBarState>(MobileBarState.Empty) }
    val isDraggedState = interactionSource.collectIsDraggedAsState()
    val isHoveredState = interactionSource.collectIsHoveredAsState()

    // Remembered without keys, so both callbacks are built once with the helper and handler from
    // the first composition and keep those references across recompositions.
    val onValueChange: (Float) -> Unit = remember { seekBarOnValueChange(onScreenCoordinatesHelper, handler) }
    val onValueChangeFinished: () -> Unit = remember { seekBarOnValueChangeFinished(onScreenCoordinatesHelper, handler) }
    // Reading mobileBarState.value here subscribes this function, so a new bar state recomposes it
    // and is passed into rememberCustomSliderV2State.
    val sliderState = rememberCustomSliderV2State(mobileBarState.value, onValueChange, onValueChangeFinished)

    // Restarts whenever currentTordanorMediaObject changes, cancelling the coroutine for the
    // previous media. The drag flag is passed as State so the effect can read its live value
    // rather than the value at launch.
    LaunchedEffect(handler.currentTordanorMediaObject, block = {
        seekBarMediaEffect(handler, sliderState, isDraggedState, mobileBarState)
    })

    // Keyed on both flag values, so every start or end of a drag or hover cancels the running
    // seekBarHoverEffect and launches a fresh one.
    LaunchedEffect(isDraggedState.value, isHoveredState.value, block = {
        seekBarHoverEffect(visibilityController, onScreenCoordinatesHelper, isDraggedState, isHoveredState, mobileBarState)
    })

    // Same condition as enabled below. For example, isSeekEnable true with state Empty still gives
    // Color.Transparent, so played stages are not accented.
    val activeColor = if (mobileBarState.value.isSeekEnable && mobileBarState.value != MobileBarState.Empty) getAppColors().accent.secondary.startColor else Color.Transparent

    // The active line is always transparent, while inactive stages always use the accent start
    // colour.
    val colors: CustomSliderV2Colors = CustomSliderV2Defaults.colors(
        stagesActiveColor = activeColor,
        stagesInactiveColor = getAppColors().accent.secondary.startColor,
        stageDisableColor = getAppColors().surface.opacityLight10,
        lineActiveColor = Color.Transparent,
        lineInactiveColor = getAppColors().surface.opacityLight20,
        thumbColor = getAppColors().surface.constantLight,
        startDotColor = getAppColors().accent.secondary.endColor,
        endDotColor = getAppColors().accent.secondary.startColor
    )

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        CustomSliderV2(
            state = sliderState,
            modifier = Modifier
                .fillMaxWidth()
                .height(getAppDimens().value12dp),
            enabled = mobileBarState.value.isSeekEnable && mobileBarState.value != MobileBarState.Empty,
            colors = colors,
            interactionSource = interactionSource,
            thumb = { seekBarThumb(interactionSource = interactionSource, colors = colors, onScreenCoordinatesHelper) },
        )

        // Both hints share this Box and are pinned to opposite top corners. Box children overlap
        // instead of pushing each other aside.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (isTablet()) getAppDimens().value24dp else getAppDimens().value26dp),
            contentAlignment = Alignment.Center
        ) {
            // Layer properties come from VisibilityState through seekBarLeftLayer inside
            // graphicsLayer, rather than through the text or the modifier chain.
            MobilePlayerSeekBarLeftHint(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = getAppDimens().value3dp, top = getAppDimens().value8dp)
                    .graphicsLayer { seekBarLeftLayer(state) },
                handler = handler,
            )
            MobilePlayerSeekBarRightHint(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = getAppDimens().value8dp, end = getAppDimens().value3dp)
                    .graphicsLayer { seekBarRightLayer(state) },
                handler = handler,
            )
        }
    }
}

// Left time hint of the seek bar: current position for stable-duration media, otherwise the start clock time.
@Composable
fun MobilePlayerSeekBarLeftHint(
    modifier: Modifier,
    handler: MobilePlayerStateHandler,
) {
    // Initialised once from the controller's current value because remember has no key. Later
    // changes can reach it only through launchedLeftHintEffect, which is given this state.
    val seekBarData = remember { mutableStateOf(handler.seekStateController.mMenuItems.value) }

    LaunchedEffect(handler.currentTordanorMediaObject) {
        launchedLeftHintEffect(handler, seekBarData)
    }

    // timeHasPassed only gates the text and is never printed. For example, timeHasPassed set,
    // startTime null and no stable duration gives an empty string.
    val formattedTime =
        if (seekBarData.value.timeHasPassed != null || seekBarData.value.startTime != null) {
            if (seekBarData.value.isStableDuration) {
                DateFormatUtils.formVideoTimeStringByDuration(
                    seekBarData.value.currentPosition,
                    true,
                    ":",
                    false,
                    true,
                    true,
                )
            } else {
                // Copied to a local so the null check smart-casts; the clock format call also
                // takes the composition's Context.
                val startTime = seekBarData.value.startTime
                if (startTime != null) DateFormatUtils.formatMillisToClockTime(startTime, LocalContext.current) else ""
            }
        } else {
            ""
        }

    // A zero time while not playing shows a placeholder; a negative zero time shows nothing.
    val timeText = if ("-00:00:00" == "-$formattedTime" && !seekBarData.value.isPlaying) "- -:- -" else if ("-00:00:00" == formattedTime) "" else formattedTime

    // For example, "00:00:00" while playing matches neither check and is shown as is; while
    // paused, the same value shows the dashed placeholder.
    TextReserveR1B12Regular(
        modifier = modifier,
        color = getAppColors().textAndIcons.secondary,
        text = timeText,
    )
}
