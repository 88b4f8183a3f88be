/*
 * Acts as a function of key event, focused requester and index. The nav bar's orientation decides
 * whether Up or Left hands focus to it, while Back always does; unmatched keys do nothing.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

import com.tordanor.android.base_ui.compose.common.saveRequest

// Routes key events from the hints keyboard to the nav bar or the next focus target
internal class StbHintsKeyboardExternalKeyHandler(private val isVerticalNavBar: Boolean, private val moveFocusToNavBar: (FocusRequester) -> Unit, private val requester: FocusRequester, private val focusManager: FocusManager) : Function3<KeyEvent, FocusRequester, Int, Unit> {
    override fun invoke(event: KeyEvent, focusedRequester: FocusRequester, index: Int) {
        when (event.key) {
            Key.DirectionUp -> {
                // With a vertical nav bar, Up is ignored here.
                if (!isVerticalNavBar) moveFocusToNavBar(focusedRequester)
            }
            Key.DirectionLeft -> if (isVerticalNavBar) moveFocusToNavBar(focusedRequester)
            Key.DirectionRight -> {
                // Only index 1 calls saveRequest on the stored requester; any other index moves
                // focus right.
                if (index == 1) {
                    requester.saveRequest()
                } else {
                    focusManager.moveFocus(FocusDirection.Right)
                }
            }
            Key.Back -> moveFocusToNavBar(focusedRequester)
        }
    }
}
