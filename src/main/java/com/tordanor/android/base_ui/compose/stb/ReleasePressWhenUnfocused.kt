/*
 * Both states are read once per call, so nothing happens if no press is stored or the item is
 * still focused.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Releases the last press once the item has lost focus.
 */
suspend fun releasePressWhenUnfocused(
    previousPress: MutableState<PressInteraction.Press?>,
    source: MutableInteractionSource,
    isItemFocused: State<Boolean>
) {
    previousPress.value?.let { press ->
        if (!isItemFocused.value) {
            // The Release wraps the stored Press so collectors can match it to the open press;
            // previousPress is not cleared here.
            source.emit(PressInteraction.Release(press))
        }
    }
}
