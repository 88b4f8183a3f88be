/*
 * Builds the content of each vertical pager page. For a page index it takes the media item from
 * shortsListState, finds a player for that index in the pool and renders MobilePlayerItem with
 * them. The player is looked up in pool.usedPlayers before acquiring one, so a page that
 * recomposes keeps the player it already has. The other constructor values pass through unchanged.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.foundation.pager.PagerScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.object_style.ExoPlayerPool

class MobilePlayerItemsPagerExternalLambda3(
  private val pool: ExoPlayerPool,
  private val params: PlayerDataParams,
  private val pxSizeWidth: Float,
  private val pxSizeHeight: Float,
  private val pageContent: Function4<*, *, *, *, *>,
  private val itemOverlay: Function3<*, *, *, *>,
  private val controller: StbPLayerExtendedStateController,
  private val onItemClick: Function1<*, *>,
  private val offsetMillis: Long,
  private val uxParameters: PlayerUXParameters,
  private val onItemEvent: Function1<*, *>,
  private val shortsListState: MutableState<List<TordanorMediaObject>>,
) : Function4<Any?, Any?, Any?, Any?, Any> {
  override fun invoke(
    p1: Any?,
    p2: Any?,
    p3: Any?,
    p4: Any?,
  ): Any {
    val `$this$VerticalPager` = p1 as PagerScopeImpl
    val index = p2 as Int
    val composer = p3 as Composer
    val changed = p4 as Int
    // The list is indexed directly and throws for an index past its end, so the pager's page count
    // has to follow this list's size.
    val shorts = shortsListState.value[index]
    val existingPlayer = pool.usedPlayers[index] ?: pool.acquirePlayer(index)
    val internalFeatureParams = params.internalFeatureParams
    // A page counts as selected when its item's analytic id equals params.selectedId, so it is
    // recomputed whenever the selection changes.
    val isSelected = shorts.mediaAnalyticId == params.selectedId
    // The caller's changed flags are shifted and masked before being passed on.
    MobilePlayerItem(
            shorts = shorts,
            pxSizeWidth = pxSizeWidth,
            pxSizeHeight = pxSizeHeight,
            pageContent = pageContent,
            itemOverlay = itemOverlay,
            controller = controller,
            onItemClick = onItemClick,
            index = index,
            player = existingPlayer,
            offsetMillis = offsetMillis,
            uxParameters = uxParameters,
            internalFeatureParams = internalFeatureParams,
            onItemEvent = onItemEvent,
            isSelected = isSelected,
            `$composer` = composer,
            `$changed` = changed shl 18 and 29360128,
        )
    return Unit
  }
}
