/*
 * Renders a string in bold body-large typography through two overloads. The first hands the text
 * to the TV Material3 Text and passes no color. The second uses the Material3 Text and takes an
 * explicit color, alignment, minimum lines and an extra style to merge. Both turn soft wrapping
 * off, so lines break only at newline characters, and maxLines with overflow decide what gets cut.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import com.tordanor.android.base_ui.R
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController


/**
 * Here maxLines has no default and must always be given; overflow falls back to an ellipsis when
 * omitted.
 */
@Composable
fun StbTextBody1Bold(
    text: String, maxLines: Int, overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
) {
    // With softWrap false, "A\nB\nC" forms three lines regardless of width, so maxLines = 2 shows
    // only A and B, and a line wider than the box is cut by overflow rather than wrapped.
    Text(
        text = text,
        style = MaterialTheme.typography.bodyLarge,
        modifier = modifier,
        fontWeight = FontWeight.Companion.Bold,
        overflow = overflow,
        softWrap = false,
        maxLines = maxLines,
    )
}

/**
 * The maxLines default of 1000 leaves line count effectively unbounded, while minLines = 2
 * reserves two lines of height even for one-line text.
 */
@Composable
fun StbTextBody1Bold(
    text: String,
    textColor: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    minLines: Int = 1,
    style: TextStyle = TextStyle.Default
) {
    // The fully qualified name selects the Material3 Text, since the plain Text import is the TV
    // one. Fields set in style override bodyLarge, while the explicit fontWeight, color and a
    // non-null textAlign take precedence over the merged style, so the text stays bold.
    androidx.compose.material3.Text(
        text = text,
        style = MaterialTheme.typography.bodyLarge.merge(style),
        modifier = modifier,
        fontWeight = FontWeight.Companion.Bold,
        color = textColor,
        textAlign = textAlign,
        overflow = overflow,
        softWrap = false,
        maxLines = maxLines,
        minLines = minLines,
    )
}
