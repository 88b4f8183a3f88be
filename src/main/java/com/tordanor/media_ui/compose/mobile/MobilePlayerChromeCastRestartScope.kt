package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composable
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

/**
 * Each call renders the mobile player cast component for the visibility state given at
 * construction.
 */
class MobilePlayerChromeCastRestartScope(private val visibilityState: VisibilityState) {
    @Composable
    operator fun invoke() {
        MobilePlayerChromeCastComponent(visibilityState)
    }
}
