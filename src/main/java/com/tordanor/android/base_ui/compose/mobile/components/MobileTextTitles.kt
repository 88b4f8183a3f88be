/*
 * Renders title text in a fixed set of typography styles. Each composable passes its arguments
 * straight to Material3 Text and only chooses the style from getMobileAppTypography().titles. The
 * JvmName and JvmMultifileClass annotations compile these top-level functions into one JVM facade
 * class named MobileButtonsKt, which it shares with any other file carrying the same two
 * annotations, so Java callers reach them there.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.tordanor.android.base_ui.compose.stb.getAppColors

/**
 * Bold 14 title. Every parameter except text has a default, and the default color is read from
 * getAppColors() each time this runs, so it follows the current app colors.
 */
@Composable
fun TextTitle1B14Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = getAppColors().textAndIcons.primary,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null
) {
    // A null textAlign is passed through unchanged, so alignment comes from Text and the title
    // style. Ellipsis only shows once text passes maxLines lines or runs out of width, so with the
    // default of 1000 lines a long title wraps instead.
    Text(
        text = text,
        style = getMobileAppTypography().titles.t1b14Bold,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
    )
}

/**
 * Unlike the other wrappers here, modifier and color have no defaults, so callers must always pass
 * both.
 */
@Composable
fun TextTitle1B14Regular(
    modifier: Modifier,
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null
) {
    Text(
        text = text,
        style = getMobileAppTypography().titles.t1b14Regular,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
    )
}

/**
 * Same parameters and defaults as TextTitle1B14Bold, with the bold 16 style.
 */
@Composable
fun TextTitle1B16Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = getAppColors().textAndIcons.primary,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null
) {
    Text(
        text = text,
        style = getMobileAppTypography().titles.t1b16Bold,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
    )
}

/**
 * Regular 16 style, unlike TextTitle1B14Regular, keeps the default modifier and color.
 */
@Composable
fun TextTitle1B16Regular(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = getAppColors().textAndIcons.primary,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null
) {
    Text(
        text = text,
        style = getMobileAppTypography().titles.t1b16Regular,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
    )
}

/**
 * Bold 18 style with the same defaults as the other bold titles up to this size.
 */
@Composable
fun TextTitle1B18Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = getAppColors().textAndIcons.primary,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null
) {
    Text(
        text = text,
        style = getMobileAppTypography().titles.t1b18Bold,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
    )
}

/**
 * Color has no default here, so every caller picks the color of this 22 title.
 */
@Composable
fun TextTitle1B22Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null
) {
    Text(
        text = text,
        style = getMobileAppTypography().titles.t1b22Bold,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
    )
}

/**
 * Like TextTitle1B22Bold, it requires an explicit color and uses the bold 24 style.
 */
@Composable
fun TextTitle1B24Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null
) {
    Text(
        text = text,
        style = getMobileAppTypography().titles.t1b24Bold,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
    )
}
