/*
 * Wraps Material 3 Text in fixed title styles from the mobile typography, so callers pick a size
 * and weight by function name and pass only text, color and layout options. Each wrapper forwards
 * its arguments to Text and gets its style through getMobileAppTypography, which must run during
 * composition. Two Modifier extensions attach a bottom card overlay element built from a color.
 * The file annotations merge these top-level functions with other files of the same JvmName into
 * one Java facade class.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.animation.core.Animatable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.tordanor.android.base_ui.compose.mobile.components.typography.MobileLocalType
import com.tordanor.android.base_ui.compose.mobile.components.typography.MobileTypography
import com.tordanor.android.base_ui.compose.stb.getAppColors
import kotlinx.coroutines.launch

/**
 * Color defaults to the app's primary text color from getAppColors. A maxLines of 1000 acts as no
 * practical limit, so the ellipsis appears only past that many lines.
 */
@Composable
fun TextTitle1B28Bold(
    modifier: Modifier,
    text: String,
    color: Color = getAppColors().textAndIcons.primary,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = overflow,
        style = getMobileAppTypography().titles.t1b28Bold
    )
}

@Composable
fun TextTitle1B32Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = overflow,
        style = getMobileAppTypography().titles.t1b32Bold
    )
}

@Composable
fun TextTitle1B36Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color?,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign?
) {
    // When color is null nothing is emitted, so the call takes no space in the layout.
    if (color != null) {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            textAlign = textAlign,
            maxLines = maxLines,
            overflow = overflow,
            style = getMobileAppTypography().titles.t1b36Bold
        )
    }
}

/**
 * Despite the S16 name, the style is t1b16Bold. An explicit fontWeight, Bold by default, overrides
 * the style's weight, and passing null keeps the style's own weight.
 */
@Composable
fun TextTitleS16(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = getAppColors().textAndIcons.primary,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight? = FontWeight.Bold,
    lines: Int = 1,
) {
    // lines becomes minLines, which reserves height for that many lines even for short text. Text
    // requires it to be at least 1 and no greater than maxLines.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = overflow,
        style = getMobileAppTypography().titles.t1b16Bold,
        minLines = lines
    )
}

@Composable
fun TextTitleS18(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    lines: Int = 1,
    fontWeight: FontWeight? = FontWeight.Bold,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        maxLines = maxLines,
        minLines = lines,
        overflow = overflow,
        style = getMobileAppTypography().titles.t1b18Bold
    )
}

@Composable
fun TextTitleS20(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = getAppColors().textAndIcons.primary,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    lines: Int = 1,
    fontWeight: FontWeight? = FontWeight.Bold,
) {
    // The base style here is t1s20 rather than a Bold entry, so the Bold look comes from the
    // fontWeight default.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        maxLines = maxLines,
        minLines = lines,
        overflow = overflow,
        style = getMobileAppTypography().titles.t1s20
    )
}

/**
 * composed runs the block for each element the modifier is applied to, so remember and
 * LaunchedEffect get per-element state. The returned chain ends with bottomCardOverlayNode for the
 * same color.
 */
fun Modifier.bottomCardOverlay(color: Color, alpha: Float): Modifier = composed {
    val lazyAlpha = remember(alpha) { Animatable(alpha) }
    LaunchedEffect(key1 = alpha) {
        launch {
            lazyAlpha.animateTo(alpha)
        }
    }
    bottomCardOverlayNode(color)
}

/**
 * The color is packed into an ARGB Int by toArgb, then widened to Long for
 * BottomCardOverlayElement. It is appended with then, so earlier modifiers keep their order.
 */
fun Modifier.bottomCardOverlayNode(color: Color): Modifier = this.then(BottomCardOverlayElement(color.toArgb().toLong()))

/**
 * Reads the MobileLocalType composition local, so the result follows the nearest provider above
 * the caller, and readers recompose when that value changes.
 */
@Composable
fun getMobileAppTypography(): MobileTypography = MobileLocalType.current
