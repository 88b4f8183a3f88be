/*
 * Pairs a media object with its state handler; the selection action publishes one into
 * PlayerItemsCurrentParams.
 */
package com.tordanor.media_ui.compose.mobile.object_style.tablet

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

data class PlayerItemsParams(
    val mediaObject: TordanorMediaObject,
    val handler: MobilePlayerStateHandler,
)
