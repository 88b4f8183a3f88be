/*
 * Checks a profile name and writes the result into the caller's error states. A valid name clears
 * the message and the flag; an invalid one sets both.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.runtime.MutableState
import java.util.regex.Pattern

public fun isValidProfileName(
    errorMessage: MutableState<String?>,
    isError: MutableState<Boolean>,
    error: String,
    profileName: String,
): Boolean {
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

internal fun isProfileNameValid(profileName: String): Boolean {
    // Allows 3 to 16 letters, combining marks, digits or spaces; for example, "Ann 2" passes and
    // "Al" fails.
    val pattern_reinit_profile_name = "^[\\p{L}\\p{M}0-9 ]{3,16}$"
    val nameRequiredPattern = Pattern.compile(pattern_reinit_profile_name)
    return profileName.isNotEmpty() && nameRequiredPattern.matcher(profileName).matches()
}
