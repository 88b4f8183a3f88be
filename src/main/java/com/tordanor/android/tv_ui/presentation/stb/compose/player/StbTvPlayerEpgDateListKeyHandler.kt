/*
 * Key listener for one date row. On a Right key-down, unless the right part is scrolling, it
 * records this row's requester and focuses the right pane's requester taken from the screen state,
 * or else moves focus right. Every Right event is consumed. A Down key-down is consumed only on
 * the last date, every Down key-up is consumed, and all other keys pass through.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.ListScreenState
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

class StbTvPlayerEpgDateListKeyHandler(
    private val isRightPartScrollActive: () -> Boolean,
    private val screenStateListener: StbBaseListScreenStateListener,
    private val updateLastFocusedData: (FocusRequester) -> Unit,
    private val focusRequester: FocusRequester,
    private val manager: FocusManager,
    private val index: Int,
    private val keys: ListDto<Long>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return if (event.key == Key.DirectionRight) {
            // This if has no else, so the branch still reaches true. While isRightPartScrollActive
            // returns true, Right presses are swallowed without moving focus.
            if (event.type == KeyEventType.KeyDown && !isRightPartScrollActive.invoke()) try {
                val focusHelper = screenStateListener.listScreenState.value.focusHelper
                val rightPartFocusRequester = focusHelper?.focusRequester
                updateLastFocusedData.invoke(focusRequester)
                // If focusHelper or its requester is null, the Elvis operator falls back to moving
                // focus right through the FocusManager.
                rightPartFocusRequester?.requestFocus() ?: manager.moveFocus(FocusDirection.Right)
            } catch (e: Exception) {
                manager.moveFocus(FocusDirection.Right)
            }
            true
        } else {
            if (event.key == Key.DirectionDown) {
                // Down presses are consumed on the last date so focus stays in the list
                if (event.type == KeyEventType.KeyDown) {
                    // With 7 dates, Down on index 6 returns true and is consumed. On index 2 it
                    // returns false, so focus moves down normally.
                    index == keys.data.size - 1
                } else true
            } else false
        }
    }
}
