/*
 * EpgEvent, built with argument 4, that carries ProfilesUiData; equals and hashCode both depend
 * only on that payload, so events with equal data act as the same key in sets or maps.
 */
package com.tordanor.android.settings_core.entity

import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.epg_core.entity.EpgEvent

class ProfileChangesEvent(val profilesUiData: ProfilesUiData) :
    EpgEvent(4) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfileChangesEvent) return false
        if (profilesUiData != other.profilesUiData) return false
        return true
    }

    override fun hashCode(): Int {
        return profilesUiData.hashCode()
    }
}
