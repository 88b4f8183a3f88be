/*
 * Pushes a nullable popup state into the crutch dialog controller. A present popup is wrapped in a
 * dialog content entity built from that popup and its state. A null popup clears the controller's
 * item. The popup is read once per call, so the function must run again after each change.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.media_ui.compose.mobile.pip.PipComponentsLambda68
import com.tordanor.media_ui.compose.stb.StbLockedComponentLambda0

fun syncCrutchDialog(dialogCrutchHelper: CrutchDialogController, popupData: MutableState<PopupDto?>) {
    val value = popupData.value
    if (value != null) {
        dialogCrutchHelper.updateCrutchDialogItem(
            CrutchDialogWorkaroundContentEntity(
                composableLambdaInstance(-1990599454, true, PipComponentsLambda68(1, value, popupData)),
                StbLockedComponentLambda0(popupData, 3),
                false,
            )
        )
    } else {
        dialogCrutchHelper.updateCrutchDialogItem(null)
    }
}
