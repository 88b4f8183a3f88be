/*
 * Captures the player, media object, optional main content and callbacks for
 * StbPlayerPreviewBoxWithBgImage and calls it again with them when invoked as a (Composer?, Int)
 * -> Unit.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerPreviewBoxWithBgImage
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

/** Recomposes StbPlayerPreviewBoxWithBgImage with the captured arguments. */
internal class StbComponentsPreviewBoxLambda(
    private val exoPlayer: ExoPlayerMedia3,
    private val modifier: Modifier,
    private val mediaObject: TordanorMediaObject,
    private val onMainContent: Function2<Composer?, Int, Unit>?,
    private val isForegroundVodState: Boolean,
    private val onPlayerState: Function3<StbPLayerExtendedStateController, StbPlayerStateHandler, Any?, Unit>?,
    private val onExpandAction: Function1<Any?, Unit>?,
    private val hasAudioFocus: Boolean,
    private val `$changed`: Int,
    private val `$changed1`: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * The Int parameter goes unused.
     */
    override fun invoke(composer: Composer?, int: Int) {
        // No default mask is forwarded. The first flags word gets bit 0 set and goes through
        // updateChangedFlags, while the second is passed as captured. The parameter order must
        // match the target's.
        StbPlayerPreviewBoxWithBgImage(
            exoPlayer,
            modifier,
            mediaObject,
            onMainContent,
            isForegroundVodState,
            onPlayerState,
            onExpandAction,
            hasAudioFocus,
            composer,
            updateChangedFlags(`$changed` or 1),
            `$changed1`
        )
    }
}
