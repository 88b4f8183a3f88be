/*
 * Sets up initial focus by scrolling the grid to the saved position before handing the requester
 * to saveRequest.
 */
package com.tordanor.android.base_ui.compose.stb.profiles

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

internal suspend fun requestInitialButtonFocus(
    gridState: LazyGridState,
    initialFocusRequester: FocusRequester,
    initialPosition: MutableIntState
) {
    // Suspends until the next frame so the scroll and focus steps run after a frame.
    awaitFrame()
    gridState.scrollToItem(initialPosition.intValue)
    saveRequest(initialFocusRequester)
}
