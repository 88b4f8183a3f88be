/*
 * Bundles the screen UI state, an untyped nullable item list, an optional selected id and tv-show
 * player parameters into one value for a player.
 */
package com.tordanor.android.base_ui.compose.object_style_player

import com.tordanor.android.base_ui.compose.stb.BaseScreenUiState
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.TvShowPlayerParams

data class PlayerDataParams(
    val state: BaseScreenUiState,
    val items: List<*>?,
    val selectedId: Int?,
    val internalFeatureParams: TvShowPlayerParams
)
