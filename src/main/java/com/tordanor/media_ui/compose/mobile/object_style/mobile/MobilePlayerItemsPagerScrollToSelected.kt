/*
 * In Content state, jumps the pager without animation to the first item whose analytic id equals
 * selectedId.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.base_ui.compose.stb.BaseScreenUiState

suspend fun scrollToSelected(
  playerDataParams: PlayerDataParams,
  pagerState: PagerState,
  shortsListState: MutableState<List<TordanorMediaObject>>,
) {
  if (playerDataParams.state == BaseScreenUiState.Content) {
    val index = shortsListState.value.indexOfFirst { it.mediaAnalyticId == playerDataParams.selectedId }
    // This does nothing when no item matches (index -1) or the pager already shows that page, for
    // example selectedId at index 3 while currentPage is 3.
    if (index != -1 && pagerState.currentPage != index) {
      pagerState.scrollToPage(index)
    }
  }
}
