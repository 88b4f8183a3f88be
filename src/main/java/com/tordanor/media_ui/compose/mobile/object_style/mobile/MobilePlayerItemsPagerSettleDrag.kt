/*
 * Takes the offset built up by the drag handler and checks it against half of pxSizeHeight.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject

// Moves to the neighbouring page once the drag passed half the height, otherwise springs back
suspend fun settleVerticalDrag(
  dragOffset: Animatable<Float, AnimationVector1D>,
  pxSizeHeight: Float,
  pagerState: PagerState,
  shortsListState: MutableState<List<TordanorMediaObject>>,
) {
  // With pxSizeHeight 1000, -600 passes -500 and targets the next page, +600 targets the previous
  // page, and -400 springs back.
  if (dragOffset.value < -pxSizeHeight / 2) {
    val nextIndex = pagerState.currentPage + 1
    if (nextIndex < shortsListState.value.size) {
      // animateTo suspends until the offset reaches zero, so the page scroll starts only after
      // that.
      dragOffset.animateTo(0.0f)
      pagerState.animateScrollToPage(nextIndex)
    } else {
      dragOffset.animateTo(0.0f)

    }
  } else if (dragOffset.value > pxSizeHeight / 2) {
    val prevIndex = pagerState.currentPage - 1
    if (prevIndex >= 0) {
      dragOffset.animateTo(0.0f)
      pagerState.animateScrollToPage(prevIndex)
    } else {
      dragOffset.animateTo(0.0f)
    }
  } else {
    // A zero offset, such as a drag that returned to its start, needs no animation.
    if (dragOffset.value.toDouble() == 0.0) return
    dragOffset.animateTo(0.0f)
  }
}
