/*
 * Provides the mobile player's title block and a video host that embeds a media3 PlayerView
 * through AndroidView. The host collects the player from the PlayerStateHandler and creates the
 * view only while a player exists; a remembered ComposePlayerViewStore builds it, and each update
 * applies the runtime scale mode. Screen lifecycle events go to the MediaController extension,
 * which resets picture-in-picture on create, starts the handler on start and sets keep-screen-on
 * on resume, while a DisposableEffect clears that flag when the host leaves composition.
 */
package com.tordanor.android.base_ui

import android.content.Context
import android.view.View
import android.view.WindowManager
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.PlayerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.getActivity
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.media_ui.compose.ComposePlayerViewStore
import com.tordanor.media_ui.compose.mobile.PlayerLifecycle
import com.tordanor.media_ui.compose.PlayerRuntimeSettings
import com.tordanor.media_ui.compose.PlayerStateHandler
import kotlinx.coroutines.CoroutineScope
import com.tordanor.media_ui.compose.stb.player_ui.videoComponentAlphaMod

/** Title of the player info with an optional subtitle below it. */
@Composable
fun BaseMobilePlayerInfo(
    header: String,
    subtitle: String,
) {
    TextTitle1B18Bold(
        text = header,
        color = appColors.textAndIcons.primary,
    )
    // Only an empty string hides the subtitle; a blank one such as " " is still drawn as an
    // empty-looking line.
    if (subtitle.isNotEmpty()) {
        TextReserveR1B12Regular(
            text = subtitle,
            color = appColors.textAndIcons.secondary,
        )
    }
}

/** Hosts the player view; the view is only shown once the player is available. */
@Composable
fun ComposeTordanorVideo(
    modifier: Modifier = Modifier.fillMaxSize(),
    playerStateHandler: PlayerStateHandler,
    isInteractive: Boolean = true,
) {
    // Recomposes on each emission of the flow; while it holds null, nothing below the lifecycle
    // setup is drawn.
    val player by playerStateHandler.player.exo2PlayerFlow.collectAsState()
    val context = LocalContext.current
    val controller = LocalMediaController.current

    // Remembered so that the lifecycle callback and the view factory share one store across
    // recompositions.
    val store = remember { ComposePlayerViewStore() }
    val dimens = appDimens
    val playerRuntimeSettings = playerStateHandler.playerRuntimeSettings
    val btnSubtitle = LocalAppLocalizator.current.translateStringRes(R.string.subtitles_preview)
    val coroutineScope = rememberCoroutineScope()

    // Remembered without keys, so the callback keeps the isInteractive, handler, context and store
    // from the first composition; later changes to these parameters do not reach it.
    val lifecycle: (LifecycleOwner, Lifecycle.Event) -> Unit = remember {
        { owner, event ->
            controller.onLifecycleEvent(owner, event, isInteractive, playerStateHandler, context, store)
        }
    }
    PlayerLifecycle(lifecycle)
    // The screen may sleep again once the video leaves composition.
    DisposableEffect(Unit) {
        onDispose { context.getActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }

    if (player != null) {
        // AndroidView calls this once per view. If the player turns null, the view leaves
        // composition, and a new one is built when a player returns.
        val factory = { viewContext: Context ->
            store.createPlayerView(viewContext, playerStateHandler, coroutineScope)
        }
        // The handler's alpha modifier is applied after the caller's modifier, and
        // focusable(false) keeps the video out of focus handling.
        val videoModifier = modifier
            .videoComponentAlphaMod(playerStateHandler)
            .focusable(false)

        // Because it reads the State's value when it runs, this remembered lambda still applies
        // the current scale mode, and AndroidView reruns it when that State changes.
        val update: (View) -> Unit = remember {
            { view ->
                playerStateHandler.updatePlayerView(view, context, dimens, btnSubtitle, coroutineScope, playerRuntimeSettings)
            }
        }

        AndroidView(
            factory = factory,
            modifier = videoModifier,
            update = update,
        )
    }
}

/** Runs the player's part of each lifecycle event of the screen that hosts the video. */
private fun MediaController.onLifecycleEvent(
    owner: LifecycleOwner,
    event: Lifecycle.Event,
    isInteractive: Boolean,
    playerStateHandler: PlayerStateHandler,
    context: Context,
    store: ComposePlayerViewStore,
) {
    SPlog.d("PlayerLifeCycle", "$event")
    // Pause, stop and destroy fall to the empty branch, so keep-screen-on is cleared only by the
    // dispose effect above.
    when (event) {
        // Picture-in-picture state is reset on create only for an interactive video.
        Lifecycle.Event.ON_CREATE -> if (isInteractive) updatePipModeState(false)
        Lifecycle.Event.ON_START -> playerStateHandler.start()
        // The screen stays on while the video is shown.
        Lifecycle.Event.ON_RESUME -> context.getActivity()?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else -> {}
    }
}

/** Applies the handler's runtime settings to the player view. */
private fun PlayerStateHandler.updatePlayerView(
    view: View,
    context: Context,
    dimens: AppDimens,
    btnSubtitle: String,
    coroutineScope: CoroutineScope,
    playerRuntimeSettings: State<PlayerRuntimeSettings>,
) {
    (view as? PlayerView)?.resizeMode = playerRuntimeSettings.value.scaleMode
}
