/*
 * Suspends until the next frame, then passes the updater, the key state, a ChannelItem class
 * string and the channel id on to handleEventForAnySingle.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableIntState

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnySingle

import kotlinx.coroutines.android.awaitFrame

suspend fun stbChannelCellFocusEffect(
    keyValue: MutableIntState,
    channelItem: ChannelItem,
    updater: UiUpdater,
) {
    awaitFrame()
    // The key string comes from Class.toString(), so it is the qualified class name prefixed with
    // "class ".
    handleEventForAnySingle(
        updater,
        keyValue,
        ChannelItem::class.java.toString(),
        channelItem.id,
    )
}
