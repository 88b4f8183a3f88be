/*
 * Suspends until the next frame, then calls handleEventForAnySingle with the updater, the key
 * state, the ChannelItem class name as a string and the clicked program's channel id.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableIntState

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnySingle
import com.tordanor.android.epg_ui.presentation.mobile.environments.ClickedProgramDto

import kotlinx.coroutines.android.awaitFrame

suspend fun MobileEpgClickedDialogContentUpdate(
    updater: UiUpdater,
    keyValue: MutableIntState,
    clickedValue: ClickedProgramDto,
) {
    // Without this, the event would be handled in the same frame in which the suspension started.
    awaitFrame()
    handleEventForAnySingle(updater, keyValue, ChannelItem::class.java.toString(), clickedValue.epgItem.tvChannel.id)
}
