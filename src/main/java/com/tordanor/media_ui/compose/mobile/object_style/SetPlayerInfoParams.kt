/*
 * Stores a media object and its feature params together as the new PlayerInfoParams in the given
 * state.
 */
package com.tordanor.media_ui.compose.mobile.object_style

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.media_ui.compose.entity.PlayerInfoParams

fun setPlayerInfoParams(info: TordanorMediaObject, internalFeatureParams: InternalFeatureParams, playerInfoParams: MutableState<PlayerInfoParams?>) {
    // Each call builds a new PlayerInfoParams, replacing the old value as a whole.
    playerInfoParams.value = PlayerInfoParams(
        mediaObject = info,
        internalFeatureParams = internalFeatureParams
    )
}
