/*
 * Publishes the given Focus to the source, so anything collecting its interactions sees the item
 * as focused.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource

suspend fun emitFocusInteraction(
    source: MutableInteractionSource,
    focus: FocusInteraction.Focus
) {
    source.emit(focus)
}
