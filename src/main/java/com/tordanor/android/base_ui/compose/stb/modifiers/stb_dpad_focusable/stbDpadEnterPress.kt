/*
 * Marks the component as pressed by emitting the given Press to collectors of the interaction
 * source; suspends until emitted.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction

suspend fun stbDpadEnterPress(
    interactionSource: MutableInteractionSource,
    pressInteraction: PressInteraction.Press
) {
    interactionSource.emit(pressInteraction)
}
