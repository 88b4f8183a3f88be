/*
 * Draws the ad overlay in the player's bottom controls: a rounded label row showing "ad N of M",
 * followed by a skip control chosen by the current `AdsSkipType`. Ad data and skip type come from
 * `AdsController` flows, which are collected in a lifecycle-aware way. For a skippable ad,
 * `StbPlayerSkipBlock` owns the active flag. `StbPlayerAdsCircularTimer` watches the player
 * position and sets that flag once the skip offset is reached. `StbPlayerSkipAdsButton` then draws
 * the circular progress button and takes focus. A `Full` skip type instead shows a plain "Skip"
 * row that is clickable at once.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.media_ui.R
import com.tordanor.media_ui.players.exo_media3.AdsData
import com.tordanor.media_ui.players.exo_media3.AdsSkipType
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun BottomAdsRowFLow(modifier: Modifier, isVisible: Boolean, adsController: AdsController?, interactionSource: InteractionSource) {
    val density = LocalDensity.current

    val radius = with(density) { 4.dp.toPx() }

    val backgroundColor = playerActiveColor

    val compositor = Compositors.current
    val localizator = compositor.localizator

    // Null when there is no controller, in which case no count label is drawn.
    val adsData = adsController?.watchAdsData()?.collectAsStateWithLifecycle()?.value

    var controlPaddingEnd = 16.dp

    // Outer row paints the rounded background behind the ad count label.
    Row(
        modifier = modifier
            .padding(end = controlPaddingEnd)
            .drawWithCache {
                onDrawBehind {
                    drawRoundRect(
                        color = backgroundColor,
                        cornerRadius = CornerRadius(radius),
                    )
                }
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val textColor = LocalColors.current.backgroundPrimary

            if (adsData != null) {
                StbPlayerAdsCountLabel(localizator = localizator, adsData = adsData, textColor = textColor)
            }
        }
    }

    // Without a controller no skip control is shown at all.
    if (adsController != null) {
        // `Non` draws nothing, `Skippable` shows a countdown before skipping, and `Full` allows
        // skipping at once.
        when (val skipType = adsController.watchAdsSkipType().collectAsStateWithLifecycle().value) {
            is AdsSkipType.Non -> Unit
            is AdsSkipType.Skippable -> {
                StbPlayerSkipBlock(modifier = modifier, adsController = adsController, skippableAdsData = skipType)
            }
            is AdsSkipType.Full -> {
                // Same rounded background as the label row, but the whole row acts as the skip
                // button.
                Row(
                    modifier = modifier
                        .drawWithCache {
                            onDrawBehind {
                                drawRoundRect(
                                    color = backgroundColor,
                                    cornerRadius = CornerRadius(radius),
                                )
                            }
                        }
                        .touchFlickerClickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { adsController.skipAds(skipType) },
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 10.dp, vertical = 4.dp),
                        text = "Skip",
                        maxLines = 1,
                        style = PlexTheme.typography.p16Medium.copy(color = LocalColors.current.backgroundPrimary),
                    )

                    Icon(
                        painter = painterResource(id = R.drawable.ic_skip_ads),
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .size(16.dp),
                        contentDescription = null,
                        tint = LocalColors.current.backgroundPrimary,
                    )
                }
            }
        }
    }
}

@Composable
internal fun StbPlayerSkipBlock(modifier: Modifier, adsController: AdsController, skippableAdsData: AdsSkipType.Skippable) {
    // Held locally here so both the timer callback and the click handler can change it.
    var isSkipButtonActive by remember { mutableStateOf(false) }

    // A new skippable ad starts with an inactive skip button.
    LaunchedEffect(skippableAdsData) {
        isSkipButtonActive = false
    }

    StbPlayerAdsCircularTimer(
        modifier = modifier,
        skippableAdsData = skippableAdsData,
        isSkipButtonActive = isSkipButtonActive,
        onClick = {
            isSkipButtonActive = false
            adsController.skipAds(skippableAdsData)
        },
        onTimerFinished = { isSkipButtonActive = true },
    )
}

@Composable
internal fun StbPlayerAdsCircularTimer(
    modifier: Modifier,
    skippableAdsData: AdsSkipType.Skippable,
    isSkipButtonActive: Boolean,
    onClick: () -> Unit,
    onTimerFinished: () -> Unit,
) {
    val playerStateHandler = LocalStbPlayerStateHandler.current
    // Holds the seconds left in the countdown, which is shown in the button label.
    var remainingTime by remember { mutableLongStateOf(skippableAdsData.estimatedTimeOffsetForSdkMainPlayer) }
    var isVisible by remember { mutableStateOf(false) }

    LaunchedEffect(skippableAdsData) {
        // Waits 150 ms before the countdown button first appears.
        delay(150L)
        isVisible = true
        // Counts down the seconds left until the ad may be skipped.
        playerStateHandler.seekStateController.barState.collect {
            // The threshold is the offset in milliseconds rounded to whole seconds, e.g. 5400 ms
            // gives 5 s and 5500 ms gives 6 s. Every emission at or past it calls
            // `onTimerFinished` again and clears `isVisible`; an active skip button stays shown.
            if (it.positionSeconds >= (skippableAdsData.estimatedTimeOffsetForSdkMainPlayer / 1000f).roundToInt()) {
                onTimerFinished()
                isVisible = false
            } else {
                // Integer seconds left, e.g. offset 8000 ms at position 3 s gives (8000 - 3000) /
                // 1000 = 5, and offset 5400 ms at position 2 s gives 3400 / 1000 = 3.
                remainingTime = (
                    skippableAdsData.estimatedTimeOffsetForSdkMainPlayer
                        + -it.positionSeconds * 1000
                    ) / 1000
            }
        }
    }

    // Drawn while counting down, and kept on screen after the countdown once the button is active.
    if (isVisible || isSkipButtonActive) {
        StbPlayerSkipAdsButton(
            modifier = modifier,
            circularLabel = "Skip in\n$remainingTime",
            isActive = isSkipButtonActive,
            circularDuration = skippableAdsData.estimatedTimeOffsetForSdkMainPlayer.toInt(),
            onClick = onClick,
        )
    }
}

@Composable
internal fun StbPlayerSkipAdsButton(
    modifier: Modifier,
    circularLabel: String,
    isActive: Boolean,
    circularDuration: Int,
    onClick: () -> Unit,
) {
    // Remembered so the same requester stays attached to the button across recompositions.
    val focsRequester = remember { FocusRequester() }

    // With a 1000 ms step the progress ring advances once per second over `circularDuration`.
    CircularProgressLayoutBox(
        circularLabel = circularLabel,
        isReady = isActive,
        onClick = onClick,
        circularPrimaryColor = LocalColors.current.assistantBackgroundPrimary,
        circularSecondaryColor = LocalColors.current.assistantBackgroundSecondary,
        circularDuration = circularDuration,
        circularStrokeWidth = 2.dp,
        circularStepMillis = 1000L,
        content = {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_skip_ads),
                    modifier = Modifier.size(16.dp),
                    contentDescription = null,
                    tint = LocalColors.current.backgroundPrimary,
                )
            }
        },
        contentSize = 50.dp,
        modifier = modifier,
        focusRequester = focsRequester,
    )

    // Focus is requested one frame later, once the button is laid out.
    LaunchedEffect(isActive) {
        // Focus is taken only when the button becomes active, not when it turns inactive.
        if (isActive) {
            awaitFrame()
            focsRequester.requestFocus()
        }
    }
}

@Composable
internal fun StbPlayerAdsCountLabel(localizator: AppLocalizator, adsData: AdsData, textColor: Color) {
    var labelText by remember { mutableStateOf<String?>(null) }

    // Runs again for each new `adsData`, so the label follows the current ad.
    LaunchedEffect(adsData) {
        // The index is zero-based, hence the +1. A null `adsCount` falls back to the current
        // position, e.g. index 2 with no count gives "3" and "3".
        labelText = localizator.translateStringRes(
            R.string.ad_current_of_amount,
            arrayOf((adsData.index + 1).toString(), (adsData.adsCount ?: (adsData.index + 1)).toString()),
        )
    }

    // Shows an empty string until the effect has filled in the translated text.
    Text(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 4.dp),
        text = labelText ?: "",
        style = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = textColor,
        ),
    )
}
