/*
 * Waits one frame, then copies the params' items into shortsListState and turns
 * isManualSwitchByPointerActive on when at least one item exists.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import kotlinx.coroutines.android.awaitFrame

suspend fun loadShortsItems(
  playerDataParams: PlayerDataParams,
  isManualSwitchByPointerActive: MutableState<Boolean>,
  shortsListState: MutableState<List<TordanorMediaObject>>,
) {
  awaitFrame()
  val items = playerDataParams.items
  if (items != null && !items.isEmpty()) {
    isManualSwitchByPointerActive.value = true
  }
  // A null item list becomes an empty list, so the pager gets zero pages.
  shortsListState.value = playerDataParams.items ?: emptyList()
}
