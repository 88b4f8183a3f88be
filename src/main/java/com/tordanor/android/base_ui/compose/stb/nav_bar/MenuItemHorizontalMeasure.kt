/*
 * Measures a menu item's label on one line with the given style and density, and publishes the
 * layout result through the supplied MutableState so composables reading that state see it.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density

internal fun measureMenuItemText(
    textMeasurer: TextMeasurer,
    text: String,
    style: TextStyle,
    density: Density,
    textResult: MutableState<TextLayoutResult?>
) {
    textResult.value = textMeasurer.measure(
        text = text,
        style = style,
        maxLines = 1,
        density = density
    )
}
