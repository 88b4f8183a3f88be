/*
 * Moves focus to the change-PID control when it is visible, otherwise to the exit control; any
 * exception from the focus request is discarded.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.ui.focus.FocusRequester

internal fun requestGeoblockFocus(
    isChangePidVisible: Boolean,
    focusRequester: FocusRequester,
    exitFocusRequester: FocusRequester,
) {
    try {
        if (isChangePidVisible) {
            focusRequester.requestFocus()
        } else {
            exitFocusRequester.requestFocus()
        }
    } catch (e: Exception) {
    }
}
