/*
 * Runs when the player item leaves composition: it saves where playback stopped, reports the
 * captured position to onPlayerRelease and cancels the handler's child jobs.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.runtime.DisposableEffectResult

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

import kotlinx.coroutines.cancelChildren

/**
 * Releases the player item: saves the playing position and resolver params, reports the
 * released position and cancels the handler's running jobs.
 */
public class MobilePlayerItemKtMobilePlayerItemJ9GoFrULambda2_0InlinedOnDispose1(
    @JvmField public val playerStateHandler: MobilePlayerStateHandler,
    @JvmField public val mediaObject: TordanorMediaObject,
    @JvmField public val player: ExoPlayerMedia3,
    @JvmField public val onPlayerRelease: Function1<Int, *>,
    @JvmField public val position: Int
) : DisposableEffectResult {

    override fun dispose() {
        val handler: PlayerStateHandler = playerStateHandler
        handler.updateLastPlayingPosition(false)
        // Position and resolver params are both saved before the release callback runs.
        mediaObject.updateResolverParams.invoke(
            ExoPlayerMedia3.`provideCurrentPlayingParams$default`(player, true, false, false, null, null, null, false, 8172)
        )
        onPlayerRelease.invoke(position)
        // cancelChildren stops the scope's running child jobs but leaves the scope's own job
        // active.
        handler.scope.coroutineContext.cancelChildren()
    }
}
