/*
 * Handles input for several screens through one function class whose classId picks the behaviour.
 * Ids 0, 1 and the fallback read a KeyEvent and return true when the key is consumed or false to
 * let it propagate. They act only on KeyDown, but still consume the matching KeyUp. Id 2 ignores
 * its argument, calls onKeyLeft with the requester and returns Unit.
 */
package com.tordanor.android.base_ui.compose.stb.profiles

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightExpandedState
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.details.StbVodDetailsExpandedState

// Shared handler class; classId selects which of the handlers below runs.
class StbProfilesKeyHandler(
    val innerFocusRequester: FocusRequester,
    val onKeyLeft: (Any?) -> Unit,
    private val classId: Int
) : (Any?) -> Any {

    /**
     * Takes the same two values in the reverse order and delegates, so both constructors build
     * identical handlers.
     */
    constructor(onKeyLeft: (Any?) -> Unit, innerFocusRequester: FocusRequester, classId: Int) :
        this(innerFocusRequester, onKeyLeft, classId)

    override fun invoke(event: Any?): Any {
        when (classId) {
            0 -> {
                // Any argument that is not a KeyEvent, including null, makes this cast throw.
                val keyEvent = event as KeyEvent
                if (keyEvent.key == Key.DirectionLeft) {
                    // The left key is consumed only with a vertical nav bar. Otherwise false lets
                    // normal focus movement handle it.
                    if (AppConfigProvider.config.isVerticalNavBar) {
                        if (keyEvent.type == KeyEventType.KeyDown) {
                            onKeyLeft(innerFocusRequester)
                        }
                        return true
                    }
                    return false
                }
                return false
            }
            1 -> {
                val keyEvent = event as KeyEvent
                if (keyEvent.key == Key.Back) {
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        // Focus moves to the inner requester before the callback receives the
                        // Common state, so the callback runs with focus already moved.
                        innerFocusRequester.requestFocus()
                        onKeyLeft(StbMovieNightExpandedState.Common)
                    }
                    return true
                }
                return false
            }
            2 -> {
                // The argument is never read, so any value triggers the call.
                onKeyLeft(innerFocusRequester)
                return Unit
            }
            else -> {
                // Every classId other than 0, 1 and 2, including negative values, ends here.
                val keyEvent = event as KeyEvent
                if (keyEvent.key == Key.Back) {
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        innerFocusRequester.requestFocus()
                        onKeyLeft(StbVodDetailsExpandedState.Common)
                    }
                    return true
                }
                return false
            }
        }
    }
}
