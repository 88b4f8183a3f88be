/*
 * Handles the Back key for the set-top-box player as a key-event predicate that reports every Back
 * event as consumed. At key down, an active extended state is closed first and focus is restored.
 * Otherwise Back steps the on-screen controls back one level. Only when the controls are already
 * gone is Back passed to the player state handler.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.media_ui.compose.PlayerExtendedState.Disable
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.RequestFocusByHashCodeHelper
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbFocusHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * Instances are used as functions, so they can be passed straight to any parameter typed
 * (KeyEvent) -> Boolean.
 */
class StbPlayerBackButtonKeyAction(
    private val extendedStateController: StbPLayerExtendedStateController,
    private val progressRequester: FocusRequester,
    private val mainPlayerRequester: FocusRequester,
    private val visibleControlHelper: ControlsHelper,
    private val focusHelper: StbFocusHelper,
    private val leftBottomContent:
    (@Composable BoxScope.() -> Unit)?,
    private val leftBottomRequester: FocusRequester,
    private val playerStateHandler: StbPlayerStateHandler,
    ) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        if (event.key == Key.Back) {
            // Back is consumed on both key down and key up, but only acted on at key down
            if (event.type == KeyEventType.KeyDown) {
                // Any extended state other than Disable takes priority, so the controls are left
                // untouched until it is closed.
                if (extendedStateController.extendedState.value.state != Disable) {
                    // Captured before onBack, so prevRequester belongs to the state being left
                    // rather than whatever onBack switches to.
                    val currentState = extendedStateController.extendedState.value.state
                    extendedStateController.onBack()
                    try {
                        // Focus returns to the requester recorded by that state, or to the
                        // progress control when none was recorded.
                        val request = currentState.prevRequester ?: progressRequester
                        request.saveRequest()
                    } catch (e: Exception) {
                        // If saving that request throws, focus goes to the main player instead.
                        mainPlayerRequester.saveRequest()
                    }
                } else {
                    when (visibleControlHelper.controlsState.value) {
                        is StbControlsState.Rewind -> {
                            visibleControlHelper.updateControlsState(StbControlsState.Gone(null))
                        }
                        is StbControlsState.Buttons -> {
                            // The focus target is identified by a requester's hashCode string, and
                            // the left-bottom slot wins whenever content was supplied for it.
                            val requester = if (leftBottomContent != null) {
                                leftBottomRequester.hashCode().toString()
                            } else {
                                progressRequester.hashCode().toString()
                            }
                            // The focus request is stored on the helper before the controls are
                            // reset to their default state.
                            focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(requester, null)
                            visibleControlHelper.setupDefaultState()
                        }
                        is StbControlsState.Gone -> {
                            playerStateHandler.onBack()
                        }
                        else -> {
                            // Every other controls state is hidden in the same way as Rewind.
                            visibleControlHelper.updateControlsState(StbControlsState.Gone(null))
                        }
                    }
                }
            }
            return true
        } else {
            // Non-Back keys return false so other handlers can process them.
            return false
        }
    }
}
