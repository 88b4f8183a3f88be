/*
 * Pointer handler that watches vertical movement at the pager's edges. On the first page a
 * downward move asks for the previous media, and on the last page an upward move asks for the
 * next. Events are read in the Initial pass, before child handlers see them, and a move that
 * triggers a request is consumed. isManualSwitchByPointerActive gates the loop: a request sets it
 * false, which ends the loop. loadShortsItems and resetManualSwitchAfterDelay set it true again.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.mobile.object_style.tablet.TabletPlayerItemsPagerSwipe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MobilePlayerItemsPagerSwipeHandler(
  private val pagerState: PagerState,
  private val pxSizeHeight: Float,
  private val coroutineScope:
    CoroutineScope,
  private val isManualSwitchByPointerActive: MutableState<Boolean>,
  private val onMediaAction: (MediaAction) -> Unit,
  private val shortsListState: MutableState<List<TordanorMediaObject>>,
  private val classId: Int,
) : PointerInputEventHandler {
  override suspend fun PointerInputScope.invoke() {
    switch@ when (classId) {
            0 -> {
                awaitPointerEventScope {
                    // When the flag is already off, the handler returns without reading any event.
                    if (!isManualSwitchByPointerActive.value) return@awaitPointerEventScope Unit
                    var event = awaitPointerEvent(PointerEventPass.Initial)
                    do {
                        // Only the first pointer of a multi-touch event is examined.
                        val pointer = event.changes.firstOrNull()
                        if (pointer != null) {
                            val diff = pointer.positionChange()
                            // Swiping past the first or last page asks for the previous or next media
                            if (diff.y != 0.0f) {
                                // The move must exceed 5% of the page height within a single
                                // event. With pxSizeHeight 2000, a 120 px downward step on page 0
                                // passes the 100 px threshold, but slow movement in 20 px steps
                                // never does.
                                if (diff.y > 0.0f && pagerState.currentPage == 0 && diff.y > pxSizeHeight * 0.05f) {
                                    isManualSwitchByPointerActive.value = false
                                    coroutineScope.launch { onMediaAction.invoke(MediaAction.Prev) }
                                    pointer.consume()
                                } else if (diff.y < 0.0f && pagerState.currentPage == shortsListState.value.size - 1 && diff.y < -pxSizeHeight * 0.05f) {
                                    isManualSwitchByPointerActive.value = false
                                    coroutineScope.launch { onMediaAction.invoke(MediaAction.Next) }
                                    pointer.consume()
                                }
                            }
                        }
                        if (!isManualSwitchByPointerActive.value) return@awaitPointerEventScope Unit
                        event = awaitPointerEvent(PointerEventPass.Initial)
                    } while (true)
                }
            }
            else -> {
                // TabletPlayerItemsPagerSwipe receives the same state and runs as the event-scope
                // block.
                awaitPointerEventScope(
                    TabletPlayerItemsPagerSwipe(pagerState, pxSizeHeight, coroutineScope, isManualSwitchByPointerActive, onMediaAction, shortsListState)
                )
            }
        }
  }
}
