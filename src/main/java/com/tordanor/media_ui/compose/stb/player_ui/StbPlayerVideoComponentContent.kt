/*
 * Holds a modifier and an STB player state handler, so VideoComponent can be passed on as a
 * no-argument composable that renders with those same two values on each invocation.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.VideoComponent
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

class StbPlayerVideoComponentContent(
    private val modifier: Modifier,
    private val playerStateHandler: StbPlayerStateHandler,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        VideoComponent(modifier, playerStateHandler)
    }
}
