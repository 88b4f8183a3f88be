/*
 * Captures all nine text arguments once and, when invoked from a composable, calls
 * TextBodyB1Size14 with them, so a configured text can be handed around as one object.
 */
package com.tordanor.android.base_ui.compose.mobile.components.typography

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14

internal class TextBodyB1Size14Lambda2(
    private val modifier: Modifier,
    private val text: String,
    private val color: Color,
    private val maxLines: Int,
    private val textOverflow: TextOverflow,
    private val textAlign: TextAlign?,
    private val weight: FontWeight,
    private val minLines: Int,
    private val onTextLayout: ((TextLayoutResult) -> Unit)?,
) {
    /**
     * Arguments go positionally in field order; maxLines and minLines are both Int, so swapping
     * them would still compile while silently exchanging the two line limits.
     */
    @Composable
    operator fun invoke() =
        TextBodyB1Size14(
            modifier,
            text,
            color,
            maxLines,
            textOverflow,
            textAlign,
            weight,
            minLines,
            onTextLayout,
        )
}
