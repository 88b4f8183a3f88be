/*
 * Renders the seek bar of a set-top-box player, turning remote-control key presses into seek,
 * play/pause and nav-bar actions and drawing the progress line on canvases. StbPlayerSeekBar owns
 * focus and key handling and stacks two layers in a Box: StbProgressLineNotColoredStable paints a
 * translucent band while focused, then StbPlayerSeekBarContent draws the progress track, the
 * position marker, the time label and the rewind icons. The content layer reads the handler's
 * seekStateController bar-state flow, copied into local Compose state, so each emission redraws
 * the canvas. A left or right key down sets the seek direction and starts seeking, and key up
 * clears activeIncreasing, as does leaving composition.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer

import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_core.IPlayerController
import com.tordanor.media_ui.compose.stb.LocalFocusHelper
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.LocalPlayerScreenHint
import kotlinx.coroutines.flow.collectLatest

/**
 * Focusable seek bar of the STB player: handles remote keys and draws the progress line.
 */
@Composable
fun StbPlayerSeekBar(
    modifier: Modifier,
    playerStateHandler: StbPlayerStateHandler,
    progressRequester: FocusRequester,
    controlsState: StbControlsState,
    isSelected: Boolean,
    firstRequesterProp: FocusRequester,
) {
    // One interaction source is shared by focusable and clickable, so isFocused reflects the focus
    // interactions these modifiers emit.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState()
    val focusHelper = LocalFocusHelper.current
    // Keyed on controlsState and the focus value, so the effect restarts on each focus change or
    // new controlsState instance. It only acts when focus is gained, calling the buffering init,
    // the focus-helper animation reset and the focus-dependent controls display in that order.
    LaunchedEffect(key1 = controlsState, key2 = isFocused.value) {
        if (isFocused.value) {
            playerStateHandler.initBufferingIfNecessary()
            focusHelper.clearAnimationLD(progressRequester, true, true, false)
            focusHelper.showPlayerControlsStateDependsFocus(controlsState, isFocused.value)
        }
    }

    val navBarController = LocalNavBarController.current
    val roleHintController = LocalPlayerScreenHint.current
    // onPreviewKeyEvent sees keys before the focusable and clickable handle them. Returning true
    // consumes the event, and returning false lets it continue through normal handling and focus
    // movement.
    val seekBarModifier = modifier
        .focusRequester(progressRequester)
        .focusable(true, interactionSource)
        .onPreviewKeyEvent { it ->
            when (it.key) {
                // On key down, showProgressLine picks the branch. If the progress line is hidden,
                // the nav bar is shown, plus the time-window hint when the video is ready. If it
                // is shown, the nav bar is hidden. Key up is not consumed.
                Key.DirectionUp, Key.DirectionCenter -> {
                    if (it.type == KeyEventType.KeyDown && !controlsState.showProgressLine) {
                        navBarController.showNavBar()
                        if (playerStateHandler.playerController.getCurrentVideoState() == IPlayerController.TordanorVideoState.IS_READY) {
                            roleHintController.showTimeWindow = true
                        }

                        true
                    } else if (it.type == KeyEventType.KeyDown && controlsState.showProgressLine) {
                        navBarController.hideNavBar()
                        true
                    } else {
                        false
                    }
                }

                // Key down is always consumed, but playback only toggles when the video state is
                // IS_READY. The overlay progress is then hidden, the play/pause hint shown, and
                // its blink time raised by 1000 on top of any time left.
                Key.MediaPlayPause -> {
                    if (it.type == KeyEventType.KeyDown) {
                        if (playerStateHandler.playerController.getCurrentVideoState() == IPlayerController.TordanorVideoState.IS_READY) {
                            playerStateHandler.showOverlayProgress = false
                            playerStateHandler.playerController.changePlaying(!playerStateHandler.playerController.getCurrentPlayingState())
                            roleHintController.showPlayPauseState = true
                            roleHintController.playPauseBlinkTime = roleHintController.playPauseBlinkTime + 1000
                        }
                        true
                    } else {
                        false
                    }
                }

                // Key up clears activeIncreasing. On key down with the progress line hidden,
                // isDecreasing is set to true before the seek starts, so the seek begins
                // backwards. With the progress line visible, no seek happens: the nav bar and
                // overlay progress are hidden instead.
                Key.DirectionLeft -> {
                    if (it.type == KeyEventType.KeyUp) {
                        playerStateHandler.seekStateController.activeIncreasing = false
                        true
                    } else if (it.type == KeyEventType.KeyDown && !controlsState.showProgressLine) {
                        playerStateHandler.seekStateController.isDecreasing = true
                        playerStateHandler.startSeekControlledByPlayerController()
                        true
                    } else if (it.type == KeyEventType.KeyDown && controlsState.showProgressLine) {
                        navBarController.hideNavBar()
                        playerStateHandler.showOverlayProgress = false
                        true
                    } else {
                        false
                    }
                }

                // Mirrors the left key with isDecreasing set to false. When the progress line is
                // visible, it also moves focus to firstRequesterProp after hiding the nav bar and
                // overlay.
                Key.DirectionRight -> {
                    if (it.type == KeyEventType.KeyUp) {
                        playerStateHandler.seekStateController.activeIncreasing = false
                        true
                    } else if (it.type == KeyEventType.KeyDown && !controlsState.showProgressLine) {
                        playerStateHandler.seekStateController.isDecreasing = false
                        playerStateHandler.startSeekControlledByPlayerController()
                        true
                    } else if (it.type == KeyEventType.KeyDown && controlsState.showProgressLine) {
                        navBarController.hideNavBar()
                        playerStateHandler.showOverlayProgress = false
                        firstRequesterProp.requestFocus()
                        true
                    } else {
                        false
                    }
                }

                // Down is only consumed while the progress line is hidden. Otherwise it passes on,
                // so focus can move downward.
                Key.DirectionDown -> {
                    if (it.type == KeyEventType.KeyDown && !controlsState.showProgressLine) {
                        navBarController.hideNavBar()
                        true
                    } else {
                        false
                    }
                }

                // Both branches return false: channel keys show the nav bar on key down but still
                // reach the handlers after this one.
                Key.ChannelUp, Key.ChannelDown -> {
                    if (it.type == KeyEventType.KeyDown) {
                        navBarController.showNavBar()
                        false
                    } else {
                        false
                    }
                }

                else -> {
                    // Any other key shows the nav bar and is consumed on key down. Its key up
                    // passes through.
                    if (it.type == KeyEventType.KeyDown) {
                        navBarController.showNavBar()
                        true
                    } else {
                        false
                    }
                }
            }
        }
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClick = {
                if (playerStateHandler.playerController.getCurrentVideoState() == IPlayerController.TordanorVideoState.IS_READY) {
                    // Click toggles playback only when the video is ready. Unlike MediaPlayPause,
                    // it does not touch the hint controller or the overlay progress.
                    playerStateHandler.playerController.changePlaying(!playerStateHandler.playerController.getCurrentPlayingState())
                }
            },
        )

    // Both canvases fill the Box and are drawn in declaration order, so the stable band sits under
    // the progress content.
    Box(modifier = seekBarModifier, contentAlignment = Alignment.BottomCenter) {
        // Keyed on Unit, this runs once on entering composition. Focus is requested only if
        // isSelected is true at that moment, and later changes to isSelected do not rerun it. On
        // dispose, activeIncreasing is cleared so the flag is not left set if the bar disappears
        // while a seek key is held.
        DisposableEffect(key1 = Unit) {
            if (isSelected) {
                progressRequester.requestFocus()
            }
            onDispose {
                playerStateHandler.seekStateController.activeIncreasing = false
            }
        }

        // The focus value is passed as a plain Boolean, so each focus change recomposes both
        // layers with the new colours and visibility.
        StbProgressLineNotColoredStable(isFocused.value)
        StbPlayerSeekBarContent(playerStateHandler, isFocused.value, controlsState)
    }
}

