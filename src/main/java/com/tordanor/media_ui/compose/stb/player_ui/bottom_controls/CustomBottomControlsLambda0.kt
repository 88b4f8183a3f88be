/*
 * Wraps a call to StbCustomBottomControls as a composer-and-int function, capturing every argument
 * at construction and passing it on when invoked. The force argument is never read, and the
 * changed flags sent on come from the same constant through Updater.updateChangedFlags, so they do
 * not depend on the caller.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class CustomBottomControlsLambda0(
    private val modifier: Modifier,
    private val slot: BottomControlsSlot,
    private val controlsContent: ComposableLambdaImpl,
    private val playlistContent: ComposableLambdaImpl,
    private val isPlaylist: Boolean,
    private val isPlaylistEnabled: Boolean,
    private val isControlsEnabled: Boolean,
    private val controlsPadding: Dp,
    private val playlistPadding: Dp,
    private val playlistPeekHeight: Dp,
    @Suppress("UNUSED_PARAMETER") changed: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Each invoke composes with the stored values, so different arguments need a new instance.
     */
    override fun invoke(
        composer: Composer,
        force: Int
    ) {
        val currentModifier =modifier

        StbCustomBottomControls(
            modifier = currentModifier,
            slot = slot,
            controlsContent = controlsContent,
            playlistContent = playlistContent,
            isPlaylist = isPlaylist,
            isPlaylistEnabled = isPlaylistEnabled,
            isControlsEnabled = isControlsEnabled,
            controlsPadding = controlsPadding,
            playlistPadding = playlistPadding,
            playlistPeekHeight =  playlistPeekHeight,
            composer = composer,
            changed = Updater.updateChangedFlags(
                3457.toInt()
            )
        )
    }
}
