/*
 * EpgEvent, built with argument 4, that bundles a SettingsDomainState with optional settings,
 * profile, media, partner, announcement, error and preview data plus a password-changed flag.
 * equals and hashCode cover the same nine fields, so equal events always hash alike.
 */
package com.tordanor.android.settings_core.entity

import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.epg_core.entity.EpgEvent
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsErrorBlock

/**
 * errorBlock defaults to null yet comes before the required videoPreviewPreferences, so a call
 * that skips errorBlock must pass the later arguments by name; isPasswordChanged defaults to
 * false.
 */
class StateChangeEvent(
    val state: SettingsDomainState,
    val settingsDataDTO: SettingsDataDTO?,
    val profilesUiData: ProfilesUiData?,
    val videoAudioSettings: VideoAudioSettings?,
    val partners: RowWrapper?,
    val toa: LoginAnnouncement?,
    val errorBlock: SettingsErrorBlock? = null,
    val videoPreviewPreferences: VideoPreviewParamsDTO?,
    val isPasswordChanged: Boolean = false
) : EpgEvent(4) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StateChangeEvent) return false

        if (state != other.state) return false
        if (settingsDataDTO != other.settingsDataDTO) return false
        if (profilesUiData != other.profilesUiData) return false
        if (videoAudioSettings != other.videoAudioSettings) return false
        if (partners != other.partners) return false
        if (toa != other.toa) return false
        if (errorBlock != other.errorBlock) return false
        if (videoPreviewPreferences != other.videoPreviewPreferences) return false
        if (isPasswordChanged != other.isPasswordChanged) return false

        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        // A missing nullable field adds 0, so an event holding only state hashes to state's hash
        // times 31 to the ninth power, counting the bare step, plus 1237 for the false flag.
        result = 31 * result + (settingsDataDTO?.hashCode() ?: 0)
        result = 31 * result + (profilesUiData?.hashCode() ?: 0)
        // empty slot kept in the hash layout
        result = 31 * result
        // The bare multiply above runs for every instance alike, so it shifts hash values without
        // making equal events hash differently.
        result = 31 * result + (videoAudioSettings?.hashCode() ?: 0)
        result = 31 * result + (partners?.hashCode() ?: 0)
        result = 31 * result + (toa?.hashCode() ?: 0)
        result = 31 * result + (errorBlock?.hashCode() ?: 0)
        result = 31 * result + (videoPreviewPreferences?.hashCode() ?: 0)
        result = 31 * result + isPasswordChanged.hashCode()
        return result
    }
}
