package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.PopupDto

val LocalDialogManager = compositionLocalOf { DialogManager() }

// Names of the dialogs that are shown by name, and the purchase type a payment dialog is for.
const val STB_TV_LOCKED_ENTER_PIN = "STB_TV_LOCKED_ENTER_PIN"
const val STB_TV_PAYMENTS_NON_AVAILABLE_DIALOG = "STB_TV_PAYMENTS_NON_AVAILABLE_DIALOG"
const val PURCHASE_FOR_VIEW_TYPE = "PURCHASE_FOR_VIEW_TYPE"

public class DialogManager {
    private val _dialogDto: MutableState<PopupDto?> = mutableStateOf(null)
    private val _dialogDefaultDto: MutableState<StbDefaultDialogDto?> = mutableStateOf(null)

    public val dialogDto: State<PopupDto?> = _dialogDto
    public val dialogDefaultDto: State<StbDefaultDialogDto?> = _dialogDefaultDto

    /**
     * Only one dialog kind is held at a time. Setting either DTO first nulls the other, so
     * afterwards at most one is non-null.
     */
    public fun updateDefaultDialogDto(dialogDto: StbDefaultDialogDto?) {
        this._dialogDto.value = null
        this._dialogDefaultDto.value = dialogDto
    }

    public fun updateDialogDto(dialogDto: PopupDto?) {
        this._dialogDefaultDto.value = null
        this._dialogDto.value = dialogDto
    }

    /** The dialogs shown by name, each with the item and the type it was opened for. */
    private val _namedDialogs = mutableStateMapOf<String, Pair<Any?, String?>>()
    public val namedDialogs: Map<String, Pair<Any?, String?>> = _namedDialogs

    public fun checkDialogVisibility(name: String): Boolean = name in _namedDialogs

    /** Shows the named dialog for item and type, or hides it when it is shown. */
    public fun triggerDialogVisibility(name: String, item: Any?, type: String?) {
        if (_namedDialogs.remove(name) == null) _namedDialogs[name] = item to type
    }

    /** Shows the popup host's PIN entry (LockedDialogDto) that unlocks the locked item; its page then offers Play. */
    public fun show(item: BaseNameEntity) {
        updateDialogDto(LockedDialogDto(item) {})
    }

    /** Closes the purchase popup and the payment dialog; the default dialog, the app's alert, stays. */
    public fun clearSubscriptionDialogsExceptAppAlert() {
        _dialogDto.value = null
        _namedDialogs.remove(STB_TV_PAYMENTS_NON_AVAILABLE_DIALOG)
    }

    /** Shows the unavailable-content popup for the item of this name and id. */
    public fun showUnavailableContentDialog(name: String, id: Int) {
        updateDialogDto(PopupDto(name = name, id = id))
    }
}
