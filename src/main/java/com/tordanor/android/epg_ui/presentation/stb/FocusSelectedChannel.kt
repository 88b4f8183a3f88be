package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.paging.dataList

// Moves grid focus to the row of the selected channel if it is not focused yet
internal suspend fun focusSelectedChannel(
    selectedId: Int?,
    controller: StbEpgController,
    requester: FocusRequester,
) {
    // A null selectedId does nothing.
    selectedId?.let { id ->
        val index = controller.source?.dataList?.indexOfFirst { it?.tvChannel?.channel?.id == id }
        // Null means no source or list, and -1 means no match. An already focused row is skipped.
        if (index != null && index != -1 && index != controller.globalEpgState.value.focusedChannelIndex) {
            controller.updateFocusedChannelIndex(index, true)
            // Focus failures are swallowed, so the index set above stays.
            try {
                requester.requestFocus()
            } catch (ignored: Exception) {
            }
        }
    }
}
