/*
 * Builds a PlayerInfoParams from the handler's current media object and the feature params, then
 * renders infoContent with it.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.media_ui.compose.entity.PlayerInfoParams
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * Can be called only inside an AnimatedVisibility content scope; the body does not use the
 * receiver.
 */
@Composable
fun AnimatedVisibilityScope.StbPlayerObjectControlsTopInfo(
    infoContent: @Composable ((PlayerInfoParams) -> Unit),
    playerStateHandler: StbPlayerStateHandler,
    internalFeatureParams: InternalFeatureParams,
) {
    // A new PlayerInfoParams is built on each run, from the media object current at that time.
    infoContent(
        PlayerInfoParams(playerStateHandler.currentTordanorMediaObject, internalFeatureParams),
    )
}