/**
 * Draws the progress state on one canvas. currPos is the canvas width times barState.finalProgess.
 * The played part, the remaining part, the marker, the label and the icons are placed relative to
 * currPos and to a baseline derived from the canvas height.
 */
@Composable
fun StbPlayerSeekBarContent(
    handler: StbPlayerStateHandler,
    focused: Boolean,
    controlsState: StbControlsState,
) {
    // Seeded with the flow's current value so the first frame has data before the collecting
    // effect emits anything.
    val barState = remember { mutableStateOf(handler.seekStateController.barState.value) }

    // The painters are resolved during composition because painterResource cannot be called inside
    // onDraw. The draw lambda only renders them.
    val startSeekDrawablePainter = painterResource(R.drawable.redesign_player_rewind_left_ic)
    val endSeekDrawablePainter = painterResource(R.drawable.redesign_player_rewind_right_ic)

    // Used only as the key that restarts the collecting effect below.
    val currMedia = handler.getCurrentTordanorMediaObject()

    // This restarts whenever the current media object changes. This collects the
    // controller's bar state flow, and each emission copies it into the local state that onDraw
    // reads.
    LaunchedEffect(key1 = currMedia, block = {
        handler.seekStateController.barState
            .collectLatest {
                barState.value = it
            }
    })

    // Despite its name, this is a full text style carrying the primary text colour. It is used
    // both to measure the template and to draw the time label.
    val progressFontSize = MaterialTheme.typography.labelLarge.copy(color = getAppColors().textAndIcons.primary)
    val textMeasurer = rememberTextMeasurer()
    // Remembered without keys, so the template is measured once and keeps that layout across theme
    // or font changes. Its width is only read by the icon offsets, where it cancels out.
    val progressLayout = remember {
        textMeasurer.measure(AnnotatedString("00:00:00"), progressFontSize)
    }

    // This 20%-alpha white is used only for the wide strip drawn behind the track while focused.
    val color = Color.White.copy(alpha = 0.2f)
    val lightSurface50 = getAppColors().surface.constantLight
    // Same colour as lightSurface50: both the outer brush and the inner remaining-part stroke use
    // one surface colour.
    val backgColor = getAppColors().surface.constantLight
    // Both values come from the same dimension, so the track thickness equals the panel height
    // used in the baseline formula.
    val lineWidth = getAppDimens().value12dp
    val controlPanelDefaultHeight = getAppDimens().value12dp
    val appDimens = getAppDimens()
    val triangleDefaultHeight = getAppDimens().value8dp

    val primaryBrush = getAppColors().accent.secondary.grad90f
    // The played-part fill is brighter (primary) while focused and dimmer (secondary) otherwise.
    val barColorCurrent = if (focused) {
        getAppColors().textAndIcons.primary
    } else {
        getAppColors().textAndIcons.secondary
    }

    // A horizontal gradient with two identical stops renders as a uniform colour.
    val backHorBrush = Brush.horizontalGradient(listOf(lightSurface50, lightSurface50))

    // Worked example: height 100, dims 12 and 8 → top = 100 − 12 − 8 − 30 = 50. The track lies at
    // y 58, the marker spans y 50–75, and the label sits at y 15. With width 1000 and progress
    // 0.25, currPos = 250, leftPoint = 240 and rightPoint = 260, the last two clamped to the
    // canvas width.
    Canvas(
        modifier = Modifier
            .fillMaxSize(1f),
        onDraw = {
            val top = size.height - controlPanelDefaultHeight - triangleDefaultHeight - 30

            val width = size
            val currPosProgress = barState.value.finalProgess
            val currPos = width.width * currPosProgress

            val bott = triangleDefaultHeight - triangleDefaultHeight.times(0)
            val topPoint = top + 30
            val leftPoint = (currPos - 10).coerceAtLeast(0f)
            val rightPoint = (currPos + 10).coerceAtMost(width.width)
            val midPoint = currPos

            if (focused) drawLine(
                color = color,
                start = Offset(0f, top + 30),
                end = Offset(width.width, top + 30),
                strokeWidth = (30).toFloat(),
                blendMode = BlendMode.SrcOver,
            )

            if (currPosProgress > 0) {
                // The played part is only drawn when progress is above 0. It starts with a black
                // stroke of full line width from x 0 to currPos.
                drawLine(
                    color = Color.Black,
                    start = Offset(
                        x = 0f,
                        y = top + triangleDefaultHeight,
                    ),
                    end = Offset(
                        x = currPos,
                        y = top + triangleDefaultHeight,
                    ),
                    blendMode = BlendMode.SrcOver,
                    strokeWidth = lineWidth,
                    pathEffect = PathEffect.cornerPathEffect(10f),
                    cap = StrokeCap.Round,
                )

                // A stroke 5 px thinner in barColorCurrent is drawn over the black one with both
                // ends shifted 5 px right, leaving a black rim around it.
                drawLine(
                    color = barColorCurrent,
                    start = Offset(0f + 5f, top + triangleDefaultHeight),
                    end = Offset(currPos + 5f, top + triangleDefaultHeight),
                    blendMode = BlendMode.SrcOver,
                    strokeWidth = lineWidth - 5f,
                    pathEffect = PathEffect.cornerPathEffect(10f),
                    cap = StrokeCap.Round,
                )
            }

            if (currPosProgress < 1) {
                // The remaining part is only drawn below progress 1. At exactly 0 only this part
                // appears, and at 1 only the played part appears.
                drawLine(
                    brush = backHorBrush,
                    start = Offset(
                        x = currPos,
                        y = top + triangleDefaultHeight,
                    ),
                    end = Offset(
                        x = width.width,
                        y = top + triangleDefaultHeight,
                    ),
                    strokeWidth = lineWidth,
                    blendMode = BlendMode.SrcOver,
                    pathEffect = PathEffect.cornerPathEffect(10f),
                    cap = StrokeCap.Round,
                )

                // The inner remaining stroke starts 5 px after currPos so it does not cover the
                // played part's shifted end.
                drawLine(
                    color = backgColor,
                    start = Offset(currPos + 5f, top + triangleDefaultHeight),
                    end = Offset(width.width, top + triangleDefaultHeight),
                    blendMode = BlendMode.SrcOver,
                    strokeWidth = lineWidth - 5f,
                    pathEffect = PathEffect.cornerPathEffect(10f),
                    cap = StrokeCap.Round,
                )
            }

            if (focused) drawPath(
                path = Path().apply {
                    // The path starts at leftPoint. BlendMode.Clear erases
                    // the pixels under this stroke instead of painting the brush.
                    moveTo(leftPoint, bott - 3f)
                    // bott equals triangleDefaultHeight, because the times(0) term is zero. In the
                    // example, the points are (240, 5), (250, 83) and (260, 5), a V running from
                    // near the canvas top down past the track.
                    lineTo(midPoint, topPoint + 3f)
                    lineTo(rightPoint, bott - 3f)
                },
                brush = primaryBrush,
                blendMode = BlendMode.Clear,
                style = Stroke(width = 5F, pathEffect = PathEffect.cornerPathEffect(12f)),
            )

            drawPath(
                path = Path().apply {
                    // This is the position marker: a triangle 50 px wide at top with its apex 25
                    // px lower. It starts at the top-left corner of the triangle.
                    moveTo(midPoint - 25, top)
                    lineTo(midPoint + 25, top)
                    // Apex of the marker at (midPoint, top + 25). In the example, the marker spans
                    // from (225, 50) and (275, 50) down to (250, 75).
                    lineTo(midPoint, top + 25)
                },
                color = Color.White.copy(alpha = 0.9f),
                style = Stroke(width = 10F, pathEffect = PathEffect.cornerPathEffect(15f)),
                blendMode = BlendMode.SrcOver,
            )

            if (focused) {
                // Shown only while focused. An empty time string is replaced by a zero template,
                // and the label is placed 15 px left of leftPoint and 35 px above top.
                drawText(
                    textMeasurer = textMeasurer,
                    text = barState.value.currentProgressTimeString.ifEmpty { "  00:00:00" },
                    topLeft = Offset(
                        x = leftPoint - 15,
                        y = top - 35,
                    ),
                    style = progressFontSize,
                    maxLines = 1,
                )
            }

            // Rewind icons are drawn beside the current time label while seeking
            if (barState.value.showStartSeek) {
                // The two progressLayout widths cancel, so left = leftPoint − 100, clamped at 0.
                // In the example, 240 gives 140. The icon's top is 8dp plus 25 px above the
                // marker.
                translate(
                    left = (leftPoint - 75f - progressLayout.size.width + progressLayout.size.width - 25f).coerceAtLeast(0f),
                    top = top - appDimens.value8dp - 25f,
                ) {
                    // The painter draws at its intrinsic size inside the translated origin.
                    with(startSeekDrawablePainter) { draw(intrinsicSize) }
                }
            }

            if (barState.value.showEndSeek) {
                // The widths cancel here too: left = leftPoint + 100, capped at width − 50. In the
                // example, 240 gives 340, and on a 300-px canvas the result would be capped at
                // 250.
                translate(
                    left = (leftPoint + 75f - progressLayout.size.width + progressLayout.size.width + 25f).coerceAtMost(size.width - 50),
                    top = top - appDimens.value8dp - 25f,
                ) {
                    // Same intrinsic-size draw for the forward icon.
                    with(endSeekDrawablePainter) { draw(intrinsicSize) }
                }
            }
        },
    )
}

/**
 * While focused, draws a band from height − 12dp − 8dp down to 4 px above the bottom edge. With
 * those example values, the band is 16 px tall. Nothing is painted when unfocused.
 */
@Composable
fun StbProgressLineNotColoredStable(focused: Boolean) {
    // The colour and dimensions are read during composition because the theme getters are
    // composable and cannot be called inside onDraw.
    val color = getAppColors().surface.opacityLight20
    val controlPanelDefaultHeight = getAppDimens().value12dp
    val triangleDefaultHeight = getAppDimens().value8dp

    Canvas(
        modifier = Modifier
            .fillMaxHeight(1f)
            .fillMaxWidth(1f),
        onDraw = {
            val top = size.height - controlPanelDefaultHeight - triangleDefaultHeight - 0
            val topStop = top + controlPanelDefaultHeight + triangleDefaultHeight - 4

            if (focused) {
                drawRect(
                    color = color,
                    topLeft = Offset(x = 0f, y = top),
                    size = Size(size.width, topStop - top),
                    blendMode = BlendMode.SrcOver,
                )
            }
        },
    )
}
