/*
 * Two composable helpers, each creating a state holder on first composition and keeping it across
 * recompositions. Both use remember without keys, so later changes to their arguments are ignored
 * until the caller leaves and re-enters the composition.
 */
package com.tordanor.android.utils.device

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.Offset
import com.tordanor.android.base_ui.compose.minabox.MinaBoxPositionProvider
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlin.reflect.KFunction0
import kotlinx.coroutines.flow.Flow

@Composable
internal fun rememberedStbPlayerHandler(
    player: ExoPlayerMedia3,
    onPlayerEvent: KFunction0<Flow<TordanorMediaObject?>>?,
    onMediaAction: (MediaAction) -> Unit,
    mediaEngine: MediaEngine,
    controlsHelper: ControlsHelper?,
    mediaObjectToPlay: TordanorMediaObject?,
    isCatchup: Boolean = true
): StbPlayerStateHandler {
    val coroutineScope = rememberCoroutineScope()
    // Without keys, the handler keeps the player, callbacks and media object from the first call,
    // even if the caller passes new ones later. Its coroutine scope is tied to this composition
    // and is cancelled when the composition leaves.
    return remember {
        StbPlayerStateHandler(
            coroutineScope,
            player,
            onPlayerEvent,
            onMediaAction,
            mediaEngine,
            mediaObjectToPlay,
            controlsHelper,
            isCatchup
        )
    }
}

@Composable
internal fun rememberMinaListState(
    scrollCallback: (MinaBoxPositionProvider) -> Offset = { Offset.Zero },
    scrollPosition: Int = -1
): MinaListState {
    // Built once with the given scroll position and callback. The defaults are -1 and a callback
    // that always returns Offset.Zero.
    return remember {
        MinaListState(scrollPosition, scrollCallback)
    }
}
