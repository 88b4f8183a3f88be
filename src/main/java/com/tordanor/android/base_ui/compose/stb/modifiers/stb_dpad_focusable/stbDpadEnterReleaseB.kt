/*
 * Emits a Release tied to the given Press so that anything tracking presses on this source sees it
 * end.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction

suspend fun stbDpadEnterReleaseB(
    interactionSource: MutableInteractionSource,
    pressInteraction: PressInteraction.Press
) {
    interactionSource.emit(PressInteraction.Release(pressInteraction))
}
