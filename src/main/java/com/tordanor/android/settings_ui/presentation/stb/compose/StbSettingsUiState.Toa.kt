/*
 * Settings UI state wrapping an optional LoginAnnouncement, compared by value.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement

class Toa(val toa: LoginAnnouncement?) : StbSettingsUiState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Toa) return false

        if (toa != other.toa) return false

        return true
    }

    override fun hashCode(): Int {
        // Null maps to 0, so two empty instances hash and compare alike.
        return toa?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Toa(toa=$toa)"
    }
}
