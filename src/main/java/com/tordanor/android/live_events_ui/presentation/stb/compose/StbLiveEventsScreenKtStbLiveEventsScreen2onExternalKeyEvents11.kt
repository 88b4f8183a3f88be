/*
 * Decides what the back key does on this feature's screens and returns whether the key event is
 * consumed. On main pages only a back event that is not key-down is consumed. On other pages
 * key-down sends OnBackAction(false) and resets the nav bar, and every back event is consumed.
 * Keys other than back are never consumed.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

import kotlin.reflect.KFunction1

class StbLiveEventsScreenKtStbLiveEventsScreen2onExternalKeyEvents11(private val onAction: KFunction1<Action, Unit>,
                                                                     private val localNavBarController: NavBarController,
                                                                     private val uiStateDelegate: State<StbLiveEventsUiState>): Function1<KeyEvent, Boolean> {
    override operator fun invoke(keyEvent: KeyEvent): Boolean {
        var returnValue = false
        if (keyEvent.key == Key.Back) {
            // Read when each key arrives, so the decision follows the page shown at that moment.
            val activityState = uiStateDelegate.value
            if (activityState is StbLiveEventsMainUiState) {
                // On the main screen only the key-down back event is passed on
                if (keyEvent.type != KeyEventType.KeyDown) {
                    returnValue = true
                }
            } else {
                if (keyEvent.type == KeyEventType.KeyDown) {
                    onAction(LiveEventsAction.OnBackAction(false))
                    // Runs after the back action and only on key-down, so a single press resets
                    // the nav bar once.
                    localNavBarController.updateNavBarState(false, null, false)
                }
                returnValue = true
            }
        }
        return returnValue
    }
}
