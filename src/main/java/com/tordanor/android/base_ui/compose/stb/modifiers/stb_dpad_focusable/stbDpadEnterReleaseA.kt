/*
 * Ends the given press by emitting a Release that refers to it, so press-state collectors of the
 * source drop it.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction

suspend fun stbDpadEnterReleaseA(interactionSource: MutableInteractionSource, pressInteraction: PressInteraction.Press) {
    interactionSource.emit(PressInteraction.Release(pressInteraction))
}
