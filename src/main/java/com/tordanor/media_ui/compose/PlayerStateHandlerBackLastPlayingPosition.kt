/*
 * Like backFromScope, this posts MediaAction.Back through onMediaAction on the main dispatcher.
 */
package com.tordanor.media_ui.compose

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PlayerStateHandler.backLastPlayingPosition() = withContext(Dispatchers.Main) {
    onMediaAction(MediaAction.Back)
}
