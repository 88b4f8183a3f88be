/*
 * Wraps the given press in a Release and emits it, so observers can match the release to the press
 * it ends.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction

suspend fun MutableInteractionSource.emitPressRelease(pressInteraction: PressInteraction.Press) {
    emit(PressInteraction.Release(pressInteraction))
}
