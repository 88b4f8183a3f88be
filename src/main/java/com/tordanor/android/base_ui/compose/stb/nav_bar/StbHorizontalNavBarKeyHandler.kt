/*
 * Decides whether a key event is consumed while focus is in the horizontal nav bar, as a
 * (KeyEvent) -> Boolean that can be passed to a key modifier. Each event first goes to an external
 * key action read from the nav state. Only if that action does not consume it does the handler act
 * on Back, Menu and one exit direction. An exit moves focus toward a content requester, or clears
 * it, and then updates the bar state through the controller. Actions run only on KeyDown, but the
 * matching KeyUp is consumed too.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_ui.compose.common.saveRequest

/**
 * classId picks the exit direction: 0 uses Down, any other value uses Right.
 */
class StbHorizontalNavBarKeyHandler(
    private val navBarController: NavBarController,
    private val exit: (() -> Unit)?,
    private val manager: FocusManager,
    private val navState: State<NavBarState>,
    private val classId: Int,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Stays false when no external action is set or when its reference yields null, so the
        // event then goes through the built-in handling.
        var isExternalEventProcessed = false

        // Read from the state on every event, so a newly installed action takes effect on the next
        // key.
        navState.value.externalKeyAction?.get()?.let { externalKeyAction ->
            isExternalEventProcessed = (externalKeyAction).invoke(keyEvent)
        }

        // If the external action consumed Back, the bar is still updated on KeyDown, and the event
        // is reported as consumed at the final return.
        if (isExternalEventProcessed && keyEvent.key == Key.Back) {
            if (keyEvent.type == KeyEventType.KeyDown) {
                // Uses the one-argument form, unlike the two-argument call made by the exit keys
                // below.
                navBarController.updateNavBarState(false)
            }
        } else if (!isExternalEventProcessed) {
            when (keyEvent.key) {
                Key.Back -> {
                    // exit may be null; Back is still consumed on both KeyDown and KeyUp, so it
                    // never reaches outer handlers.
                    if (keyEvent.type == KeyEventType.KeyDown) exit?.invoke()
                    return true
                }

                // classId 0 leaves the bar with Down, any other with Right
                else -> when (classId) {
                    0 -> {
                        when (keyEvent.key) {
                            Key.DirectionDown -> {
                                if (keyEvent.type == KeyEventType.KeyDown) {
                                    // The feature's own requester wins over the default; for
                                    // example, a null contentRequester with a set default uses the
                                    // default.
                                    val contentRequester = navState.value.contentRequester
                                        ?: navState.value.defaultContentRequesterForFeature
                                    // With neither requester set, focus is simply cleared so it
                                    // leaves the bar.
                                    if (contentRequester == null) {
                                        manager.clearFocus(true)
                                    } else {
                                        // If the reference yields null, no focus call is made, but
                                        // the bar state is still updated below.
                                        contentRequester.get()?.let { requester ->
                                            saveRequest(requester) { manager.clearFocus(true) }
                                        }
                                    }

                                    // Runs whichever focus branch was taken.
                                    navBarController.updateNavBarState(false, null)
                                }

                                // Also returned on KeyUp, so both halves of the key press are
                                // consumed.
                                return true
                            }

                            // Menu leaves the bar the same way as Down.
                            Key.Menu -> {
                                if (keyEvent.type == KeyEventType.KeyDown) {
                                    val contentRequester = navState.value.contentRequester
                                        ?: navState.value.defaultContentRequesterForFeature
                                    if (contentRequester == null) {
                                        manager.clearFocus(true)
                                    } else {
                                        contentRequester.get()?.let { requester ->
                                            saveRequest(requester) { manager.clearFocus(true) }
                                        }
                                    }

                                    navBarController.updateNavBarState(false, null)
                                }

                                return true
                            }
                        }
                    }

                    else -> {
                        when (keyEvent.key) {
                            // For classes other than 0, Right leaves the bar instead of Down.
                            Key.DirectionRight -> {
                                if (keyEvent.type == KeyEventType.KeyDown) {
                                    val contentRequester = navState.value.contentRequester
                                        ?: navState.value.defaultContentRequesterForFeature
                                    if (contentRequester == null) {
                                        manager.clearFocus(true)
                                    } else {
                                        contentRequester.get()?.let { requester ->
                                            saveRequest(requester) { manager.clearFocus(true) }
                                        }
                                    }

                                    navBarController.updateNavBarState(false, null)
                                }

                                return true
                            }

                            Key.Menu -> {
                                if (keyEvent.type == KeyEventType.KeyDown) {
                                    val contentRequester = navState.value.contentRequester
                                        ?: navState.value.defaultContentRequesterForFeature
                                    if (contentRequester == null) {
                                        manager.clearFocus(true)
                                    } else {
                                        contentRequester.get()?.let { requester ->
                                            saveRequest(requester) { manager.clearFocus(true) }
                                        }
                                    }

                                    navBarController.updateNavBarState(false, null)
                                }

                                return true
                            }
                        }
                    }
                }
            }

            // Keys not matched here, such as Left or Up, are reported as unhandled so other
            // handlers can act on them.
            return false
        }

        // Reached only when the external action consumed the event.
        return true
    }
}
