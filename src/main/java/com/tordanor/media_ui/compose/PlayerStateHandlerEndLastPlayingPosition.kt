/*
 * On the main dispatcher, this reports MediaAction.Ended, carrying the handler's current media
 * object, to onMediaAction.
 */
package com.tordanor.media_ui.compose

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PlayerStateHandler.endLastPlayingPosition() = withContext(Dispatchers.Main) {
    onMediaAction(MediaAction.Ended(currentTordanorMediaObject))
}
