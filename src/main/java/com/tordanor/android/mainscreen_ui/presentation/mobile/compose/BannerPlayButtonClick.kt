/*
 * Handles a tap on a banner's play button as a no-argument callback. It always logs the click to
 * analytics first, then picks one outcome from the flags passed in: either it shows a popup
 * through the dialog manager, or it sends an action to onAction.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import android.content.Context
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_ui.analytics.GtmAnalyticsUtils
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager

class BannerPlayButtonClick(
    private val title: String,
    private val context: Context,
    private val isPopupOnly: Boolean,
    private val dialogManager: DialogManager,
    private val name: String?,
    private val popupId: Int,
    private val requiresAction: Boolean,
    private val onAction: (Action) -> Unit,
    private val popupButtons: List<*>?,
    private val action: Action?
) : Function0<Unit> {
    override operator fun invoke() {
        GtmAnalyticsUtils.forceLogClick("banner_play_button", title, context, "Home")
        // Popup-only mode shows a cancelable popup with no buttons, titled by name, or by an empty
        // string when name is null.
        if (isPopupOnly) {
            dialogManager.updateDialogDto(
                PopupDto(
                    title = name ?: "",
                    popupButtons = null,
                    isCancelable = true,
                    popupUniqueId = popupId
                )
            )
        } else {
            if (!requiresAction) {
                // Guest mode sends the sign-in action instead of a popup. Otherwise the popup
                // cannot be cancelled, carries the given buttons and shows title as its
                // description.
                if (AppConfigProvider.config.isGuestMode) {
                    onAction(BrainAction.SignRegAction)
                } else {
                    dialogManager.updateDialogDto(
                        PopupDto(
                            title = name ?: "",
                            popupButtons = popupButtons,
                            isCancelable = false,
                            popupUniqueId = popupId,
                            description = title
                        )
                    )
                }
            } else {
                // A null action makes this branch do nothing beyond the analytics log.
                action?.let {
                    onAction(it)
                }
            }
        }
    }
}
