/*
 * Handles remote keys for the TV screen as the first half of the combined listener in StbTvScreen.
 * Digit keys feed the quick channel switch controller. Back sends OnBackAction and updates the nav
 * bar according to the TvUiState read when the event arrives. Most handled keys are consumed on
 * both key down and key up, with the work done on key down only, so one press acts once.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.isValidKeyForNumberKeyboardCompose
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.TvUiState

import kotlin.reflect.KFunction

class StbTvScreenBackKeyHandler(
    private val qcsController: StbQCSController,
    private val onAction: KFunction<Unit>,
    private val navBarController: NavBarController,
    private val uiStateDelegate: State<TvUiState>,
) : Function1<KeyEvent, Boolean> {

    /**
     * Only the Function1 interface is checked at runtime, not the Action parameter type, so a
     * mismatched reference fails only when invoked.
     */
    @Suppress("UNCHECKED_CAST")
    private val action = onAction as Function1<Action, Unit>

    override fun invoke(event: KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent

        // Digits are consumed on key up as well, so pressing 7 adds "7" exactly once.
        if (isValidKeyForNumberKeyboardCompose(event.key.keyCode)) {
            if (event.type == KeyEventType.KeyDown) {
                val number = keyEvent.number
                val numberStr = number.toString()
                qcsController.inputAdd(numberStr)
            }
            return true
        }

        if (Key(keyEvent.keyCode) == Key.Back) {
            val uiState = uiStateDelegate.value
            // In the grid states Back is handled here, and true is passed as the first nav bar
            // argument.
            if (uiState is TvMainUiState.LoadingGridType || uiState is TvMainUiState.ContentGridType) {
                if (event.type == KeyEventType.KeyDown) {
                    action.invoke(TvAction.OnBackAction)
                    navBarController.updateNavBarState(true, null, false)
                }
                return true
            } else if (uiState is TvMainUiState) {
                // On the main state a key-down Back is not consumed here.
                return event.type != KeyEventType.KeyDown
            } else {
                // Any other state, such as the list or the player, also handles Back, but passes
                // false as the first nav bar argument.
                if (event.type == KeyEventType.KeyDown) {
                    action.invoke(TvAction.OnBackAction)
                    navBarController.updateNavBarState(false, null, false)
                }
                return true
            }
        }

        // Returning false lets the combined listener pass the event on to StbTvScreenKeyHandler.
        return false
    }
}
