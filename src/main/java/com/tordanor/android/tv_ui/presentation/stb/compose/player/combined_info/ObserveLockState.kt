/*
 * Suspends while collecting the last-enabled id stream, and clears the lock flag each time an
 * emitted id equals the selected channel's id.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import kotlinx.coroutines.flow.collectLatest

suspend fun ObserveLockState(
    selectedChannelItem: ChannelItem,
    isLocked: MutableState<Boolean>,
) {
    PinCodeLockedUtils.lastEnabledId.collectLatest { id ->
        if (id == selectedChannelItem.id) {
            // This only ever sets false. Nothing here sets the flag back to true.
            isLocked.value = false
        }
    }
}
