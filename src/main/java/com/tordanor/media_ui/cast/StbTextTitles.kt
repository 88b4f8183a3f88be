/*
 * Compose wrappers that draw title text at fixed Material 3 typography levels, bold except for one
 * regular variant. Each function passes text, modifier, alignment, overflow and line limits to
 * either the material3 Text or the TV material3 Text. When an optional argument is null, the
 * function branches to a call that leaves that argument out, so the callee's own default applies.
 * The functions share no state and need no call order, and all typography is read from the current
 * MaterialTheme.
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
import androidx.compose.ui.unit.TextUnit
import androidx.tv.material3.Text as TvText

/**
 * Bold headlineMedium title. The maxLines default of 1000 leaves line count effectively unbounded,
 * so ellipsis only matters when a caller passes a small limit, for example 2.
 */
@Composable
fun StbTextTitle0_2Bold(
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier.Companion,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit? = null,
) {
    // A null lineHeight takes the second branch, so Text keeps its default line height, which
    // defers to the style.
    if (lineHeight != null) {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontWeight = FontWeight.Bold,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            maxLines = maxLines,
            style = MaterialTheme.typography.headlineMedium
        )
    } else {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontWeight = FontWeight.Bold,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            style = MaterialTheme.typography.headlineMedium
        )
    }
}

/**
 * Bold headlineSmall title rendered with the material3 Text.
 */
@Composable
fun StbTextTitle1Bold(
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    minLines: Int? = null,
) {
    // A null minLines takes the second branch, which leaves Text's default minimum line count in
    // place.
    if (minLines != null) {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontWeight = FontWeight.Bold,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            minLines = minLines,
            style = MaterialTheme.typography.headlineSmall
        )
    } else {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontWeight = FontWeight.Bold,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            style = MaterialTheme.typography.headlineSmall
        )
    }
}

/**
 * Bold titleLarge title that always renders through the TV Text, whichever branch runs.
 */
@Composable
fun StbTextTitle2Bold(
    text: String,
    color: Color?,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier.Companion,
    textAlign: TextAlign? = null,
) {
    // A null color takes the second branch, so TvText chooses the colour from its own default
    // instead of getting an explicit value.
    if (color != null) {
        TvText(
            text = text,
            modifier = modifier,
            color = color,
            fontWeight = FontWeight.Bold,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            style = MaterialTheme.typography.titleLarge
        )
    } else {
        TvText(
            text = text,
            modifier = modifier,
            fontWeight = FontWeight.Bold,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            style = MaterialTheme.typography.titleLarge
        )
    }
}

/**
 * Normal-weight title whose style default is read from the theme at composition.
 */
@Composable
fun StbTextTitle2Regular(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    minLines: Int = 1,
    style: TextStyle = MaterialTheme.typography.titleMedium,
    overrideStyle: TextStyle = TextStyle(),
) {
    // With merge, any attribute set in overrideStyle replaces the one in style, so the default
    // empty TextStyle() leaves style unchanged. The explicit fontWeight still applies over the
    // merged result.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = FontWeight.Normal,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        minLines = minLines,
        style = style.merge(overrideStyle)
    )
}

/**
 * Bold titleSmall title. Which text composable draws it depends on whether color is null.
 */
@Composable
fun StbTextTitle3Bold(
    text: String,
    color: Color?,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    minLines: Int = 1,
) {
    // A non-null color uses the material3 Text. A null color switches to the TV Text below, so
    // colour resolution and the composable itself differ between the two paths.
    if (color != null) {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontWeight = FontWeight.Bold,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            minLines = minLines,
            style = MaterialTheme.typography.titleSmall
        )
    } else {
        TvText(
            text = text,
            modifier = modifier,
            fontWeight = FontWeight.Bold,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            minLines = minLines,
            style = MaterialTheme.typography.titleSmall
        )
    }
}
