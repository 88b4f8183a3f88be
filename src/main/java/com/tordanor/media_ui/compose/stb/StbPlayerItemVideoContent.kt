/*
 * Bundles a player state handler, modifier, logo URL data and two video flags, then renders
 * StbPlayerItemVideoComponent with them when invoked from composable code.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.StbPlayerItemVideoComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

internal class StbPlayerItemVideoContent(
    private val playerStateHandler: StbPlayerStateHandler,
    private val modifier: Modifier,
    private val urlDto: LogoUrlDto,
    private val resizeModeFit: Boolean,
    private val isNeedStopOtherVideo: Boolean,
) {
    @Composable
    operator fun invoke() {
        // The two booleans are passed in constructor order, resize-to-fit first and
        // stop-other-video second, so swapping them would not be caught by the compiler.
        StbPlayerItemVideoComponent(playerStateHandler, modifier, urlDto, resizeModeFit, isNeedStopOtherVideo)
    }
}
