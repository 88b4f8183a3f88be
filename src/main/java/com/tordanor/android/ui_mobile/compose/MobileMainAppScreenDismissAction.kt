/*
 * Closes a workaround dialog by running the entity's onDismiss callback and then clearing the
 * controller's current item with null. The actionId decides whether the entity's
 * isCloseByOutsideEnable flag is checked first.
 */
package com.tordanor.android.ui_mobile.compose

import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity

class MobileMainAppScreenDismissAction(
    private val dialogData: CrutchDialogWorkaroundContentEntity,
    private val dialogController: CrutchDialogController,
    private val actionId: Int,
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                // An outside click only closes the dialog when the entity allows it.
                if (dialogData.isCloseByOutsideEnable) {
                    dialogData.onDismiss.invoke()
                    dialogController.updateCrutchDialogItem(null)
                }
            }
            else -> {
                // Every id other than 0 dismisses without checking the flag.
                dialogData.onDismiss.invoke()
                dialogController.updateCrutchDialogItem(null)
            }
        }
    }

}
