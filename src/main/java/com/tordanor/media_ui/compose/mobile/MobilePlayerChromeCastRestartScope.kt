package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.DeepLinkProvider
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

/**
 * Each call renders the DeepLinkProvider cast component for the visibility state given at
 * construction.
 */
class MobilePlayerChromeCastRestartScope(private val visibilityState: VisibilityState) {
    @Composable
    operator fun invoke() {
        DeepLinkProvider.MobilePlayerChromeCastComponent(visibilityState)
    }
}
