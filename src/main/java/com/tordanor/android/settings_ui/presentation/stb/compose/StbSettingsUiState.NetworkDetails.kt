/*
 * Settings UI state holding an optional SettingsDataDTO and an optional ConnectionEngine; both
 * take part in equals, hashCode and toString, so instances with equal fields compare equal.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.main_frame.ConnectionEngine

class NetworkDetails(
    val dataDTO: SettingsDataDTO?,
    val connectionEngine: ConnectionEngine?,
) : StbSettingsUiState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkDetails) return false

        if (dataDTO != other.dataDTO) return false
        if (connectionEngine != other.connectionEngine) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dataDTO?.hashCode() ?: 0
        // Either field may be null and then counts as 0; with both null the hash is 0, the same as
        // any other both-null instance.
        result = 31 * result + (connectionEngine?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NetworkDetails(dataDTO=$dataDTO, connectionEngine=$connectionEngine)"
    }
}
