/*
 * Four body-text composables that draw Material 3 Text in the mobile typography's b1 styles at
 * sizes 14, 16, 18 and 20, using the primary text colour and Bold weight by default. The first
 * three share one signature and pass everything straight to Text with soft wrapping off. The size
 * 20 one differs in parameter names, nullability and wrapping.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.tordanor.android.base_ui.compose.stb.getAppColors

// The mobile body-text styles (sizes 14, 16 and 18) that wrap Text with the app typography.
/**
 * minLines must be at least 1 and no greater than maxLines, or Compose's Text throws. fontWeight
 * overrides the style's own font weight, so the default is always Bold unless the caller
 * passes another weight.
 */
@Composable
fun TextBodyB1Size14(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = getAppColors().textAndIcons.primary,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight = FontWeight.Bold,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
) {
    // With softWrap false, a line is never broken at the width. It runs on until an explicit line
    // break and is cut by the overflow mode, so maxLines only limits explicit lines.
    Text(
        text = text,
        style = getMobileAppTypography().bodies.b1s14,
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        overflow = overflow,
        softWrap = false,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout,
    )
}

@Composable
fun TextBodyB1Size16(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = getAppColors().textAndIcons.primary,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight = FontWeight.Bold,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
) {
    // Same as the size 14 text apart from the b1s16 style, with the same minLines and fontWeight
    // rules.
    Text(
        text = text,
        style = getMobileAppTypography().bodies.b1s16,
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        overflow = overflow,
        softWrap = false,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout,
    )
}

@Composable
fun TextBodyB1Size18(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = getAppColors().textAndIcons.primary,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight = FontWeight.Bold,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
) {
    // Uses the b1s18 style and otherwise matches the size 14 text.
    Text(
        text = text,
        style = getMobileAppTypography().bodies.b1s18,
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        overflow = overflow,
        softWrap = false,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout,
    )
}

@Composable
fun TextBodyB1Size20(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = getAppColors().textAndIcons.primary,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    align: TextAlign? = null,
    weight: FontWeight? = FontWeight.Bold,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // Unlike the three above, this one wraps at the width, and a null weight keeps the style's own
    // weight. The Unspecified and null arguments leave size, font style, family, spacing,
    // decoration and line height to b1s20. onTextLayout defaults to an empty lambda instead of
    // null.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = TextUnit.Unspecified,
        fontStyle = null,
        fontWeight = weight,
        fontFamily = null,
        letterSpacing = TextUnit.Unspecified,
        textDecoration = null,
        textAlign = align,
        lineHeight = TextUnit.Unspecified,
        overflow = overflow,
        softWrap = true,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout,
        style = getMobileAppTypography().bodies.b1s20,
    )
}
