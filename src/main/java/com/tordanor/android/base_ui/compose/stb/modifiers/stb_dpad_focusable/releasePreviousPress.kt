/*
 * Emits a release for the stored press into boxInteractionSource, but only if a press is stored
 * and derivedFocusable currently reads false. In every other case it emits nothing.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.State

suspend fun releasePreviousPress(
    previousPress: State<PressInteraction.Press?>,
    boxInteractionSource: MutableInteractionSource,
    derivedFocusable: State<Boolean>,
) {
    previousPress.value?.let {
        // If the box is still focusable, the previous press is left open.
        if (!derivedFocusable.value) {
            boxInteractionSource.emit(PressInteraction.Release(it))
        }
    }
}
