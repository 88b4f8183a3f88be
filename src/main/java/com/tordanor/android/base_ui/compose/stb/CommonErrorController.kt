/*
 * Holds one error banner's state in Compose state. showError replaces every field and makes the
 * banner visible, dismissError only hides it, and processResult picks between the two.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.tordanor.android.base_core.domain.InternalErrorResult

class CommonErrorController {
    /**
     * Starts from false with every other field null.
     */
    private val _errorState: MutableState<ErrorState> =
        mutableStateOf(ErrorState(false, null, null, null, null, null, null))
    val errorState: State<ErrorState> = _errorState

    fun showError(
        errorMessage: String? = null,
        errorCode: Int? = null,
        internalErrorResult: InternalErrorResult? = null,
        autoHideTime: Long? = null,
        errorBgColor: Color? = null,
        errorTextColor: Color? = null
    ) {
        // Hiding first and then copying in all fields means no detail of the previous error
        // survives; any omitted argument becomes null.
        dismissError()
        _errorState.value = _errorState.value.copy(
            isVisible = true,
            errorCode = errorCode,
            errorMessage = errorMessage,
            internalErrorResult = internalErrorResult,
            autoHideTime = autoHideTime,
            errorBgColor = errorBgColor,
            errorTextColor = errorTextColor,
        )
    }

    /** Shows the error a result carries, or hides the shown one when there is none. */
    fun processResult(result: InternalErrorResult?) {
        if (result == null) dismissError() else showError(internalErrorResult = result)
    }

    fun dismissError() {
        // Copies the old state, so the last error's message, code and colors stay in place while
        // the banner is hidden.
        val oldState = _errorState.value
        _errorState.value = oldState.copy(
            isVisible = false
        )
    }
}
