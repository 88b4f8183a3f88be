// Stand-in for androidx.tv.material3's Surface and its defaults (androidx.tv is not served here), built on
// the served Compose foundation and material3: a surface draws its container colour, border and glow, and
// gives its content a content colour; the clickable one takes focus, clicks on DPAD centre, Enter or a tap,
// and picks its shape, colours and scale by state (pressed, focused, default).
package androidx.tv.material3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * Always rectangular, with no glow and no tonal elevation; the tv-material3 non-interactive
 * Surface also takes shape, glow and tonalElevation parameters.
 */
@Composable
fun Surface(
    modifier: Modifier = Modifier,
    colors: SurfaceColors = SurfaceDefaults.colors(),
    border: Border = Border.None,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(modifier.surfaceLook(RectangleShape, colors.containerColor, 1f, border, Glow.None)) {
        CompositionLocalProvider(LocalContentColor provides colors.contentColor) { content() }
    }
}

/**
 * Takes no enabled, onLongClick, border or glow, and draws no border or glow. The tv-material3
 * clickable Surface takes all of these, so disabledShape and focusedDisabledShape are never picked
 * here.
 */
@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: ClickableSurfaceShape,
    colors: ClickableSurfaceColors,
    scale: ClickableSurfaceScale,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val state = source.collectSurfaceState()
    Box(
        modifier
            .tvClickable(onClick, source)
            .surfaceLook(
                state.pick(shape.shape, shape.focusedShape, shape.pressedShape),
                state.pick(colors.containerColor, colors.focusedContainerColor, colors.pressedContainerColor),
                state.pick(scale.scale, scale.focusedScale, scale.pressedScale),
                Border.None,
                Glow.None,
            )
    ) {
        val contentColor = state.pick(colors.contentColor, colors.focusedContentColor, colors.pressedContentColor)
        CompositionLocalProvider(LocalContentColor provides contentColor) { content() }
    }
}

@Immutable
class SurfaceColors(val containerColor: Color, val contentColor: Color)

object SurfaceDefaults {
    @Composable
    fun colors(containerColor: Color = MaterialTheme.colorScheme.surface) =
        SurfaceColors(containerColor, contentColorFor(containerColor))
}

object NonInteractiveSurfaceDefaults {
    @Composable
    fun colors(containerColor: Color = MaterialTheme.colorScheme.surface) = SurfaceDefaults.colors(containerColor)
}

@Immutable
class ClickableSurfaceShape(
    val shape: Shape,
    val focusedShape: Shape,
    val pressedShape: Shape,
    val disabledShape: Shape,
    val focusedDisabledShape: Shape,
)

@Immutable
class ClickableSurfaceColors(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
    val pressedContainerColor: Color,
    val pressedContentColor: Color,
)

@Immutable
class ClickableSurfaceScale(val scale: Float, val focusedScale: Float, val pressedScale: Float) {
    companion object {
        val None = ClickableSurfaceScale(1f, 1f, 1f)
    }
}

object ClickableSurfaceDefaults {
    fun shape(
        shape: Shape,
        focusedShape: Shape = shape,
        pressedShape: Shape = shape,
        disabledShape: Shape = shape,
        focusedDisabledShape: Shape = disabledShape,
    ) = ClickableSurfaceShape(shape, focusedShape, pressedShape, disabledShape, focusedDisabledShape)

    /**
     * Takes no pressed or disabled colours: the pressed pair always repeats the focused pair,
     * where the tv-material3 version lets each be set.
     */
    @Composable
    fun colors(containerColor: Color, focusedContainerColor: Color = containerColor): ClickableSurfaceColors {
        val contentColor = contentColorFor(containerColor)
        val focusedContentColor = contentColorFor(focusedContainerColor)
        return ClickableSurfaceColors(
            containerColor, contentColor, focusedContainerColor, focusedContentColor, focusedContainerColor, focusedContentColor,
        )
    }
}

/** Whether a clickable surface is focused and pressed, read from its interaction source. */
internal class SurfaceState(private val focused: Boolean, private val pressed: Boolean) {
    fun <T> pick(default: T, focused: T, pressed: T): T = when {
        this.pressed -> pressed
        this.focused -> focused
        else -> default
    }
}

@Composable
internal fun MutableInteractionSource.collectSurfaceState(): SurfaceState {
    val focused by collectIsFocusedAsState()
    val pressed by collectIsPressedAsState()
    return SurfaceState(focused, pressed)
}

/**
 * Makes the surface a focus target that clicks on DPAD centre or Enter (pressed while the key is down) and
 * on a tap (pressed while the finger is down), reporting both presses to [source].
 */
@Composable
internal fun Modifier.tvClickable(click: () -> Unit, source: MutableInteractionSource): Modifier {
    val keyPress = remember { arrayOfNulls<PressInteraction.Press>(1) }
    val tapClick by rememberUpdatedState(click)
    return semantics(mergeDescendants = true) {
        role = Role.Button
        onClick { click(); true }
    }.onKeyEvent { event ->
        if (event.key != Key.DirectionCenter && event.key != Key.Enter && event.key != Key.NumPadEnter) {
            return@onKeyEvent false
        }
        when (event.type) {
            KeyEventType.KeyDown -> {
                if (keyPress[0] == null) keyPress[0] = PressInteraction.Press(Offset.Zero).also { source.tryEmit(it) }
                true
            }
            KeyEventType.KeyUp -> {
                keyPress[0]?.let { source.tryEmit(PressInteraction.Release(it)) }
                keyPress[0] = null
                click()
                true
            }
            else -> false
        }
    }.pointerInput(source) {
        detectTapGestures(
            onPress = { offset ->
                val press = PressInteraction.Press(offset)
                source.emit(press)
                source.emit(if (tryAwaitRelease()) PressInteraction.Release(press) else PressInteraction.Cancel(press))
            },
            onTap = { tapClick() },
        )
    }.focusable(interactionSource = source)
}

/** Draws a surface in one state: scaled, with its glow, container colour and border, content clipped to [shape]. */
internal fun Modifier.surfaceLook(shape: Shape, containerColor: Color, scale: Float, border: Border, glow: Glow): Modifier =
    graphicsLayer {
        scaleX = scale
        scaleY = scale
    }.then(
        if (glow.elevation > 0.dp) {
            Modifier.shadow(glow.elevation, shape, clip = false, ambientColor = glow.elevationColor, spotColor = glow.elevationColor)
        } else {
            Modifier
        }
    ).background(containerColor, shape).border(border.border, border.shape).clip(shape)
