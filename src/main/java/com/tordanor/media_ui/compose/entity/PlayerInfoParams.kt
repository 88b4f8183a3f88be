/*
 * Pairs a media object with its internal feature parameters as one data-class value compared by
 * content.
 */
package com.tordanor.media_ui.compose.entity

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams

data class PlayerInfoParams(
    val mediaObject: TordanorMediaObject,
    val internalFeatureParams: InternalFeatureParams,
)
