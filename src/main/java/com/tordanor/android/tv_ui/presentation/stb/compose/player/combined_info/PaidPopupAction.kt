/*
 * Builds a no-argument action that fills a popup payload from the selected channel's name, id and
 * price settings and hands it to the dialog manager, with isBlocked always false.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.getPaymentMethod

fun interface PaidPopupAction {
    operator fun invoke()

    companion object
}

fun PaidPopupAction.Companion.fromDialogManagerWithAction(
    dialogManager: DialogManager,
    selectedChannelItem: ChannelItem?,
): PaidPopupAction {
    return PaidPopupAction {
        dialogManager.updateDialogDto(
            PopupDto(
                name = selectedChannelItem?.name ?: "",
                priceSettings = selectedChannelItem?.channel?.priceSettings,
                isBlocked = false,
                id = selectedChannelItem?.id ?: -1,
                externalId = if (getPaymentMethod(selectedChannelItem?.channel?.priceSettings) == PaymentMethod.PER_SET) {
                    selectedChannelItem?.channel?.priceSettings?.firstOrNull()?.contentSet?.externalId
                } else selectedChannelItem?.channel?.externalId,
            ),
        )
    }
}
