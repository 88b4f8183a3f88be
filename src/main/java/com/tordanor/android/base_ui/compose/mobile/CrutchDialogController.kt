package com.tordanor.android.base_ui.compose.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class CrutchDialogController {
    private val _crutchDialogItem: MutableState<CrutchDialogWorkaroundContentEntity?> = mutableStateOf(null)
    /**
     * The writable MutableState itself is exposed, so callers can also assign it directly.
     */
    val crutchDialogItem: MutableState<CrutchDialogWorkaroundContentEntity?> = _crutchDialogItem

    fun updateCrutchDialogItem(entity: CrutchDialogWorkaroundContentEntity?) {
        // Only one item is held; a new entity replaces it and null clears it.
        _crutchDialogItem.value = entity
    }
}
