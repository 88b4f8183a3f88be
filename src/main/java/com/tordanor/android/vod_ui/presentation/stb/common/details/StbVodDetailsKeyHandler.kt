/*
 * Decides which key events the details screen consumes. Only Back is handled. Its key-down either
 * passes the event outward or returns the shared state to Top, and every Back event is consumed.
 * All other keys return false, so they keep propagating to other handlers.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.details

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState

/**
 * Implements the (KeyEvent) -> Boolean function type, so one instance can be passed straight to
 * Modifier.onKeyEvent.
 */
internal class StbVodDetailsKeyHandler(
    private val onExternalKeyEvents: (KeyEvent) -> Unit,
    private val contentUiState: MutableState<StbDetailsContentUiState>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
        with(event) {
            when (key) {
                Key.Back -> when (type) {
                    KeyEventType.KeyDown -> {
                        // Key-down reaches onExternalKeyEvents only at Top; in other states it
                        // returns the page to Top. Back events of any other type are always consumed.
                        if (contentUiState.value == StbDetailsContentUiState.Top) {
                            onExternalKeyEvents.invoke(event)
                            true
                        } else {
                            contentUiState.value = StbDetailsContentUiState.Top
                            true
                        }
                    }
                    else -> true
                }
                else -> false
            }
        }
}
