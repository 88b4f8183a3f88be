/*
 * On update, sets the controller to VisibilityState.Full(true) when built with isFullPip and to
 * VisibilityState.Hide otherwise. The choice is fixed at construction.
 */
package com.tordanor.media_ui.compose.mobile.pip

import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

class PipPlayerVisibilityUpdate(private val isFullPip: Boolean, private val visibilityController: MobilePlayerVisibilityController) {
    fun update() {
        if (isFullPip) {
            visibilityController.updateState(VisibilityState.Full(true))
        } else {
            visibilityController.updateState(VisibilityState.Hide)
        }
    }
}
