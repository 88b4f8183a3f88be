/*
 * Waits for the next frame, then passes the updater, the key state, the ChannelItem class string
 * and the item's id to a shared single-event handler.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnySingle
import kotlinx.coroutines.android.awaitFrame

suspend fun RunItemUpdates(
    keyValue: MutableIntState,
    item: ChannelItem,
    updater: UiUpdater,
) {
    awaitFrame()
    // The key comes from Class.toString, so it has the form "class " followed by the fully
    // qualified name.
    handleEventForAnySingle(updater, keyValue, ChannelItem::class.java.toString(), item.id)
}
