/*
 * Waits for the next frame before asking the focus helper to request focus for the progress bar.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.media_ui.compose.stb.StbFocusHelper
import kotlinx.coroutines.android.awaitFrame

suspend fun requestProgressFocusAfterFrame(
    focusHelper: StbFocusHelper,
    progressRequester: FocusRequester,
) {
    awaitFrame()
    focusHelper.checkByIdAndRequest(progressRequester)
}
