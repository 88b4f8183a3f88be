/*
 * Holds the data the set-top settings screen renders, with hand-written equality, hashing and text
 * so that it behaves like a Kotlin data class. equals and hashCode cover the same eight
 * properties, so equal models always have equal hashes. hashCode and toString also account for
 * three extra slots that are always null. generateSettingsUiModel is the shorthand constructor,
 * and only its domainState argument is required.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsErrorBlock
import com.tordanor.android.settings_core.entity.VideoAudioSettings
import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO

class StbSettingsUiModel(
    val domainState: SettingsDomainState?,
    val settingsDataDTO: SettingsDataDTO?,
    val profilesUiData: ProfilesUiData?,
    val toa: LoginAnnouncement?,
    val videoAudioSettings: VideoAudioSettings?,
    val errorBlock: SettingsErrorBlock?,
    val videoPreviewParamsDTO: VideoPreviewParamsDTO?,
    val isPasswordChanged: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StbSettingsUiModel) return false
        return domainState == other.domainState &&
            settingsDataDTO == other.settingsDataDTO &&
            profilesUiData == other.profilesUiData &&
            toa == other.toa &&
            videoAudioSettings == other.videoAudioSettings &&
            errorBlock == other.errorBlock &&
            videoPreviewParamsDTO == other.videoPreviewParamsDTO &&
            isPasswordChanged == other.isPasswordChanged
    }

    override fun hashCode(): Int {
        // Each null property contributes 0, so a model with every object null and
        // isPasswordChanged false hashes to 1237, the hash of false; with true it hashes to 1231.
        var result = domainState?.hashCode() ?: 0
        result = result * 31 + (settingsDataDTO?.hashCode() ?: 0)
        result = result * 31 + (profilesUiData?.hashCode() ?: 0)
        result = result * 31 + (toa?.hashCode() ?: 0)
        // 31^4: the always-null changePassword, changeUsername and error slots add only their factors of 31
        result = result * 923521 + (videoAudioSettings?.hashCode() ?: 0)
        result = result * 31 + (errorBlock?.hashCode() ?: 0)
        result = result * 31 + (videoPreviewParamsDTO?.hashCode() ?: 0)
        result = result * 31 + isPasswordChanged.hashCode()
        return result
    }

    /**
     * Prints changePassword, changeUsername and error as fixed null text between toa and
     * videoAudioSettings, in the same slot order the hash uses.
     */
    override fun toString(): String {
        return "StbSettingsUiModel(domainState=" + domainState + ", settingsDataDTO=" + settingsDataDTO +
            ", profilesUiData=" + profilesUiData + ", toa=" + toa +
            ", changePassword=null, changeUsername=null, error=null, videoAudioSettings=" + videoAudioSettings +
            ", errorBlock=" + errorBlock + ", videoPreviewParamsDTO=" + videoPreviewParamsDTO +
            ", isPasswordChanged=" + isPasswordChanged + ")"
    }
}

/**
 * Every argument except domainState defaults to null or false. Here errorBlock comes before
 * videoAudioSettings, unlike in the constructor, so positional callers must follow this function's
 * order. The body passes its arguments by name, so no values are swapped.
 */
fun generateSettingsUiModel(
    domainState: SettingsDomainState?,
    settingsDataDTO: SettingsDataDTO? = null,
    profilesUiData: ProfilesUiData? = null,
    toa: LoginAnnouncement? = null,
    errorBlock: SettingsErrorBlock? = null,
    videoAudioSettings: VideoAudioSettings? = null,
    videoPreviewParamsDTO: VideoPreviewParamsDTO? = null,
    isPasswordChanged: Boolean = false,
): StbSettingsUiModel = StbSettingsUiModel(
    domainState = domainState,
    settingsDataDTO = settingsDataDTO,
    profilesUiData = profilesUiData,
    toa = toa,
    videoAudioSettings = videoAudioSettings,
    errorBlock = errorBlock,
    videoPreviewParamsDTO = videoPreviewParamsDTO,
    isPasswordChanged = isPasswordChanged,
)
