/*
 * Keeps a card's lock flag in step with PIN unlocks until its coroutine is cancelled. An emitted
 * id equal to this channel clears the flag at once; any other id recomputes it from the channel's
 * locked flag and PinCodeLockedUtils.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.tv_core.ChannelItem

internal suspend fun LockedChannelWatcher(
        item: ChannelItem,
        isLocked: MutableState<Boolean>
) {
    PinCodeLockedUtils.lastEnabledId.collect { enabledId ->
        if (item.id == enabledId) {
            isLocked.value = false
            return@collect
        }
        isLocked.value = item.channel.locked && !PinCodeLockedUtils.isLockedChannelEnable(item.id)
    }
}
