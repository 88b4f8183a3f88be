/*
 * Restart lambda that recomposes a pager with the arguments it was built with. classId 0 calls
 * MobilePlayerItemsPager and any other value calls TabletPlayerItemsPager. Only p1, the Composer,
 * is read. p2 is ignored, and the index constructor argument is not stored.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.object_style.ExoPlayerPool
import com.tordanor.media_ui.compose.mobile.object_style.tablet.TabletPlayerItemsPager

class MobilePlayerItemsPagerExternalLambda4(
  private val modifier: Modifier,
  private val pageContent: Function4<*, *, *, *, *>,
  private val itemOverlay: Function3<*, *, *, *>,
  private val controller: StbPLayerExtendedStateController,
  private val onMediaAction: Function1<MediaAction, Unit>,
  private val uxParameters: PlayerUXParameters,
  private val params: PlayerDataParams,
  private val pool: ExoPlayerPool,
  index: Int,
  private val classId: Int,
) : Function2<Any?, Any?, Any> {
  override fun invoke(p1: Any?, p2: Any?): Any {
    switch@ when (this.classId) {
            0 -> {
                val composer = p1 as Composer
                // The changed flags come from a fixed constant through Updater.updateChangedFlags,
                // not from p2, so every restart passes the same flags.
                val updateChangedFlags = Updater.updateChangedFlags(12582913)
                MobilePlayerItemsPager(modifier, pageContent, itemOverlay, controller, onMediaAction, uxParameters, params, pool, composer, updateChangedFlags)
                return Unit
            }
            else -> {
                val composer = p1 as Composer
                // The flags here are the same as in the mobile branch; only the called pager
                // differs.
                val updateChangedFlags = Updater.updateChangedFlags(12582913)
                TabletPlayerItemsPager(modifier, pageContent, itemOverlay, controller, onMediaAction, uxParameters, params, pool, composer, updateChangedFlags)
                return Unit
            }
        }
  }
}
