/*
 * Builds a disposable effect that syncs the shared error controller with the model's error block
 * when it starts, and clears it when the effect is disposed.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import com.tordanor.android.base_ui.compose.stb.CommonErrorController
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

internal class DisposeErrorEffect(
    private val model: SettingsUiModel,
    private val controller: CommonErrorController
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Shows the internal error when both errorBlock and its internalError are non-null, and
        // otherwise dismisses any error on display.
        model.errorBlock?.internalError?.also { controller.showError(internalErrorResult = it) } ?: controller.dismissError()

        return object : DisposableEffectResult {
            // Disposal always dismisses, whatever was shown at the start.
            override fun dispose() {
                controller.dismissError()
            }
        }
    }
}
