// Stand-in for androidx.tv.material3's Card and CardDefaults (androidx.tv is not served here), built on the
// served Compose foundation and material3: a card takes focus, clicks on DPAD centre, Enter or a tap, and
// draws its shape, colours, scale, border and glow for its state (pressed, focused, default).
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Has no onLongClick parameter, unlike the tv-material3 Card, so this stub can't report a long
 * click.
 */
@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: CardShape = CardDefaults.shape(),
    colors: CardColors = CardDefaults.colors(),
    scale: CardScale = CardDefaults.scale(),
    border: CardBorder = CardDefaults.border(),
    glow: CardGlow = CardDefaults.glow(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val state = source.collectSurfaceState()
    Column(
        modifier
            .tvClickable(onClick, source)
            .surfaceLook(
                state.pick(shape.shape, shape.focusedShape, shape.pressedShape),
                state.pick(colors.containerColor, colors.focusedContainerColor, colors.pressedContainerColor),
                state.pick(scale.scale, scale.focusedScale, scale.pressedScale),
                state.pick(border.border, border.focusedBorder, border.pressedBorder),
                state.pick(glow.glow, glow.focusedGlow, glow.pressedGlow),
            )
    ) {
        val contentColor = state.pick(colors.contentColor, colors.focusedContentColor, colors.pressedContentColor)
        CompositionLocalProvider(LocalContentColor provides contentColor) { content() }
    }
}

@Immutable
class CardShape(val shape: Shape, val focusedShape: Shape, val pressedShape: Shape)

@Immutable
class CardColors(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
    val pressedContainerColor: Color,
    val pressedContentColor: Color,
)

@Immutable
class CardScale(val scale: Float, val focusedScale: Float, val pressedScale: Float) {
    companion object {
        val None = CardScale(1f, 1f, 1f)
    }
}

@Immutable
class CardBorder(val border: Border, val focusedBorder: Border, val pressedBorder: Border)

@Immutable
class CardGlow(val glow: Glow, val focusedGlow: Glow, val pressedGlow: Glow)

object CardDefaults {
    private val ContainerShape = RoundedCornerShape(8.dp)

    fun shape(shape: Shape = ContainerShape, focusedShape: Shape = shape, pressedShape: Shape = shape) =
        CardShape(shape, focusedShape, pressedShape)

    @Composable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
        contentColor: Color = contentColorFor(containerColor),
        focusedContainerColor: Color = containerColor,
        focusedContentColor: Color = contentColorFor(focusedContainerColor),
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
    ) = CardColors(containerColor, contentColor, focusedContainerColor, focusedContentColor, pressedContainerColor, pressedContentColor)

    fun scale(scale: Float = 1f, focusedScale: Float = 1.1f, pressedScale: Float = scale) =
        CardScale(scale, focusedScale, pressedScale)

    @Composable
    fun border(
        border: Border = Border.None,
        focusedBorder: Border = Border(BorderStroke(3.dp, MaterialTheme.colorScheme.outline), ContainerShape),
        pressedBorder: Border = focusedBorder,
    ) = CardBorder(border, focusedBorder, pressedBorder)

    fun glow(glow: Glow = Glow.None, focusedGlow: Glow = glow, pressedGlow: Glow = glow) =
        CardGlow(glow, focusedGlow, pressedGlow)
}
