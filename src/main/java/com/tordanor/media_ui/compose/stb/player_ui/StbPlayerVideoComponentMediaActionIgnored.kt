/*
 * Accepts any media action and does nothing with it, for callers that need a handler.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import com.tordanor.media_ui.compose.MediaAction

object StbPlayerVideoComponentMediaActionIgnored : (MediaAction) -> Unit {
    override fun invoke(mediaAction: MediaAction) { /* nothing */
    }
}
