/*
 * Switches to the main dispatcher and passes a Back action to onMediaAction.
 */
package com.tordanor.media_ui.compose

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PlayerStateHandler.backFromScope() = withContext(Dispatchers.Main) {
    onMediaAction(MediaAction.Back)
}
