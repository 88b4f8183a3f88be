/*
 * Draws an animated voice-input indicator with a localized status label under it. VoiceCenterPart
 * decides from the voice state whether the indicator runs fast, shows VoiceSearchAnimation, and
 * crossfades the label. VoiceSearchAnimation stacks three copies of one outline, one gradient and
 * two translucent white, each drawn by AnimatedVectorFigure. That function turns the ticks of an
 * infinite transition into rotation steps whose size follows the sound level, and eases a scale
 * derived from the amplitude. OptimizedDotsText separately cycles trailing dots on a timer.
 */
package com.tordanor.android.base_ui.compose.voice_input

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.Group
import androidx.compose.ui.graphics.vector.Path
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import kotlinx.coroutines.delay

// Outline of the figure drawn by the voice indicator
val voiceFigure =
    PathParser().parsePathString("M219.027 16.9101C232.317 26.5692 243.315 41.5401 250.434 63.5276C265.478 127.604 243.977 204.036 186.324 236.92C157.339 253.453 117.99 262.281 83.3789 258.125C48.802 253.973 19.3549 236.957 9.19881 202.169C-11.4719 131.365 14.9612 64.1324 72.758 31.1666C101.935 14.5251 139.468 0.731897 173.14 2.09805C189.94 2.77972 205.709 7.23071 219.027 16.9101Z").toNodes()

/**
 * Lays out the spinning indicator, a spacer of voiceCircleSize, then the label; stateLabel gets
 * both the current text and the idle text and decides how to show them.
 */
@Composable
public fun VoiceCenterPart(modifier: Modifier, voiceState: VoiceStateParam, voiceIndicatorHeight: Dp, voiceCircleSize: Dp, stateLabel: @Composable (String, String) -> Unit) {

    val context = LocalContext.current
    val idleText = localizator(R.string.listening_notification)

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top) {

        // The indicator runs at sound-driven speed in every state except these four; in those it
        // only creeps.
        val voiceIndicatorShow = with(voiceState.state) {
            this !is VoiceState.Idle
                    && this !is VoiceState.Ended
                    && this !is VoiceState.Error
                    && this !is VoiceState.Processing
        }

        VoiceSearchAnimation(
            voiceState.amplitude,
            Modifier,
            voiceIndicatorShow,
            voiceIndicatorHeight
        )

        Spacer(modifier = Modifier.height(voiceCircleSize))

        // Remembered without keys, so it is read from the state only once; the effect below
        // refreshes it when voiceState changes.
        var text by remember { mutableStateOf(localizator(voiceState.state.notificationStringRes)) }

        LaunchedEffect(voiceState) {
            val nextValue = localizator(voiceState.state.notificationStringRes)
            // The text changes only when the localized string really differs, so Crossfade starts
            // a transition only on a real label change.
            if (text != nextValue) {
                text = nextValue
            }
        }

        // When text changes, the old and new labels are blended by Crossfade.
        Crossfade(targetState = text) { textState ->
            stateLabel.invoke(textState, idleText)
        }
    }
}

@Composable
public fun VoiceSearchAnimation(
    soundVolume: Float,
    modifier: Modifier,
    isSpeedUpAnimation: Boolean,
    voiceIndicatorHeight: Dp,
) {
    // Mirrors isSpeedUpAnimation through the effect below, so a change takes hold after the
    // composition in which it arrives.
    var isSpeedUp by remember { mutableStateOf(false) }
    val modifierFinal = modifier
        .size(voiceIndicatorHeight)
        .graphicsLayer {
            // Sets the pivot of this layer to its bottom centre.
            transformOrigin = TransformOrigin(0.5f, 1f)
        }

    Box(modifier = modifierFinal, contentAlignment = Alignment.Center) {
        val brush = Brush.linearGradient(
            listOf(
                getAppColors().accent.secondary.startColor,
                getAppColors().accent.secondary.endColor
            )
        )

        val whiteColor = Color.White.value

        // Quarter of the volume clamped to 1..1.3. Volume 2 gives 0.5, which becomes 1; volume 4.8
        // gives 1.2; volume 8 gives 2, which becomes 1.3. Volumes up to 4 therefore cause no
        // growth.
        val scaleAnimationValue = (soundVolume / 4f).coerceIn(1f, 1.3f)

        LaunchedEffect(isSpeedUpAnimation) {
            if (isSpeedUpAnimation != isSpeedUp) {
                isSpeedUp = isSpeedUpAnimation
            }
        }

        // When sped up, the speed factor is the volume clamped to 1..10; otherwise it is 0.01, so
        // the figures barely turn.
        val soundVolumeFinal = if (isSpeedUp) {
            soundVolume.coerceIn(1f, 10f)
        } else {
            0.01f
        }

        // The opaque gradient layer turns slowest. The two white layers below start at other
        // angles, are more transparent and turn faster.
        AnimatedVectorFigure(
            path = voiceFigure,
            brush = brush,
            alphaStart = 1f,
            startAngle = 300f,
            initSpeed = 0.20f,
            speedRotation = soundVolumeFinal,
            scaleSize = scaleAnimationValue
        )
        AnimatedVectorFigure(
            path = voiceFigure,
            color2 = Color(whiteColor),
            alphaStart = 0.6f,
            startAngle = 180f,
            initSpeed = 0.4f,
            speedRotation = soundVolumeFinal,
            scaleSize = scaleAnimationValue
        )
        AnimatedVectorFigure(
            path = voiceFigure,
            color2 = Color(whiteColor),
            alphaStart = 0.3f,
            startAngle = 30f,
            initSpeed = 0.6f,
            speedRotation = soundVolumeFinal,
            scaleSize = scaleAnimationValue
        )
    }
}

