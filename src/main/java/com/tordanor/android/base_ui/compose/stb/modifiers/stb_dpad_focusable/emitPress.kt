/*
 * Suspends while emitting the given press into this source so that press indications observing it
 * can start.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction

suspend fun MutableInteractionSource.emitPress(press: PressInteraction.Press) {
    emit(press)
}
