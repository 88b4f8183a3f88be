/*
 * Pointer input handler that turns vertical drags into an offset and, once the gesture ends or is
 * cancelled, lets settleVerticalDrag choose between moving a page and springing back. Each drag
 * step adds to dragOffset. settleVerticalDrag later reads that same Animatable and compares it
 * with half of pxSizeHeight, so this handler and settleVerticalDrag must share that one
 * dragOffset.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.mobile.object_style.tablet.TabletPlayerItemsPagerDragSnap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MobilePlayerItemsPagerDragHandler(
  private val coroutineScope: CoroutineScope,
  private val dragOffset: Animatable<Float, AnimationVector1D>,
  private val pxSizeHeight: Float,
  private val pagerState: PagerState,
  private val shortsListState: MutableState<List<TordanorMediaObject>>,
  private val classId: Int,
) : PointerInputEventHandler {
  override suspend fun PointerInputScope.invoke() {
    switch@ when (classId) {
            0 -> {
                // The four lambdas are, in order, drag start (ignored), drag end, drag cancel and
                // each drag step. End and cancel both settle the drag the same way.
                detectVerticalDragGestures({ }, {
                    // These callbacks are not suspending, so the settle runs as its own coroutine
                    // in coroutineScope.
                    coroutineScope.launch {
                        settleVerticalDrag(dragOffset, pxSizeHeight, pagerState, shortsListState)
                    }
                    Unit
                }, {
                    coroutineScope.launch {
                        settleVerticalDrag(dragOffset, pxSizeHeight, pagerState, shortsListState)
                    }
                    Unit
                }, { change, dragAmount ->
                    coroutineScope.launch {
                        // Deltas accumulate without animation. A drag of 30 px up and then 20 px
                        // down leaves the offset at -10, since upward movement is negative.
                        dragOffset.snapTo(dragOffset.value + dragAmount)
                    }
                    Unit
                })
            }
            else -> {
                detectVerticalDragGestures({ }, {
                    coroutineScope.launch {
                        settleVerticalDrag(dragOffset, pxSizeHeight, pagerState, shortsListState)
                    }
                    Unit
                }, {
                    coroutineScope.launch {
                        settleVerticalDrag(dragOffset, pxSizeHeight, pagerState, shortsListState)
                    }
                    Unit
                }, { change, dragAmount ->
                    coroutineScope.launch(block = TabletPlayerItemsPagerDragSnap(dragOffset, dragAmount))
                    Unit
                })
            }
        }
  }
}
