/*
 * Invoking this object always calls setShowDialog(false) to hide the dialog.
 */
package com.tordanor.media_ui.cast

class ChromeCastDeviceDialogDismiss(
    private val setShowDialog: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        setShowDialog(false)
    }
}
