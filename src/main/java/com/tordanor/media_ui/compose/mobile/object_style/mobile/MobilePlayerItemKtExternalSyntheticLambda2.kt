/*
 * Holds every argument of one player item call together with its changed flags, so the same
 * composable can be called again later with identical inputs. When invoked, it rebuilds the flags
 * and calls ImageSourceKt.MobilePlayerItem_J9GoFrU with the fields in constructor order. It keeps
 * no state beyond the captured values.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import coil3.decode.ImageSourceKt

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.TvShowPlayerParams
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

/** Recomposes the player item with the captured arguments. */
public class MobilePlayerItemKtExternalSyntheticLambda2(
    public val mediaObject: TordanorMediaObject,
    public val width: Float,
    public val height: Float,
    public val externalContent: Function4<*, *, *, *, *>,
    public val descriptionContent: Function3<*, *, *, *>,
    public val extendedStateController: StbPLayerExtendedStateController,
    public val onAction: Function1<*, *>,
    public val position: Int,
    public val player: ExoPlayerMedia3,
    public val color: Long,
    public val uxParameters: PlayerUXParameters,
    public val tvShowPlayerParams: TvShowPlayerParams,
    public val onPlayerRelease: Function1<*, *>,
    public val isSelected: Boolean,
    public val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // The flags passed at call time are ignored. The captured changed value, with its lowest
        // bit set, goes through updateChangedFlags instead. For example, a captured 0 becomes 1
        // and a captured 6 becomes 7 before conversion.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        ImageSourceKt.MobilePlayerItem_J9GoFrU(
            mediaObject,
            width,
            height,
            externalContent,
            descriptionContent,
            extendedStateController,
            onAction,
            position,
            player,
            color,
            uxParameters,
            tvShowPlayerParams,
            onPlayerRelease,
            isSelected,
            composer,
            updateChangedFlags
        )
    }
}
