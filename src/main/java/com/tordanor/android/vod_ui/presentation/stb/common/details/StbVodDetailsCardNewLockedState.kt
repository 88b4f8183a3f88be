/*
 * Keeps a Compose flag in step with PinCodeLockedUtils.lastEnabledId, suspending while that flow
 * is collected.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.details

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.BaseNameEntity
import kotlinx.coroutines.flow.collectLatest

suspend fun collectLockedState(
    item: BaseNameEntity,
    isLockedValue: MutableState<Boolean>,
) {
    PinCodeLockedUtils
        .lastEnabledId
        .collectLatest { mediaItemId ->
            if (mediaItemId != null) {
                val isLocked = when (mediaItemId) {
                    // The flag is cleared only when the last enabled id is this item's and
                    // isLockedChannelEnable returns true for it; any other non-null id sets it.
                    item.id -> !PinCodeLockedUtils.isLockedChannelEnable(mediaItemId)
                    else -> true
                }
                // Writes only on change, so readers are not notified needlessly; a null id leaves
                // the flag as it was.
                if (isLocked != isLockedValue.value) {
                    isLockedValue.value = isLocked
                }
            }
        }
}
