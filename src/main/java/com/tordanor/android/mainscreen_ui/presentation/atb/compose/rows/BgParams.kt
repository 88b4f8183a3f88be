/*
 * Pairs an optional media object with a full-screen flag.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject

data class BgParams(
    val mediaObject: TordanorMediaObject?,
    val isFullScreen: Boolean
)
