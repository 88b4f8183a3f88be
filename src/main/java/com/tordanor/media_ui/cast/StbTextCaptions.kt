/*
 * Renders strings through either the Android TV material3 Text or the Compose material3 Text, with
 * each function fixing a font weight and one slot of MaterialTheme.typography. Callers choose a
 * look by function name rather than by style values. The functions share no state and read
 * typography from the MaterialTheme of the current composition, so the surrounding theme decides
 * the actual sizes. Alignment, overflow, line limits and the modifier pass straight through, and
 * only the mega-large variant lets a caller change the style itself.
 */
package com.tordanor.media_ui.cast

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.Text as TvText

// Composable text helpers, each a thin wrapper that applies a typography style
// and a font weight to a Text call.

@Composable
fun StbTextCaption1BoldTv(
    modifier: Modifier = Modifier,
    text: String,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    align: TextAlign? = null,
    color: Color?,
) {
    // Without a color the TV Text keeps its own default color.
    if (color == null) {
        TvText(
            text = text,
            fontWeight = FontWeight.Bold,
            textAlign = align,
            overflow = overflow,
            maxLines = maxLines,
            style = MaterialTheme.typography.labelLarge,
            modifier = modifier,
        )
    } else {
        // Passing the caller's color here overrides any color the labelLarge style carries.
        TvText(
            text = text,
            color = color,
            fontWeight = FontWeight.Bold,
            textAlign = align,
            overflow = overflow,
            maxLines = maxLines,
            style = MaterialTheme.typography.labelLarge,
            modifier = modifier,
        )
    }
}

/**
 * Unlike the TV variant above, this uses the material3 Text and requires a color.
 */
@Composable
fun StbTextCaption1Regular(
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
) {
    Text(
        text = text,
        color = color,
        fontWeight = FontWeight.Normal,
        textAlign = align,
        overflow = overflow,
        maxLines = maxLines,
        style = MaterialTheme.typography.labelLarge,
        modifier = modifier,
    )
}

/**
 * Differs from StbTextCaption1Regular only in taking the labelMedium slot instead of labelLarge.
 */
@Composable
fun StbTextCaption2Regular(
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
) {
    Text(
        text = text,
        color = color,
        fontWeight = FontWeight.Normal,
        textAlign = align,
        overflow = overflow,
        maxLines = maxLines,
        style = MaterialTheme.typography.labelMedium,
        modifier = modifier,
    )
}

@Composable
fun StbTextMegaLargeBold(
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    minLines: Int = 1,
    style: TextStyle = TextStyle(),
) {
    // Attributes set in the caller's style replace those of displayLarge, but the explicit
    // fontWeight and color arguments still win over both, so a weight given inside style has no
    // effect.
    Text(
        text = text,
        color = color,
        fontWeight = FontWeight.Bold,
        textAlign = align,
        overflow = overflow,
        maxLines = maxLines,
        minLines = minLines,
        style = MaterialTheme.typography.displayLarge.merge(style),
        modifier = modifier,
    )
}

/**
 * With the default maxLines of 1000 the text wraps freely, so the ellipsis shows only when the
 * layout bounds cut the text off.
 */
@Composable
fun StbTextTitle0_1Bold(
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
) {
    Text(
        text = text,
        color = color,
        fontWeight = FontWeight.Bold,
        textAlign = align,
        overflow = overflow,
        maxLines = maxLines,
        style = MaterialTheme.typography.headlineLarge,
        modifier = modifier,
    )
}
