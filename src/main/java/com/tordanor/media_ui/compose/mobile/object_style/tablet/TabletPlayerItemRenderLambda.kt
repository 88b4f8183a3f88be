/*
 * Calls TabletPlayerItem again with a fixed set of captured arguments, the form Compose uses to
 * restart a composable during recomposition.
 */
package com.tordanor.media_ui.compose.mobile.object_style.tablet

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

class TabletPlayerItemRenderLambda(
    private val mediaObject: TordanorMediaObject,
    private val width: Float,
    private val height: Float,
    private val onRelease: (Int) -> Unit,
    private val position: Int,
    private val media: ExoPlayerMedia3,
    private val debuggingColor: Long,
    private val onAction: (Any) -> Unit,
    private val uxParameters: PlayerUXParameters,
    private val isSelected: Boolean,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The Int passed to invoke is ignored; the captured changedFlags gets bit 0 set before
        // updateChangedFlags adjusts it for this call.
        TabletPlayerItem(
            mediaObject,
            width,
            height,
            onRelease,
            position,
            media,
            debuggingColor,
            onAction,
            uxParameters,
            isSelected,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
    }
}
