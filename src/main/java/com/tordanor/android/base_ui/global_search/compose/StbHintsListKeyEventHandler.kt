/*
 * Adapts a three-argument key callback into a two-argument one by adding the index fixed at
 * construction.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

internal class StbHintsListKeyEventHandler(private val onExternalKeyEvents: (KeyEvent, FocusRequester, Int) -> Unit, private val index: Int, private val variant: Int) : Function2<KeyEvent, FocusRequester, Unit> {

    override fun invoke(keyEvent: KeyEvent, focusedRequester: FocusRequester) {
        // Every variant value, 0 or any other, forwards the same event, requester and stored
        // index.
        when (variant) {
            0 -> {
                onExternalKeyEvents(keyEvent, focusedRequester, index)
            }
            else -> {
                onExternalKeyEvents(keyEvent, focusedRequester, index)
            }
        }
    }
}
