/*
 * Tracks whether a card is focused by collecting focus interactions from an interaction source in
 * a coroutine and exposing the result as read-only Compose state.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * If either scope or source is null, nothing is collected and isFocused stays false.
 */
class CardStateProvider(
    scope: CoroutineScope?,
    source: MutableInteractionSource?,
) {
    /**
     * Only the init collector writes this; callers see it through isFocused.
     */
    private val _isFocused = mutableStateOf(false)
    val isFocused: State<Boolean> = _isFocused

    init {
        // Mirrors the focus state of the interaction source into isFocused
        scope?.launch {
            source?.interactions?.collect {
                // Other interactions, such as presses, leave the state unchanged.
                when (it) {
                    is FocusInteraction.Focus -> _isFocused.value = true
                    is FocusInteraction.Unfocus -> _isFocused.value = false
                    else -> Unit
                }
            }
        }
    }
}

// Outside a card the default provider never reports focus.
val LocalCardStateProvider = compositionLocalOf { CardStateProvider(null, null) }
