/*
 * Holds access properties, error state, nullable ads data and a vertical-media flag; as a data
 * class it compares by all four.
 */
package com.tordanor.media_ui.compose.stb

import com.tordanor.android.base_core.domain.media.tordanor_media.ItemAccessProperties
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.players.exo_media3.AdsData

data class LastAccessibilityState(
    val accessProperties: ItemAccessProperties,
    val errorState: ErrorState,
    val adsData: AdsData?,
    val isMediaVertical: Boolean,
)
