/*
 * Lets a newly composed list item take initial focus: after one frame, only the start item
 * requests focus, and only while nothing has been selected yet.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

internal suspend fun FocusRequestAfterFrame(
        index: Int,
        startPosition: Int,
        requester: FocusRequester,
        lastRequester: MutableState<SelectedParam?>
) {
    awaitFrame()
    if (index == startPosition && lastRequester.value == null) requester.saveRequest()
}
