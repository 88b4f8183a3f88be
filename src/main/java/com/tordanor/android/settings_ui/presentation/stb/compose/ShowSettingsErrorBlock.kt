/*
 * Shows the internal error of a settings error block through the shared error controller, and does
 * nothing when the block is null.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_ui.compose.stb.CommonErrorController
import com.tordanor.android.settings_core.SettingsErrorBlock

suspend fun showSettingsErrorBlock(
    settingsErrorBlock: SettingsErrorBlock?,
    errorController: CommonErrorController
) {
    settingsErrorBlock?.let {
        errorController.showError(
            internalErrorResult = it.internalError
        )
    }
}
