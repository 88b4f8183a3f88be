/*
 * Holds one optional dialog entry in Compose state. updateCrutchDialogItem replaces it. showPopup
 * builds an entry whose content renders the popup and whose dismiss clears the state back to null,
 * so observers of crutchDialogItem stop drawing it.
 */
package com.tordanor.android.base_ui.compose.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileBaseDialogLikeComposable
import com.tordanor.android.base_ui.compose.stb.PopupDto

class CrutchDialogController {
    private val _crutchDialogItem: MutableState<CrutchDialogWorkaroundContentEntity?> = mutableStateOf(null)
    val crutchDialogItem: MutableState<CrutchDialogWorkaroundContentEntity?> = _crutchDialogItem

    fun updateCrutchDialogItem(entity: CrutchDialogWorkaroundContentEntity?) {
        _crutchDialogItem.value = entity
    }

    /**
     * Shows the popup's dialog card over the screen. Its buttons and a tap outside close it.
     */
    fun showPopup(popup: PopupDto) {
        val dismiss = { updateCrutchDialogItem(null) }
        // The entry's own onDismiss is empty, so closing happens only through the dismiss lambda
        // handed to the composable.
        updateCrutchDialogItem(CrutchDialogWorkaroundContentEntity({ MobileBaseDialogLikeComposable(popup, dismiss) }, {}, true))
    }
}
