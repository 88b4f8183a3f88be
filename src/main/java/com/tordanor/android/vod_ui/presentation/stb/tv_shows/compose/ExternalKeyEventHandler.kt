/*
 * Decides whether a Back key event is consumed on the TV shows screen, reading the current UI
 * state at each event. On main-page states only the non-key-down Back events are consumed, so key
 * down passes on. On any other page, key down sends a back action and resets the nav bar state,
 * and every Back event is consumed. Other keys are never consumed.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

import kotlin.reflect.KFunction1

class ExternalKeyEventHandler(
    private val onAction: KFunction1<Action, Unit>,
    private val localNavBarController: NavBarController,
    private val uiStateDelegate: State<TvShowUiState>,
) : Function1<KeyEvent, Boolean> {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        var isHandled = false
        if (keyEvent.key == Key.Back) {
            if (uiStateDelegate.value is TvShowMainUiState) {
                // On the main screen only the non key-down events of Back are consumed
                if (keyEvent.type != KeyEventType.KeyDown) {
                    isHandled = true
                }
            } else {
                if (keyEvent.type == KeyEventType.KeyDown) {
                    onAction(TvShowAction.OnBackAction)
                    localNavBarController.updateNavBarState(false, null, false)
                }
                // Set for both key down and key up, so the whole Back press stays inside this
                // screen.
                isHandled = true
            }
        }
        return isHandled
    }
}
