/*
 * Suspends while emitting the given focus interaction into this source so that observers of the
 * source can react to it.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource

suspend fun MutableInteractionSource.emitFocus(newFocusInteraction: FocusInteraction.Focus) {
    emit(newFocusInteraction)
}
