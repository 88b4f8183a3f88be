/*
 * Draws the bottom playlist strip at full width with wrapped height. It attaches a key handler
 * that deals with the Up key before handing the playlist content and the state handler to
 * StbPlayerControlsBottomPlaylist.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onKeyEvent
import com.tordanor.android.base_ui.utils.StbPlayerControlsBottomPlaylist
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

class StbPlayerObjectControlsBottomContent(
    private val playerStateHandler: StbPlayerStateHandler,
    private val playlistContent: @Composable (Modifier) -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        StbPlayerControlsBottomPlaylist(
            Modifier
                .fillMaxWidth(1f)
                .wrapContentHeight()
                .onKeyEvent(
                    remember(playerStateHandler) {
                        // The remember call is keyed on playerStateHandler. It keeps one
                        // key-handler instance across recompositions and builds a new one only
                        // when a different state handler is passed in.
                        StbPlayerObjectControlsBottomPlaylistKeyHandler(
                            playerStateHandler = playerStateHandler
                        )
                    }
                ),
            playlistContent = playlistContent,
            playerStateHandler,
        )
    }
}
