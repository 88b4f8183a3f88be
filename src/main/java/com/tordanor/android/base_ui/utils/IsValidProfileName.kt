package com.tordanor.android.base_ui.utils

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_ui.compose.common.isProfileNameValid

public fun isValidProfileName(
    errorMessage: MutableState<String?>,
    isError: MutableState<Boolean>,
    error: String,
    profileName: String,
): Boolean {
    // Both states are always set together, so a valid name clears any earlier error.
    return if (isProfileNameValid(profileName)) {
        errorMessage.value = null
        isError.value = false
        true
    } else {
        errorMessage.value = error
        isError.value = true
        false
    }
}
