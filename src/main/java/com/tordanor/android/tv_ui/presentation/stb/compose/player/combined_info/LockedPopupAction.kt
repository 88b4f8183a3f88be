/*
 * Builds a no-argument action that, when run, asks the dialog manager to show a locked-channel
 * dialog for the channel captured at creation.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager

fun interface LockedPopupAction {
    operator fun invoke()

    companion object
}

fun LockedPopupAction.Companion.fromDialogManagerWithAction(
    dialogManager: DialogManager,
    selectedChannelItem: ChannelItem?,
): LockedPopupAction {
    return LockedPopupAction {
        // A null channel makes the action do nothing. Otherwise the payload carries the channel
        // and an empty post-action.
        selectedChannelItem?.let {
            dialogManager.updateDialogDto(LockedDialogDto(item = it, postAction = {}))
        }
    }
}
