package com.tordanor.media_ui.compose

import android.content.Context
import android.view.View
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.media_ui.players.exo_media3.Media3PlayerView
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

/** Holds the player view that ComposeTordanorVideo built, for its lifecycle callback. */
class ComposePlayerViewStore {
    var view: WeakReference<View>? = null

    fun createPlayerView(context: Context, playerStateHandler: PlayerStateHandler, scope: CoroutineScope): View {
        val playerView = Media3PlayerView(context, playerStateHandler.player, scope)
        // Only non-TV-box devices keep the view; the weak reference does not keep it alive.
        if (!AppConfigProvider.config.isTvBox) {
            view = WeakReference(playerView)
        }
        return playerView
    }
}
