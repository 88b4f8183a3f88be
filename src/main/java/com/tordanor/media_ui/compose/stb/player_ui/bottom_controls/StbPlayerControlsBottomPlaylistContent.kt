/*
 * Holds a modifier, a playlist slot and the player state handler, and forwards them by name to the
 * bottom playlist composable when invoked as a composable function.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.utils.StbPlayerControlsBottomPlaylist
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * Because the class implements a composable function type, an instance can be passed wherever a
 * no-argument composable slot is expected.
 */
internal class StbPlayerControlsBottomPlaylistContent(
    private val modifier: Modifier,
    private val playlistContent: @Composable (Modifier) -> Unit,
    private val playerStateHandler: StbPlayerStateHandler,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        StbPlayerControlsBottomPlaylist(
            modifier = modifier,
            playlistContent = playlistContent,
            playerStateHandler = playerStateHandler,
        )
    }
}