@Composable
private fun AnimatedVectorFigure(
    path: List<PathNode>,
    brush: Brush? = null,
    color2: Color? = null,
    alphaStart: Float,
    startAngle: Float,
    initSpeed: Float,
    speedRotation: Float,
    scaleSize: Float,
) {
    // Starts at startAngle and is kept across recompositions; the positive steps and %360 keep it
    // in [0, 360).
    var rotation by remember { mutableStateOf(startAngle) }

    val infiniteTransition = rememberInfiniteTransition()
    // Its value is never read for drawing; each new frame value relaunches the rotation effect
    // below, so it acts as a per-frame tick and the turning rate follows the frame rate.
    val animatedRotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            tween(durationMillis = 1000, easing = LinearEasing)
        )
    )

    val scaleSizeAnimatable = remember { Animatable(1f) }
    // Starts at initSpeed, not the scaled target, so the first effect eases up or down from there.
    val speedRotationAnimatable = remember { Animatable(initSpeed) }

    // Each new speedRotation restarts this effect, cancelling any running ease. The new target is
    // speedRotation times initSpeed. For example, volume 5 on the first figure gives 5 × 0.20 = 1
    // degree per tick.
    LaunchedEffect(speedRotation){
        speedRotationAnimatable.animateTo(
            speedRotation * initSpeed,
            animationSpec = tween(durationMillis = 1000, easing = FastOutLinearInEasing)
        )
    }

    LaunchedEffect(scaleSize){
        scaleSizeAnimatable.animateTo(
            scaleSize,
            animationSpec = tween(durationMillis = 1000, easing = FastOutSlowInEasing)
        )
    }

    // Advances the rotation by the current speed on every tick of the infinite transition
    LaunchedEffect(animatedRotation) {
        // Example: rotation 359.5 plus speed 1 gives 360.5, which wraps to 0.5.
        rotation = (speedRotationAnimatable.value + rotation) % 360
    }

    // Uses the same numbers as the viewport below, so path coordinates map one to one onto the
    // painter's default size.
    val defaultWidth = getAppDimens().getDpByValue(258f)
    val defaultHeight = getAppDimens().getDpByValue(262f)

    // A brush wins over color2; with neither, the figure is solid white.
    val localColor = color2 ?: Color.White
    val figureBrush = brush ?: SolidColor(localColor)

    val voiceFigureVector = rememberVectorPainter(
        defaultWidth = defaultWidth,
        defaultHeight = defaultHeight,
        viewportWidth = 258f,
        viewportHeight = 262f,
        autoMirror = true
    ) { _, _ ->
        Group(name = "voiceFigure") {
            BuildVoiceGraphics(path, figureBrush, alphaStart)
        }
    }

    // Fills the parent Box. The rotation is applied in the modifier chain before the layer scale
    // driven by the Animatable.
    Image(
        painter = voiceFigureVector,
        contentDescription = "voiceIndicator",
        modifier = Modifier
            .fillMaxSize(1f)
            .rotate(rotation)
            .graphicsLayer {
                // The Animatable value is read inside the layer block, so scale updates redraw the
                // layer.
                scaleX = scaleSizeAnimatable.value
                scaleY = scaleSizeAnimatable.value
            },
    )
}

/**
 * Shows baseText followed by dotCount dots, which appear one by one and then reset.
 */
@Composable
fun OptimizedDotsText(
    modifier: Modifier = Modifier,
    baseText: String,
    dotCount: Int = 3,
    stepDuration: Int = 500,
    color: Color,
    textStyle: TextStyle,
    fontWeight: FontWeight,
) {
    var currentDots by remember { mutableIntStateOf(0) }
    // Keyed on Unit, so the loop keeps the stepDuration and dotCount it started with and runs
    // until this leaves composition. With 3 dots the count goes 0, 1, 2, 3, 0; with 0 dots it
    // stays 0.
    LaunchedEffect(Unit) {
        while (true) {
            delay(stepDuration.toLong())
            currentDots = (currentDots + 1) % (dotCount + 1)
        }
    }

    // Rebuilt only when these keys change. Style and weight are applied by Text, so they are not
    // keys.
    val builtAnnotatedString = remember(baseText, dotCount, color, currentDots) {
        buildAnnotatedString {
            withStyle(SpanStyle(color = color)) {
                append(baseText)
            }
            // Dots beyond the current count stay transparent
            repeat(dotCount) { iteration ->
                val alpha = if (iteration < currentDots) 1f else 0f
                // Hidden dots are drawn transparent rather than dropped, so they still take space
                // and the text width does not jump between steps.
                withStyle(SpanStyle(color = color.copy(alpha = alpha))) {
                    append(".")
                }
            }
        }
    }
    Text(
        builtAnnotatedString,
        modifier = modifier,
        style = textStyle,
        fontWeight = fontWeight
    )
}

/**
 * Fills the path with the brush using the non-zero winding rule, with alpha applied as fill alpha
 * over the brush colours.
 */
@Composable
fun BuildVoiceGraphics(linePoint: List<PathNode>, brush: Brush, alpha: Float) {
    Path(
        pathData = linePoint,
        fill = brush,
        fillAlpha = alpha,
        pathFillType = PathFillType.NonZero,
    )
}
