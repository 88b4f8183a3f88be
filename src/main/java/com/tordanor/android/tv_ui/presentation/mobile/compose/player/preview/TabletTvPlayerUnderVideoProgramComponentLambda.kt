/*
 * Binds a media info engine into a no-argument composable lambda that draws
 * TabletTvPlayerUnderVideoProgramComponent for that engine.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.runtime.Composable

import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngine

fun tabletTvPlayerUnderVideoProgramComponentLambda(mediaInfoEngine: BaseMediaInfoEngine): @Composable () -> Unit = {
    TabletTvPlayerUnderVideoProgramComponent(mediaInfoEngine)
}
