/*
 * Bundles an error state, item access properties and nullable ads data into one immutable value
 * compared by content.
 */
package com.tordanor.media_ui.compose.stb

import com.tordanor.android.base_core.domain.media.tordanor_media.ItemAccessProperties
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.players.exo_media3.AdsData

data class AccessibilityUpdateState(
    val errorState: ErrorState,
    val accessProperties: ItemAccessProperties,
    val adsData: AdsData?,
)
