/*
 * Calling update always sets the wrapped visibility controller to VisibilityState.Hide, with no
 * condition and no other state touched.
 */
package com.tordanor.media_ui.compose.mobile.pip

import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

class PipPlayerContentHide(
    private val visibilityController: MobilePlayerVisibilityController
) {
    fun update() {
        visibilityController.updateState(VisibilityState.Hide)
    }
}
