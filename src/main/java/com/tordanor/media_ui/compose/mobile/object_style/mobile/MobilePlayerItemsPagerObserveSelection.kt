/*
 * Reports the settled page as the selection. In Content state it watches isScrollInProgress and,
 * each time scrolling stops, sends MediaSelect for the item on the current page.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.base_ui.compose.stb.BaseScreenUiState
import com.tordanor.media_ui.compose.MediaAction
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun observeSelectedPage(
  playerDataParams: PlayerDataParams,
  pagerState: PagerState,
  onMediaAction: (MediaAction) -> Unit,
  shortsListState: MutableState<List<TordanorMediaObject>>,
) {
  if (playerDataParams.state == BaseScreenUiState.Content) {
    // distinctUntilChanged passes only changes between true and false, so each scroll is checked
    // once when it stops. collect suspends until the calling coroutine is cancelled.
    snapshotFlow({ pagerState.isScrollInProgress })
      .distinctUntilChanged()
      .collect({ isScrolling ->
        if (!isScrolling) {
          val shorts = shortsListState.value.getOrNull(pagerState.currentPage)
          // getOrNull gives null for a page past the list. The action is skipped when the page
          // already holds the selected item.
          if (shorts != null && (shorts.mediaAnalyticId != playerDataParams.selectedId)) {
            onMediaAction.invoke(MediaAction.MediaSelect(shorts.mediaAnalyticId))
          }
        }
      })
  }
}
