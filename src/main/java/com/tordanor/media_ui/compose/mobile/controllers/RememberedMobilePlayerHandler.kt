/*
 * Creates a MobilePlayerStateHandler on first composition and returns that same instance on every
 * later recomposition.
 */
package com.tordanor.media_ui.compose.mobile.controllers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import kotlin.reflect.KFunction0
import kotlinx.coroutines.flow.Flow

@Composable
fun rememberedMobilePlayerHandler(playerValue: ExoPlayerMedia3,
                                  playerItemFunction: KFunction0<Flow<TordanorMediaObject?>>?,
                                  onMediaAction: (Any?) -> Unit,
                                  mediaEngine: MediaEngine,
                                  isCopilot: Boolean = false,
                                  isPlayBackend: Boolean = false): MobilePlayerStateHandler {
    // This scope is cancelled when the call leaves composition, and so are any coroutines launched
    // in it.
    val coroutineScope = rememberCoroutineScope()
    // remember has no keys, so later arguments such as a new player or callback are ignored until
    // the call leaves and re-enters composition.
    return remember { MobilePlayerStateHandler(coroutineScope, playerValue, playerItemFunction, onMediaAction, mediaEngine, isCopilot, isPlayBackend) }
}
