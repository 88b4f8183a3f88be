/*
 * Waits one frame, then passes a channel-cell event to handleEventForAnySingle, keyed by a class
 * string and the channel's id.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnySingle
import kotlinx.coroutines.android.awaitFrame

suspend fun handleChannelCellEvent(
    uiUpdater: UiUpdater,
    eventState: MutableIntState,
    channelItem: EpgItem,
) {
    awaitFrame()
    // The key is ChannelItem's Class.toString(), which reads "class " followed by the full name,
    // not the EpgItem class that is passed in.
    handleEventForAnySingle(
        uiUpdater,
        eventState,
        ChannelItem::class.java.toString(),
        channelItem.tvChannel.id
    )
}
