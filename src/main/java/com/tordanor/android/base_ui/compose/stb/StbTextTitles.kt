/*
 * Text composables for set-top-box screens, each wrapping a Compose Text call with a fixed font
 * weight and a typography style from the material3 MaterialTheme. The caller's text, color,
 * alignment, overflow and line limits are passed straight through. Most of them call the material3
 * Text, while StbTextTitle2Bold calls the TV material3 Text. The functions share no state and need
 * no call order, and maxLines defaults to 1000 with Ellipsis overflow throughout.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.Text as TvText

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
    // The caller's style is merged over displayLarge, so any field set in it overrides the theme
    // value. The explicit fontWeight, color and textAlign arguments still take precedence over the
    // merged style.
    androidx.compose.material3.Text(
        modifier = modifier,
        text = text,
        color = color,
        fontWeight = FontWeight.Bold,
        overflow = overflow,
        textAlign = align,
        minLines = minLines,
        maxLines = maxLines,
        style = MaterialTheme.typography.displayLarge.merge(style),
    )
}

/**
 * Takes no minLines or style parameter, so headlineLarge is applied as the theme defines it, apart
 * from weight, color and alignment.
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
    androidx.compose.material3.Text(
        modifier = modifier,
        text = text,
        color = color,
        fontWeight = FontWeight.Bold,
        overflow = overflow,
        textAlign = align,
        maxLines = maxLines,
        style = MaterialTheme.typography.headlineLarge,
    )
}

/**
 * Same shape as StbTextTitle0_1Bold but uses the smaller headlineMedium slot.
 */
@Composable
fun StbTextTitle0_2Bold(
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
) {
    androidx.compose.material3.Text(
        modifier = modifier,
        text = text,
        color = color,
        fontWeight = FontWeight.Bold,
        overflow = overflow,
        textAlign = align,
        maxLines = maxLines,
        style = MaterialTheme.typography.headlineMedium,
    )
}

@Composable
fun StbTextTitle1Bold(
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    minLines: Int? = null,
) {
    // A null minLines leaves out the argument so Text keeps its own default. A value such as 2
    // makes the title reserve at least two lines of height even for short text.
    if (minLines != null) {
        androidx.compose.material3.Text(
            modifier = modifier,
            text = text,
            color = color,
            fontWeight = FontWeight.Bold,
            overflow = overflow,
            textAlign = align,
            minLines = minLines,
            maxLines = maxLines,
            style = MaterialTheme.typography.headlineSmall,
        )
    } else {
        androidx.compose.material3.Text(
            modifier = modifier,
            text = text,
            color = color,
            fontWeight = FontWeight.Bold,
            overflow = overflow,
            textAlign = align,
            maxLines = maxLines,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
}

@Composable
fun StbTextTitle2Bold(
    text: String,
    color: Color?,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
) {
    // A null color omits the argument, letting the TV Text resolve color from its style or
    // surrounding content color. A non-null color is passed explicitly and wins over both.
    if (color != null) {
        TvText(
            modifier = modifier,
            text = text,
            color = color,
            fontWeight = FontWeight.Bold,
            textAlign = align,
            overflow = overflow,
            maxLines = maxLines,
            style = MaterialTheme.typography.titleLarge,
        )
    } else {
        TvText(
            modifier = modifier,
            text = text,
            fontWeight = FontWeight.Bold,
            textAlign = align,
            overflow = overflow,
            maxLines = maxLines,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}

/**
 * style defaults to titleMedium, and override_style is merged on top of it. Callers can replace
 * the base style or adjust single fields, while FontWeight.Normal still overrides both.
 */
@Composable
fun StbTextTitle2Regular(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    align: TextAlign? = null,
    minLines: Int = 1,
    style: TextStyle = MaterialTheme.typography.titleMedium,
    override_style: TextStyle = TextStyle(),
) {
    androidx.compose.material3.Text(
        modifier = modifier,
        text = text,
        color = color,
        fontWeight = FontWeight.Normal,
        textAlign = align,
        maxLines = maxLines,
        minLines = minLines,
        overflow = overflow,
        style = style.merge(override_style)
    )
}
