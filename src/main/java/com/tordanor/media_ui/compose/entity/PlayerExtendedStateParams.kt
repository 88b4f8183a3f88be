/*
 * Bundles the extended player state, feature parameters, media object and state handler into one
 * data-class value, so they pass together and compare by content.
 */
package com.tordanor.media_ui.compose.entity

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerStateHandler

data class PlayerExtendedStateParams(
    val extendedState: PlayerExtendedState,
    val internalFeatureParams: InternalFeatureParams,
    val mediaObject: TordanorMediaObject,
    val handler: PlayerStateHandler
)
