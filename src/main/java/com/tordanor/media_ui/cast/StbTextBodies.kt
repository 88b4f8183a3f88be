/*
 * Provides fixed text styles for body and caption text by wrapping Material 3 Text and TV Material
 * 3 Text. Each function picks a typography entry from LocalTypography and a font weight, then
 * forwards the caller's text, color, alignment and line limits. The Body1 variants merge a caller
 * style onto bodyLarge, while the Body2 and Caption1 variants use their typography entry as is.
 */
package com.tordanor.media_ui.cast

import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.ExperimentalTvMaterial3Api

// Styled text components (body and caption texts) that wrap the Text calls.

@Composable
fun StbTextBody1Bold(text: String, color: Color, maxLines: Int = 1000, overflow: TextOverflow = TextOverflow.Ellipsis, modifier: Modifier = Modifier, textAlign: TextAlign? = null, minLines: Int = 1, style: TextStyle = TextStyle()) {
    // Text's explicit fontWeight takes precedence over any weight in the merged style, so the text
    // stays bold even if style sets another weight. The merge replaces only the fields that style
    // actually specifies.
    Text(text = text, modifier = modifier, color = color, fontWeight = FontWeight.Bold, textAlign = textAlign, overflow = overflow, maxLines = maxLines, minLines = minLines, style = LocalTypography.current.bodyLarge.merge(style))
}

/**
 * The opt-in is needed because the TV Material 3 Text used below is marked experimental.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun StbTextBody1BoldTv(modifier: Modifier = Modifier, text: String, maxLines: Int = 1000, overflow: TextOverflow = TextOverflow.Ellipsis, textAlign: TextAlign? = null, style: TextStyle = TextStyle(), color: Color? = null) {
    // A null color leaves out the color argument, so TV Text falls back to its own default color
    // instead of being handed a fixed one.
    if (color == null) androidx.tv.material3.Text(text = text, modifier = modifier, fontWeight = FontWeight.Bold, textAlign = textAlign, overflow = overflow, maxLines = maxLines, style = LocalTypography.current.bodyLarge.merge(style))
    else androidx.tv.material3.Text(text = text, modifier = modifier, color = color, fontWeight = FontWeight.Bold, textAlign = textAlign, overflow = overflow, maxLines = maxLines, style = LocalTypography.current.bodyLarge.merge(style))
}

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun StbTextBody1Regular(text: String, color: Color? = null, maxLines: Int = 1000, overflow: TextOverflow = TextOverflow.Ellipsis, modifier: Modifier = Modifier, textAlign: TextAlign? = null, style: TextStyle = LocalTypography.current.bodyLarge) {
    // With the default style, which is bodyLarge itself, the merge returns bodyLarge unchanged. A
    // passed style overrides only the fields it specifies.
    if (color == null) androidx.tv.material3.Text(text = text, modifier = modifier, fontWeight = FontWeight.Normal, textAlign = textAlign, overflow = overflow, maxLines = maxLines, style = LocalTypography.current.bodyLarge.merge(style))
    else androidx.tv.material3.Text(text = text, modifier = modifier, color = color, fontWeight = FontWeight.Normal, textAlign = textAlign, overflow = overflow, maxLines = maxLines, style = LocalTypography.current.bodyLarge.merge(style))
}

@Composable
fun StbTextBody2Regular(text: String, color: Color, maxLines: Int = 1000, overflow: TextOverflow = TextOverflow.Ellipsis, modifier: Modifier = Modifier, textAlign: TextAlign? = null, minLines: Int = 1) {
    // There is no style parameter here, so size and spacing always come from bodyMedium, with only
    // the weight forced to Normal.
    Text(text = text, modifier = modifier, color = color, fontWeight = FontWeight.Normal, textAlign = textAlign, overflow = overflow, maxLines = maxLines, minLines = minLines, style = LocalTypography.current.bodyMedium)
}


@Composable
fun StbTextCaption1Bold(text: String, color: Color, maxLines: Int = 1000, overflow: TextOverflow = TextOverflow.Ellipsis, modifier: Modifier = Modifier, textAlign: TextAlign? = null) {
    // Caption text uses labelLarge with a bold weight, and minLines stays at Text's default.
    Text(text = text, modifier = modifier, color = color, fontWeight = FontWeight.Bold, textAlign = textAlign, overflow = overflow, maxLines = maxLines, style = LocalTypography.current.labelLarge)
}
