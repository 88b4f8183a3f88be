package com.tordanor.android.settings_ui.presentation.mobile

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.settings_core.entity.MobileAudioQualitySettings
import com.tordanor.android.settings_core.entity.MobileVideoQualitySettings
import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO
import com.tordanor.android.settings_ui.presentation.mobile.compose.Block

/**
 * The screen states of the mobile settings, one per screen MobileSettingsViewModel.generateUiState maps a
 * domain state to.
 */
sealed class MobileSettingsUiState {
    companion object {
        // The screens the settings pages go back to through changeScreen.
        const val SETTINGS = 0
        const val SETTINGS_ACCOUNT = 1
        const val SETTINGS_PROFILES = 2
    }

    /** A state the settings screen draws: selectedBlock is the part of the screen it shows. */
    sealed class MainSettingsState : MobileSettingsUiState() {
        val selectedBlock: Block
            get() = when (this) {
                is MainSimple, is MainGuest -> Block.MainSettings
                is Language -> Block.LanguagesBlock(this)
                is ProfilesMain -> Block.Profile
                is AccountWeb -> Block.AccountPortalBlock
                is VideoQualityPreferences, is AudioQualityPreferences -> Block.QualityMobileAndroidBlock
                else -> Block.Settings(this)
            }
    }

    /**
     * UI state that wraps nullable audio quality settings. Equality and hash follow only that value,
     * so two states holding null are equal.
     */
    class AudioQualityPreferences(val videoAudioSettings: MobileAudioQualitySettings?) : MainSettingsState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AudioQualityPreferences) return false
            return videoAudioSettings == other.videoAudioSettings
        }

        override fun hashCode(): Int {
            return videoAudioSettings?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "AudioQualityPreferences(videoAudioSettings=$videoAudioSettings)"
        }
    }

    /**
     * State for creating a profile. Equality compares the model, the profile and the kids type list,
     * and an empty list does not equal a null list.
     */
    class ProfilesCreate(val model: SettingsUiModel, val profile: Profile, val kidsProfileTypeList: List<*>?) :
        MainSettingsState() {
        override fun toString(): String {
            return "ProfilesCreate(model=$model, profile=$profile, kidsProfileTypeList=$kidsProfileTypeList)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProfilesCreate) return false
            if (model != other.model) return false
            if (profile != other.profile) return false
            if (kidsProfileTypeList != other.kidsProfileTypeList) return false
            return true
        }

        override fun hashCode(): Int {
            var result = model.hashCode()
            result = 31 * result + profile.hashCode()
            // A null list adds 0, while an empty list adds its List hash of 1, so the two states also
            // hash differently.
            result = 31 * result + (kidsProfileTypeList?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Equality and hash come only from the wrapped model, so two states match exactly when their
     * models do.
     */
    class ProfilesMain(val model: SettingsUiModel) : MainSettingsState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProfilesMain) return false
            if (model != other.model) return false
            return true
        }

        override fun hashCode(): Int {
            return model.hashCode()
        }

        override fun toString(): String {
            return "ProfilesMain(model=$model)"
        }
    }

    /**
     * State for picking a kids profile type. The lists compare element by element in order, so
     * reordered types give a different state.
     */
    class SelectKidsProfileType(val kidsProfileType: List<*>, val profile: Profile) : MainSettingsState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SelectKidsProfileType) return false
            if (kidsProfileType != other.kidsProfileType) return false
            if (profile != other.profile) return false
            return true
        }

        override fun hashCode(): Int {
            var result = kidsProfileType.hashCode()
            result = 31 * result + profile.hashCode()
            return result
        }

        override fun toString(): String {
            return "SelectKidsProfileType(kidsProfileType=$kidsProfileType, profile=$profile)"
        }
    }

    /**
     * UI state that wraps nullable preview params. Equality and hash use only that value, and a null
     * value hashes to 0.
     */
    class VideoPreviewPreferences(val videoPreviewParamsDTO: VideoPreviewParamsDTO?) : MainSettingsState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoPreviewPreferences) return false
            return videoPreviewParamsDTO == other.videoPreviewParamsDTO
        }

        override fun hashCode(): Int {
            return videoPreviewParamsDTO?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "VideoPreviewPreferences(videoPreviewParamsDTO=$videoPreviewParamsDTO)"
        }
    }

    /**
     * Here videoAudioSettings holds video quality settings. Equality and hash use only that value, and
     * a null value hashes to 0.
     */
    class VideoQualityPreferences(val videoAudioSettings: MobileVideoQualitySettings?) : MainSettingsState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoQualityPreferences) return false
            return videoAudioSettings == other.videoAudioSettings
        }

        override fun hashCode(): Int {
            return videoAudioSettings?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "VideoQualityPreferences(videoAudioSettings=$videoAudioSettings)"
        }
    }

    /** The QR scanner that signs a TV in. The view model sets model right after building it. */
    class QRScannerScreen : MainSettingsState() {
        lateinit var model: SettingsUiModel
    }

    /** The main settings list of a guest. The view model sets model right after building it. */
    class MainGuest : MainSettingsState() {
        lateinit var model: SettingsUiModel
    }

    /** The account portal page. The view model sets model right after building it. */
    class AccountWeb : MainSettingsState() {
        lateinit var model: SettingsUiModel
    }

    /** The device information. The view model sets model right after building it. */
    class DeviceInfo : MainSettingsState() {
        lateinit var model: SettingsUiModel
    }

    /** The account information. The view model sets model right after building it. */
    class AccountInfo : MainSettingsState() {
        lateinit var model: SettingsUiModel
    }

    /** The terms of use. The view model sets model right after building it. */
    class TOA : MainSettingsState() {
        lateinit var model: SettingsUiModel
    }

    /** The change-password form. The view model sets model right after building it. */
    class ChangePassword : MainSettingsState() {
        lateinit var model: SettingsUiModel
    }

    /** The change-username form. The view model sets model right after building it. */
    class ChangeUserName : MainSettingsState() {
        lateinit var model: SettingsUiModel
    }

    /** The about page. The view model sets model right after building it. */
    class About : MainSettingsState() {
        lateinit var model: SettingsUiModel
    }

    /** The interface language choice. The view model sets model right after building it. */
    class Language : MainSettingsState() {
        lateinit var model: SettingsUiModel
    }

    /** The audio language choice. The view model sets model right after building it. */
    class Audio : MainSettingsState() {
        lateinit var model: SettingsUiModel
    }

    /** The profile edit screen. The view model sets model right after building it. */
    class ProfilesEdit : MainSettingsState() {
        lateinit var model: SettingsUiModel
    }

    /** The main settings list of a signed-in user. */
    data class MainSimple(val model: SettingsUiModel) : MainSettingsState()

    /** The global settings list. */
    data class Global(val model: SettingsUiModel) : MainSettingsState()
}
