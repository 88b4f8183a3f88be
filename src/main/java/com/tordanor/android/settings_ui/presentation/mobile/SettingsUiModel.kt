/*
 * Holds one snapshot of settings state: a domain state plus optional settings, profile, login,
 * partner, audio-video, preview and error data, a QR login state, a custom id and a
 * password-changed flag. equals and hashCode cover every constructor property in declaration
 * order. toString and hashCode also keep a place for a changePassword value that is not a
 * property. ProfilesMain and ProfilesCreate embed this model, so their equality and hashes follow
 * it.
 */
package com.tordanor.android.settings_ui.presentation.mobile

import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsErrorBlock
import com.tordanor.android.settings_core.entity.VideoAudioSettings
import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO

/**
 * Only domainState has no default; the settings view model passes each event's own fields by name.
 */
class SettingsUiModel(
    val domainState: SettingsDomainState,
    val settingsDataDTO: SettingsDataDTO? = null,
    val profilesDataDTO: ProfilesUiData? = null,
    val toa: LoginAnnouncement? = null,
    val changeUsername: Pair<*, *>? = null,
    val qrLoginState: QrLoginState = QrLoginState.UNKNOWN,
    val error: InternalErrorResult? = null,
    val partners: RowWrapper? = null,
    val videoAudioSettings: VideoAudioSettings? = null,
    val customId: Int? = null,
    val videoPreviewParamsDTO: VideoPreviewParamsDTO? = null,
    val errorBlock: SettingsErrorBlock? = null,
    val isPasswordChanged: Boolean = false
) {
    override fun toString(): String {
        // Lists every property in constructor order, plus a changePassword entry that maps to no
        // property and always prints null, mirroring the empty slot in hashCode.
        return "SettingsUiModel(domainState=$domainState, settingsDataDTO=$settingsDataDTO, profilesDataDTO=$profilesDataDTO, toa=$toa, changePassword=" +
                "null, changeUsername=$changeUsername, qrLoginState=$qrLoginState, error=$error, partners=$partners, " +
                "videoAudioSettings=$videoAudioSettings, customId=$customId, videoPreviewParamsDTO=$videoPreviewParamsDTO, errorBlock=" +
                "$errorBlock, isPasswordChanged=$isPasswordChanged)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingsUiModel) return false
        if (domainState != other.domainState) return false
        if (settingsDataDTO != other.settingsDataDTO) return false
        if (profilesDataDTO != other.profilesDataDTO) return false
        if (toa != other.toa) return false
        if (changeUsername != other.changeUsername) return false
        if (qrLoginState != other.qrLoginState) return false
        // error alone is compared by reference, so two models holding distinct but equal error
        // results are unequal; hashCode still uses error's own hash, which identical references
        // share.
        if (error !== other.error) return false
        if (partners != other.partners) return false
        if (videoAudioSettings != other.videoAudioSettings) return false
        if (customId != other.customId) return false
        if (videoPreviewParamsDTO != other.videoPreviewParamsDTO) return false
        if (errorBlock != other.errorBlock) return false
        if (isPasswordChanged != other.isPasswordChanged) return false
        return true
    }

    override fun hashCode(): Int {
        // Example: with only domainState set and every other field at its default, the thirteen
        // later steps give h·31^13 + q·31^7 + b in wrapping Int arithmetic, where h, q and b are
        // the hashes of domainState, UNKNOWN and false; each null adds nothing but still
        // multiplies.
        var result = domainState.hashCode()
        result = 31 * result + (settingsDataDTO?.hashCode() ?: 0)
        result = 31 * result + (profilesDataDTO?.hashCode() ?: 0)
        result = 31 * result + (toa?.hashCode() ?: 0)
        // slot of the always-null changePassword value
        result = 31 * result
        result = 31 * result + (changeUsername?.hashCode() ?: 0)
        result = 31 * result + qrLoginState.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (partners?.hashCode() ?: 0)
        result = 31 * result + (videoAudioSettings?.hashCode() ?: 0)
        result = 31 * result + (customId?.hashCode() ?: 0)
        result = 31 * result + (videoPreviewParamsDTO?.hashCode() ?: 0)
        result = 31 * result + (errorBlock?.hashCode() ?: 0)
        result = 31 * result + isPasswordChanged.hashCode()
        return result
    }
}
