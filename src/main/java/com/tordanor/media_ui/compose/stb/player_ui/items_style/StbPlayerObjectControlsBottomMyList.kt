/*
 * Captures every argument of StbPlayerObjectControlsBottom, including an explicit modifier, in a
 * single object that can be invoked as composable content. Invoking it passes all thirteen values
 * straight through, in declaration order. It is the only wrapper here that takes both a modifier
 * and the playlist content along with the progress and settings requesters.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.my_list_ui.StbPlayerObjectControlsBottom
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * isTvStreamType is fixed at construction, so one instance serves only one stream kind. The caller
 * must rebuild the instance when the stream kind changes.
 */
class StbPlayerObjectControlsBottomMyList(
    private val modifier: Modifier,
    private val playerStateHandler: StbPlayerStateHandler,
    private val progressRequester: FocusRequester,
    private val extendedStateController: StbPLayerExtendedStateController,
    private val backButtonKeyAction: (KeyEvent) -> Boolean,
    private val additionalButtons: @Composable (Modifier) -> Unit,
    private val infoContent: @Composable (Modifier) -> Unit,
    private val isTvStreamType: Boolean,
    private val playlistContent: @Composable (Modifier) -> Unit,
    private val settingsRequester: FocusRequester,
    private val internalFeatureParams: InternalFeatureParams?,
    private val isKeepControlsOnPause: Boolean,
    private val isShowSubtitleButton: Boolean
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Argument order matters because the values are passed by position, so any change to the
        // target's parameter order has to be mirrored here.
        StbPlayerObjectControlsBottom(
            modifier,
            playerStateHandler,
            progressRequester,
            extendedStateController,
            backButtonKeyAction,
            additionalButtons,
            infoContent,
            isTvStreamType,
            playlistContent,
            settingsRequester,
            internalFeatureParams,
            isKeepControlsOnPause,
            isShowSubtitleButton
        )
    }
}
