package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.ErrorState

class StbPlayerVideoComponentAlphaMod(
    private val playerStateHandler: PlayerStateHandler,
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // The video surface is made fully transparent while an error is shown
        val isVideoViewVisible = playerStateHandler.errorState.value == ErrorState.NoError
        // Alpha 0 only stops drawing; the surface keeps its layout space and stays in composition.
        return modifier.then(if (isVideoViewVisible) Modifier else Modifier.graphicsLayer { alpha = 0f })
    }
}

/** The video component's modifier: transparent while the player shows an error. */
@Composable
fun Modifier.videoComponentAlphaMod(playerStateHandler: PlayerStateHandler): Modifier =
    StbPlayerVideoComponentAlphaMod(playerStateHandler)(this)
