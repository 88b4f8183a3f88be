/*
 * Carries what an error display needs: visibility, code, message, internal result, auto-hide delay
 * and colours.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.graphics.Color

import com.tordanor.android.base_core.domain.InternalErrorResult

data class ErrorState(
    val isVisible: Boolean,
    val errorCode: Int?,
    val errorMessage: String?,
    val internalErrorResult: InternalErrorResult?,
    val autoHideTime: Long?,
    val errorBgColor: Color?,
    val errorTextColor: Color?,
)
