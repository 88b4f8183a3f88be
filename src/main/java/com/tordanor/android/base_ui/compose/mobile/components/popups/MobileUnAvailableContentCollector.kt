/*
 * Passes every event from uiUpdater.updatedItemFlow to handleUnavailableContentUpdate.
 * collectLatest cancels a handler that is still running when a newer event arrives, and this call
 * stays suspended for as long as it keeps collecting.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.runtime.State

import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager

import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectUnavailableContentUpdates(
    uiUpdater: UiUpdater,
    dialogManager: DialogManager,
    updateDialogDto: (PopupDto) -> Unit,
    popupData: State<PopupDto?>,
) {
    uiUpdater.updatedItemFlow.collectLatest { event ->
        handleUnavailableContentUpdate(event, dialogManager, updateDialogDto, popupData)
    }
}
