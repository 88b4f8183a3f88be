/*
 * Each time this callback is invoked, it passes false to setShowDialog.
 */
package com.tordanor.media_ui.cast

class ChromeCastDeviceDismissAction(
    private val setShowDialog: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        setShowDialog(false)
    }
}
