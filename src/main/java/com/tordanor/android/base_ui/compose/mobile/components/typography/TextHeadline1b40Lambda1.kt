/*
 * Holds seven text arguments and calls TextHeadline1b40 with them unchanged when invoked from a
 * composable; it carries no minLines or layout callback.
 */
package com.tordanor.android.base_ui.compose.mobile.components.typography

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.tordanor.android.base_ui.compose.mobile.components.TextHeadline1b40

internal class TextHeadline1b40Lambda1(
    private val modifier: Modifier,
    private val text: String,
    private val color: Color,
    private val maxLines: Int,
    private val textOverflow: TextOverflow,
    private val textAlign: TextAlign?,
    private val weight: FontWeight,
) {
    /**
     * Arguments are positional in field order, so any reordering of fields must follow the
     * callee's parameter order.
     */
    @Composable
    operator fun invoke() =
        TextHeadline1b40(modifier, text, color, maxLines, textOverflow, textAlign, weight)
}
