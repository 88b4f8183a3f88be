/*
 * Holds the parameters of an item-style set-top-box player screen and, when composed, forwards all
 * of them in the same order to the item-style player entry point of DeepLinkProvider. It adds no
 * logic of its own. Any change to the parameter list has to be made in both places, with the
 * positional arguments kept in the order that entry point declares.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

import com.tordanor.android.base_ui.compose.DeepLinkProvider
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

internal class StbPlayerItemsDelegate(
    private val playerParams: PlayerDataParams,
    private val additionalButtons: @Composable (StbPlayerStateHandler) -> Unit,
    private val infoContent: @Composable (StbPlayerStateHandler) -> Unit,
    private val playlistContent: @Composable (StbPlayerStateHandler) -> Unit,
    private val extendedStateContent: @Composable (PlayerExtendedState, StbPlayerStateHandler) -> Unit,
    private val extendedStateController: StbPLayerExtendedStateController,
    private val onMediaAction: Function1<MediaAction, Unit>,
    private val mainPlayerRequester: FocusRequester,
    private val onExternalKeyEvents: Function1<KeyEvent, Boolean>,
    private val providedPlayer: ExoPlayerMedia3,
    private val playerUXParameters: PlayerUXParameters,
    private val isShowSubtitleButton: Boolean,
) {
    @Composable
    fun Content() {
        // Only playerParams is named and the rest are positional, so reordering arguments here
        // would silently swap same-typed callbacks such as infoContent and playlistContent.
        DeepLinkProvider.StbPlayerItemsStyle(
            playerParams = playerParams,
            additionalButtons,
            infoContent,
            playlistContent,
            extendedStateContent,
            extendedStateController,
            onMediaAction,
            mainPlayerRequester,
            onExternalKeyEvents,
            providedPlayer,
            playerUXParameters,
            isShowSubtitleButton,
        )
    }
}
