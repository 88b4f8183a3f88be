/*
 * Wraps Material 3 Text in three headline styles from the mobile typography. Each passes colour,
 * alignment, overflow, line limit and weight straight to Text, which lays these explicit values
 * over the style and falls back to the style where they are null or unspecified.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/**
 * A non-null fontWeight replaces the h1b40 style's weight and null keeps it, so text is Bold
 * unless the caller passes null or another weight.
 */
@Composable
fun TextHeadline1b40(
    modifier: Modifier,
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight? = FontWeight.Bold,
) {
    // softWrap keeps its default, so lines wrap, and the ellipsis only shows when a caller passes
    // fewer than 1000 lines.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = getMobileAppTypography().headlines.h1b40,
    )
}

/**
 * textAlign has no default here, so every caller must pass it, even if only null.
 */
@Composable
fun TextHeadline1s24(
    modifier: Modifier,
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign?,
    fontWeight: FontWeight? = FontWeight.Bold,
) {
    // A null textAlign falls back to the alignment of the h1s24 style.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = getMobileAppTypography().headlines.h1s24,
    )
}

/**
 * This is the only headline variant where modifier is optional.
 */
@Composable
fun TextHeadline1s32(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight? = FontWeight.Bold,
) {
    // Same merging as above, with the h1s32 style.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = getMobileAppTypography().headlines.h1s32,
    )
}
