/*
 * Supplies a composable slot whose signature takes PlayerExtendedStateParams and a
 * PlayerStateHandler but ignores both arguments.
 */
package com.tordanor.media_ui.compose.mobile.object_style

import androidx.compose.runtime.Composable
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.PlayerExtendedStateParams

internal class MobilePlayerItemsEmptyContent {
    // Placeholder content that renders nothing.
    @Composable
    operator fun invoke(params: PlayerExtendedStateParams, handler: PlayerStateHandler) {
    }
}
