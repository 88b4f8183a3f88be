/*
 * Settings UI state carrying the current username, compared by that one string.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

class ChangeUsername(
    val currentUsername: String,
) : StbSettingsUiState() {

    override fun toString(): String {
        return "ChangeUsername(currentUsername=$currentUsername)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChangeUsername) return false

        if (currentUsername != other.currentUsername) return false

        return true
    }

    override fun hashCode(): Int {
        // Delegating to the string hash keeps equal usernames hashing alike, as equals requires.
        return currentUsername.hashCode()
    }
}
