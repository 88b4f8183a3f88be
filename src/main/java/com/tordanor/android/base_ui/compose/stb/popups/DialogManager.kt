package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_ui.compose.stb.PopupDto

val LocalDialogManager = compositionLocalOf { DialogManager() }

public class DialogManager {
    private val _dialogDto: MutableState<PopupDto?> = mutableStateOf(null)
    private val _dialogDefaultDto: MutableState<StbDefaultDialogDto?> = mutableStateOf(null)

    public val dialogDto: State<PopupDto?> = _dialogDto
    public val dialogDefaultDto: State<StbDefaultDialogDto?> = _dialogDefaultDto

    /**
     * Only one dialog kind is held at a time. Setting either DTO first nulls the other, so
     * afterwards at most one is non-null.
     */
    public fun updateDefaultDialogDto(dialogDto: StbDefaultDialogDto) {
        this._dialogDto.value = null
        this._dialogDefaultDto.value = dialogDto
    }

    public fun updateDialogDto(dialogDto: PopupDto?) {
        this._dialogDefaultDto.value = null
        this._dialogDto.value = dialogDto
    }

    /** Shows the unavailable-content popup for the item of this name and id. */
    public fun showUnavailableContentDialog(name: String, id: Int) {
        updateDialogDto(PopupDto(name = name, id = id))
    }
}
