/*
 * Click callback that first clears the controller's dialog item, then passes
 * BrainAction.SignRegAction to the given function.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController

private class SignRegClickAction(
    private val controller: CrutchDialogController,
    private val function: (BrainAction) -> Unit
) : () -> Unit {

    override fun invoke() {
        controller.updateCrutchDialogItem(null)
        function(BrainAction.SignRegAction)
    }

}
