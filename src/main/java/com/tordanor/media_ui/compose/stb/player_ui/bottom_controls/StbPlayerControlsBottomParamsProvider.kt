/*
 * Animates the vertical offsets of a bottom controls bar and a playlist panel, plus the controls'
 * opacity, from the three flags in paramsValues. The height, padding and target fields must be set
 * before updateYPositions runs, because the targets are computed from them. Each call launches one
 * coroutine in scope that moves the controls and the playlist side by side and waits for both to
 * finish. The placed flags are Compose state that turn true before a panel moves away from zero
 * and false once it has returned there.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class StbPlayerControlsBottomParamsProvider(
    val scope: CoroutineScope
) {
    /**
     * Set only while the quick 30 ms controls snap runs. While it is true, updates with controls
     * enabled skip their animation. It is cleared when controlsY reaches its target or when the
     * controls are hidden or disabled.
     */
    var blockChangingControls = false

    var controlsHeight = 0
    var controlsBottomPadding = 0

    var playlistHeight = 0
    var targetPlaylistYAboveBottom = 0

    /**
     * Zero is the resting position; every target used below is zero or negative.
     */
    val controlsY = Animatable(0f)
    /**
     * Snapped to 0 when the playlist takes over, and back to 1 when a controls animation lands on
     * its target.
     */
    val controlsAlpha = Animatable(1f)

    val playlistY = Animatable(0f)

    val isControlsCanPlaced = mutableStateOf(false)
    val isPlaylistCanPlaced = mutableStateOf(false)

    /**
     * Read again on each updateYPositions call, so replace it before calling to change the layout.
     */
    var paramsValues = BottomControlsParams(
        /* isPlaylist = */ false,
        /* isControlsEnabled = */ false,
        /* isPlaylistEnabled = */ false
    )

    fun updateYPositions() {
        scope.launch {
            // Controls snap quickly when the playlist already sits at its target position
            val isNeedSnapControls = playlistY.targetValue.toInt() == -targetPlaylistYAboveBottom

            // Both branches run concurrently as children of the launched coroutine, which
            // completes only after both finish.
            awaitAll(
                async {
                    when {
                        paramsValues.isControlsEnabled -> {
                            if (!isControlsCanPlaced.value) isControlsCanPlaced.value = true

                            if (blockChangingControls) return@async

                            // With controlsHeight 80 and controlsBottomPadding 20, the controls
                            // rise to -100.
                            val target = (-controlsHeight - controlsBottomPadding).toFloat()
                            if (isNeedSnapControls) {
                                // Blocks later updates with controls enabled until this short snap
                                // lands, so repeated calls do not restart it.
                                blockChangingControls = true
                                controlsY.animateTo(
                                    targetValue = target,
                                    animationSpec = tween(30)
                                ) {
                                    // Alpha is restored in a new coroutine because snapTo suspends
                                    // and this end-of-frame callback cannot.
                                    if (value == targetValue) {
                                        blockChangingControls = false
                                        scope.launch { controlsAlpha.snapTo(1f) }
                                    }
                                }
                            } else {
                                controlsY.animateTo(
                                    targetValue = target,
                                    animationSpec = tween(150)
                                ) {
                                    if (value == targetValue) {
                                        blockChangingControls = false
                                        scope.launch { controlsAlpha.snapTo(1f) }
                                    }
                                }
                            }
                        }
                        // Reached only when controls are disabled, so playlist mode hides them
                        // instantly instead of animating.
                        paramsValues.isPlaylist -> {
                            controlsY.snapTo(0f)
                            controlsAlpha.snapTo(0f)
                            isControlsCanPlaced.value = false
                            blockChangingControls = false
                            return@async
                        }
                        else -> {
                            // Disabled controls slide back to zero and stay placed until they
                            // arrive.
                            blockChangingControls = false

                            if (!isControlsCanPlaced.value) isControlsCanPlaced.value = true
                            controlsY.animateTo(
                                targetValue = 0f,
                                animationSpec = tween(150)
                            ) {
                                if (value == targetValue) {
                                    isControlsCanPlaced.value = false
                                    scope.launch { controlsAlpha.snapTo(1f) }
                                }
                            }
                        }
                    }
                },
                async {
                    when {
                        // isPlaylist is checked before isPlaylistEnabled. With
                        // targetPlaylistYAboveBottom 100 and playlistHeight 200, the target is
                        // -100 - (30 + 200) = -330.
                        paramsValues.isPlaylist -> {
                            if (!isPlaylistCanPlaced.value) isPlaylistCanPlaced.value = true
                            playlistY.animateTo(
                                targetValue = (-targetPlaylistYAboveBottom - (0.15f * playlistHeight + playlistHeight)),
                                animationSpec = tween(150)
                            )
                        }
                        paramsValues.isPlaylistEnabled -> {
                            if (!isPlaylistCanPlaced.value) isPlaylistCanPlaced.value = true
                            playlistY.animateTo(
                                targetValue = (-targetPlaylistYAboveBottom).toFloat(),
                                animationSpec = tween(150)
                            )
                        }
                        else -> {
                            // The placed flag is dropped only on arrival at zero, so the panel
                            // stays placed during the slide down.
                            playlistY.animateTo(
                                targetValue = 0f,
                                animationSpec = tween(150)
                            ) {
                                if (value == targetValue) {
                                    isPlaylistCanPlaced.value = false
                                }
                            }
                        }
                    }
                }
            )
        }
    }
}
