/*
 * Each function wraps one Text call, fixing the font weight and a MaterialTheme typography role
 * while passing the caller's text, color, line limit and overflow through unchanged. Body2,
 * Caption2, Caption1 and Caption1Bold render through the Material 3 Text; Body1Regular and both Tv
 * variants use the TV Material 3 Text. The explicit fontWeight overrides the weight of the style.
 * With the defaults, text wraps to 1000 lines and then ends in an ellipsis.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

// Composable text styles for body and caption sizes, in regular and bold
// weights, for the TV and standard text components.

@Composable
fun StbTextBody2Regular(
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    minLines: Int = 1,
) {
    // Only this wrapper forwards minLines, so a value above 1 reserves that many lines of height
    // even for shorter text.
    Text(
        modifier = modifier,
        text = text,
        color = color,
        fontWeight = FontWeight.Normal,
        overflow = overflow,
        style = MaterialTheme.typography.bodyMedium,
        maxLines = maxLines,
        minLines = minLines,
    )
}

/**
 * A null textAlign leaves the component's default alignment.
 */
@Composable
fun StbTextCaption2Regular(
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
) {
    Text(
        text = text,
        color = color,
        modifier = modifier,
        fontWeight = FontWeight.Normal,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = overflow,
        style = MaterialTheme.typography.labelMedium
    )
}

@Composable
fun StbTextCaption1Regular(
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = FontWeight.Normal,
        style = MaterialTheme.typography.labelLarge,
        maxLines = maxLines,
        overflow = overflow
    )
}

/**
 * Differs from Caption1Regular only in Bold weight and the optional align, forwarded as textAlign.
 */
@Composable
fun StbTextCaption1Bold(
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
        modifier = modifier,
        fontWeight = FontWeight.Bold,
        textAlign = align,
        maxLines = maxLines,
        overflow = overflow,
        style = MaterialTheme.typography.labelLarge
    )
}

/**
 * A caller's style replaces bodyLarge entirely instead of merging with it, yet the weight is still
 * forced to Normal.
 */
@Composable
fun StbTextBody1Regular(
    text: String,
    color: Color?,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    style: TextStyle = MaterialTheme.typography.bodyLarge,
) {
    // color is nullable in the signature, but !! needs a non-null value and throws
    // NullPointerException on null.
    androidx.tv.material3.Text(
        text = text,
        maxLines = maxLines,
        overflow = overflow,
        modifier = modifier,
        color = color!!,
        fontWeight = FontWeight.Normal,
        textAlign = align,
        style = style
    )
}

/**
 * The caller's style is merged onto bodyLarge, so only the fields it sets win; the default empty
 * TextStyle leaves bodyLarge unchanged.
 */
@Composable
fun StbTextBody1BoldTv(
    modifier: Modifier = Modifier,
    text: String,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    align: TextAlign? = null,
    style: TextStyle = TextStyle(),
    color: Color?,
) {
    // Without a color the text keeps the default color of the TV text component.
    if (color == null) {
        androidx.tv.material3.Text(
            text = text,
            maxLines = maxLines,
            overflow = overflow,
            modifier = modifier,
            fontWeight = FontWeight.Bold,
            textAlign = align,
            style = MaterialTheme.typography.bodyLarge.merge(style)
        )
    } else {
        // Matches the other branch except for the explicit color, so argument changes must be made
        // in both calls.
        androidx.tv.material3.Text(
            text = text,
            color = color,
            maxLines = maxLines,
            overflow = overflow,
            modifier = modifier,
            fontWeight = FontWeight.Bold,
            textAlign = align,
            style = MaterialTheme.typography.bodyLarge.merge(style)
        )
    }
}

@Composable
fun StbTextCaption1BoldTv(
    modifier: Modifier = Modifier, text: String, maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis, align: TextAlign? = null, color: Color?,
) {
    // Same null rule for color as Body1Regular; otherwise this mirrors Caption1Bold through the TV
    // component.
    androidx.tv.material3.Text(
        text = text,
        modifier = modifier,
        color = color!!,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelLarge,
        textAlign = align,
        maxLines = maxLines,
        overflow = overflow
    )
}
