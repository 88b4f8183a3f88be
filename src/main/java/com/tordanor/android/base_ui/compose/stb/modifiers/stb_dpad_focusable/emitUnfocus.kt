/*
 * Wraps the given focus in an Unfocus and emits it, so observers can end the focus state it
 * started.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource

suspend fun MutableInteractionSource.emitUnfocus(focus: FocusInteraction.Focus) {
    emit(FocusInteraction.Unfocus(focus))
}
