/*
 * Decides whether the movie section consumes a Back key event, using the movie UI state read at
 * the moment the event arrives. On the main state, only Back key-down is left unconsumed. On any
 * other state, Back key-down sends a back action and updates the nav bar controller. Both key-down
 * and key-up are consumed there, so the release of a handled press does not reach other handlers.
 * Keys other than Back are never consumed here.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose

import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieUiState

import kotlin.reflect.KFunction1

internal class ExternalKeyEventHandler(
    private val onAction: KFunction1<Action, Unit>,
    private val localNavBarController: NavBarController,
    private val uiState: State<MovieUiState>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.key == Key.Back) {
            if (uiState.value is MovieMainUiState) {
                // On the main state only the key-down of Back is left unconsumed.
                return event.type != KeyEventType.KeyDown
            } else {
                if (event.type == KeyEventType.KeyDown) {
                    onAction(MovieAction.OnBackAction(null))
                    localNavBarController.updateNavBarState(false, null, false)
                }
                return true
            }
        }
        return false
    }
}
