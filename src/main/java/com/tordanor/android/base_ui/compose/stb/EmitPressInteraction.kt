/*
 * Publishes the given Press to the source; a matching Release or Cancel must follow for collectors
 * to end it.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction

suspend fun emitPressInteraction(
    source: MutableInteractionSource,
    press: PressInteraction.Press
) {
    source.emit(press)
}
