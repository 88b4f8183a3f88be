/*
 * Draws a TV material card with the app's default look: a 12dp rounded shape, the dark surface
 * color, no border until focused and no glow. Callers pass their own modifier, interaction source,
 * content and click handler, and may override the shape, scale, colors or border.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.semantics
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardBorder
import androidx.tv.material3.CardColors
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import androidx.tv.material3.Glow
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.getDefaultFocusedCardBorder

/**
 * The default border is built from the shape parameter, so a custom shape also reshapes the
 * focused border unless a border is passed too. The empty semantics block adds a semantics node
 * that has no properties.
 */
@Composable
fun StbDefaultGridCard(
    modifier: Modifier,
    source: MutableInteractionSource,
    content: @Composable () -> Unit,
    click: () -> Unit,
    shape: Shape = RoundedCornerShape(size = appDimens.value12dp),
    scale: CardScale = CardDefaults.scale(),
    colors: CardColors = CardDefaults.colors(containerColor = appColors.surface.dark),
    border: CardBorder = CardDefaults.border(
        border = Border.None,
        focusedBorder = getDefaultFocusedCardBorder(shape = shape),
    ),
) {
    // The focused border is the only focus cue, since glow is off in both states.
    Card(
        onClick = click,
        modifier = modifier.semantics { },
        shape = CardDefaults.shape(shape = shape),
        colors = colors,
        scale = scale,
        border = border,
        glow = CardDefaults.glow(
            glow = Glow.None,
            focusedGlow = Glow.None,
        ),
        interactionSource = source,
        content = { content() },
    )
}
