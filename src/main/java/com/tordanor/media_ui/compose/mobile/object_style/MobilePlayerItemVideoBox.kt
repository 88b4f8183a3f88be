/*
 * Stacks the error view, the player view, the progress bar and the rewind buttons in the caller's
 * BoxWithConstraints, all driven by the same mobilePlayerStateHandler. In a box, later children
 * draw over earlier ones, so this call order sets which layer sits on top.
 */
package com.tordanor.media_ui.compose.mobile.object_style

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize

import coil3.size.PlayerItemComposeView
import coil3.util.MobilePlayerOnScreenRewindButtons

import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.media_ui.compose.mobile.MobilePlayerProgress
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerErrorComponent

@Composable
fun BoxWithConstraintsScope.MobilePlayerItemVideoBox(
    mobilePlayerStateHandler: MobilePlayerStateHandler,
    modifierSize: DpSize,
    currentTvShowRecord: LogoUrlDto?,
    isAudioBackGroundMode: Boolean,
    isCacheMode: Boolean
) {

    MobilePlayerErrorComponent(modifier = Modifier.align(Alignment.Center), mobilePlayerStateHandler)

    // Sized to modifierSize and centred, so the player view can be smaller than the box around it.
    PlayerItemComposeView(
        Modifier.size(modifierSize).align(Alignment.Center),
        mobilePlayerStateHandler,
        currentTvShowRecord,
        isAudioBackGroundMode,
        isCacheMode
    )

    MobilePlayerProgress(stateHandler = mobilePlayerStateHandler)

    // maxHeight and maxWidth come from the BoxWithConstraintsScope receiver, giving the buttons
    // the box's constraints.
    MobilePlayerOnScreenRewindButtons(mobilePlayerStateHandler, maxHeight, maxWidth)
}
