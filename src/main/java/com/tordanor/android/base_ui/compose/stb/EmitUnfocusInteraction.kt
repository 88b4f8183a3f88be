/*
 * Ends a focus by publishing an Unfocus that wraps the given Focus object, so collectors can pair
 * it with the earlier Focus.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource

suspend fun emitUnfocusInteraction(
    source: MutableInteractionSource,
    focus: FocusInteraction.Focus
) {
    source.emit(FocusInteraction.Unfocus(focus))
}
