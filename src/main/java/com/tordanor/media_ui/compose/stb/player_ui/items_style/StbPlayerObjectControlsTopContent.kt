/*
 * Composable that shows the top part of the set-top-box player controls by forwarding each
 * argument to StbPlayerObjectControlsTop.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.utils.device.StbPlayerObjectControlsTop
import com.tordanor.media_ui.compose.entity.PlayerInfoParams
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * isTvStreamType and controlsState are handed on as they are; how they change the layout is
 * decided in the callee.
 */
@Composable
fun StbPlayerObjectControlsTopContent(
    modifier: Modifier,
    controlsState: StbControlsState,
    isTvStreamType: Boolean,
    playerStateHandler: StbPlayerStateHandler,
    infoContent: @Composable ((PlayerInfoParams) -> Unit),
    internalFeatureParams: InternalFeatureParams,
) {
    // Arguments go by position, in the same order as this function's parameters.
    StbPlayerObjectControlsTop(
        modifier,
        controlsState,
        isTvStreamType,
        playerStateHandler,
        infoContent,
        internalFeatureParams,
    )
}
