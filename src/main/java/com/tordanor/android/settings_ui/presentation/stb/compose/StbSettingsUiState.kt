/*
 * Models each STB settings screen as one value of a sealed type, so a when over it can cover every
 * case without an else. Screens that carry no data are data objects. Screens that carry data are
 * classes with hand-written equals, hashCode and toString. These compare every constructor
 * property by value, in the same way a data class would, but they offer no copy or componentN
 * functions. Nullable properties are compared with Kotlin's null-safe != and hash to 0 when null.
 * As a result, two states built from the same data are equal even when they are separate
 * instances.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.main_frame.ConnectionEngine
import com.tordanor.android.settings_core.InternalAboutState
import com.tordanor.android.settings_core.InternalAccountState
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsErrorBlock
import com.tordanor.android.settings_core.entity.VideoAudioSettings
import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO

/**
 * The screen states of the STB settings, one per screen StbSettingsViewModel.generateUiState maps a domain state to.
 */
sealed class StbSettingsUiState {
    /**
     * The about screen, keyed by the possibly null settings data together with previousState; both
     * must match for two About values to be equal.
     */
    class About(val dataDTO: SettingsDataDTO?, val previousState: InternalAboutState) :
        StbSettingsUiState() {
        /**
         * Checks identity first, then the type; the type check also rejects null. The fields
         * follow, and the first one that differs returns false.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is About) return false

            if (dataDTO != other.dataDTO) return false
            if (previousState != other.previousState) return false

            return true
        }

        override fun hashCode(): Int {
            // A null dataDTO counts as 0. With dataDTO null the result is 31 * 0 +
            // previousState.hashCode(), which is just the previousState hash, so equal About
            // values always hash equally.
            var result = dataDTO?.hashCode() ?: 0
            result = 31 * result + previousState.hashCode()
            return result
        }

        /**
         * Uses the same ClassName(field=value) form a data class would print.
         */
        override fun toString(): String {
            return "About(dataDTO=$dataDTO, previousState=$previousState)"
        }
    }

    /**
     * Has no data, so every reference to it is equal and its toString is its name.
     */
    data object AccountQrScreen : StbSettingsUiState()

    /**
     * Has the same shape as About, but previousState is an InternalAccountState, and an About is
     * never equal to it because equals checks the exact subtype.
     */
    class AccountSettings(
        val dataDTO: SettingsDataDTO?,
        val previousState: InternalAccountState,
    ) : StbSettingsUiState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AccountSettings) return false

            if (dataDTO != other.dataDTO) return false
            if (previousState != other.previousState) return false

            return true
        }

        /**
         * Folds the two fields in the order equals checks them; a null dataDTO adds 0.
         */
        override fun hashCode(): Int {
            var result = dataDTO?.hashCode() ?: 0
            result = 31 * result + previousState.hashCode()
            return result
        }

        override fun toString(): String {
            return "AccountSettings(dataDTO=$dataDTO, previousState=$previousState)"
        }
    }

    /**
     * A data-free screen, equal only to itself.
     */
    data object AudioLanguage : StbSettingsUiState()

    /**
     * The password change screen. passwordPattern and errorBlock may be null; the two flags record
     * whether strong passwords apply and whether the change has gone through.
     */
    class ChangePassword(
        val passwordPattern: String?,
        val isStrongPasswordEnabled: Boolean,
        val errorBlock: SettingsErrorBlock?,
        val isPasswordChanged: Boolean
    ) : StbSettingsUiState() {
        /**
         * Declared before equals, which makes no difference. On the JVM a Boolean hashes to 1231
         * for true and 1237 for false. Example: pattern null, strong true, errorBlock null,
         * changed false gives 0, then 1231, then 31 * 1231 + 0 = 38161, then 31 * 38161 + 1237 =
         * 1184228.
         */
        override fun hashCode(): Int {
            var result = passwordPattern?.hashCode() ?: 0
            result = 31 * result + isStrongPasswordEnabled.hashCode()
            result = 31 * result + (errorBlock?.hashCode() ?: 0)
            result = 31 * result + isPasswordChanged.hashCode()
            return result
        }

        /**
         * All four fields take part, so a new errorBlock or a flipped isPasswordChanged alone
         * makes the state unequal to the previous one.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChangePassword) return false

            if (passwordPattern != other.passwordPattern) return false
            if (isStrongPasswordEnabled != other.isStrongPasswordEnabled) return false
            if (errorBlock != other.errorBlock) return false
            if (isPasswordChanged != other.isPasswordChanged) return false

            return true
        }

        /**
         * Built from concatenated pieces but gives the same one-line form as the other states.
         */
        override fun toString(): String {
            return "ChangePassword(" +
                    "passwordPattern=$passwordPattern, " +
                    "isStrongPasswordEnabled=$isStrongPasswordEnabled, " +
                    "errorBlock=$errorBlock, " +
                    "isPasswordChanged=$isPasswordChanged)"
        }
    }

    /**
     * currentUsername is non-null, so equality and hashing need no null handling.
     */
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

        /**
         * The hash is simply the string's own hash, which matches equals comparing that one field.
         */
        override fun hashCode(): Int {
            return currentUsername.hashCode()
        }
    }

    /**
     * A data-free state, equal only to itself.
     */
    data object Default : StbSettingsUiState()

    /**
     * Carries only the settings data. Two DeviceInfo values that both hold null are equal and hash
     * to 0.
     */
    class DeviceInfo(val dataDTO: SettingsDataDTO?) : StbSettingsUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeviceInfo) return false

            if (dataDTO != other.dataDTO) return false

            return true
        }

        override fun hashCode(): Int {
            return dataDTO?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "DeviceInfo(dataDTO=$dataDTO)"
        }
    }

    /**
     * The same pairing as About and AccountSettings, here with an InternalGlobalStates.
     */
    class InnerSettings(
        val dataDTO: SettingsDataDTO?,
        val previousState: InternalGlobalStates,
    ) : StbSettingsUiState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InnerSettings) return false

            if (dataDTO != other.dataDTO) return false
            if (previousState != other.previousState) return false

            return true
        }

        override fun hashCode(): Int {
            var result = dataDTO?.hashCode() ?: 0
            result = 31 * result + previousState.hashCode()
            return result
        }

        override fun toString(): String {
            return "InnerSettings(dataDTO=$dataDTO, previousState=$previousState)"
        }
    }

    /**
     * A data-free screen, equal only to itself.
     */
    data object InterfaceLanguage : StbSettingsUiState()

    /**
     * A data-free screen, equal only to itself.
     */
    data object Logout : StbSettingsUiState()

    /**
     * A data-free screen, equal only to itself.
     */
    data object MainMenuOrientation : StbSettingsUiState()

    /**
     * Both the settings data and the connection engine may be null; equals and hashCode accept
     * null for either.
     */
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
            // A null connectionEngine adds 0. So with both fields null the hash is 31 * 0 + 0 = 0.
            result = 31 * result + (connectionEngine?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "NetworkDetails(dataDTO=$dataDTO, connectionEngine=$connectionEngine)"
        }
    }

    /**
     * profile is required and errorBlock is optional. A new errorBlock with the same profile
     * yields an unequal state.
     */
    class ProfilesCreate(
        val profile: Profile,
        val errorBlock: SettingsErrorBlock?
    ) : StbSettingsUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProfilesCreate) return false

            if (profile != other.profile) return false
            if (errorBlock != other.errorBlock) return false

            return true
        }

        override fun hashCode(): Int {
            var result = profile.hashCode()
            result = 31 * result + (errorBlock?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ProfilesCreate(profile=$profile, errorBlock=$errorBlock)"
        }
    }

    /**
     * Pairs the profile being edited with a selectedProfile that may be null.
     */
    class ProfilesEditAvatar(
        val profile: Profile,
        val selectedProfile: Profile?
    ) :
        StbSettingsUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProfilesEditAvatar) return false

            if (profile != other.profile) return false
            if (selectedProfile != other.selectedProfile) return false

            return true
        }

        override fun hashCode(): Int {
            var result = profile.hashCode()
            result = 31 * result + (selectedProfile?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ProfilesEditAvatar(profile=$profile, selectedProfile=$selectedProfile)"
        }
    }

    /**
     * Has the same fields as ProfilesEditAvatar and gives the same hash for the same values. Even
     * so, equals checks for ProfilesEditMain, so the two types are never equal to each other.
     */
    class ProfilesEditMain(
        val profile: Profile,
        val selectedProfile: Profile?
    ) :
        StbSettingsUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProfilesEditMain) return false

            if (profile != other.profile) return false
            if (selectedProfile != other.selectedProfile) return false

            return true
        }

        override fun hashCode(): Int {
            var result = profile.hashCode()
            result = 31 * result + (selectedProfile?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ProfilesEditMain(profile=$profile, selectedProfile=$selectedProfile)"
        }
    }

    /**
     * Has the same shape as ProfilesCreate, but the exact-type check keeps the two types from ever
     * being equal.
     */
    class ProfilesEditName(
        val profile: Profile,
        val errorBlock: SettingsErrorBlock?
    ) :
        StbSettingsUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProfilesEditName) return false

            if (profile != other.profile) return false
            if (errorBlock != other.errorBlock) return false

            return true
        }

        override fun hashCode(): Int {
            var result = profile.hashCode()
            result = 31 * result + (errorBlock?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ProfilesEditName(profile=$profile, errorBlock=$errorBlock)"
        }
    }

    /**
     * Both fields may be null, and a null in either is still compared and hashed.
     */
    class ProfilesMain(val profilesUiData: ProfilesUiData?, val selectedProfile: Profile?) :
        StbSettingsUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProfilesMain) return false

            if (profilesUiData != other.profilesUiData) return false
            if (selectedProfile != other.selectedProfile) return false

            return true
        }

        override fun hashCode(): Int {
            // Both fields null gives 31 * 0 + 0 = 0.
            var result = profilesUiData?.hashCode() ?: 0
            result = 31 * result + (selectedProfile?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ProfilesMain(profilesUiData=$profilesUiData, selectedProfile=$selectedProfile)"
        }
    }

    /**
     * Equality depends only on profile.
     */
    class SelectAvatar(val profile: Profile) : StbSettingsUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SelectAvatar) return false

            if (profile != other.profile) return false

            return true
        }

        override fun hashCode(): Int {
            var result = profile.hashCode()
            // The added term is constant, so the hash still depends on profile alone. Any two
            // SelectAvatar values that equals accepts therefore get the same hash.
            result = 31 * result + false.hashCode()
            return result
        }

        override fun toString(): String {
            return "SelectAvatar(profile=$profile, updateAvatar=false)"
        }
    }

    /**
     * The list's element type is left unchecked. Equality uses List.equals, which needs the same
     * size and equal elements in the same order.
     */
    class SelectKidsProfileType(val kidsProfileTypes: List<*>, val profile: Profile) :
        StbSettingsUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SelectKidsProfileType) return false

            if (kidsProfileTypes != other.kidsProfileTypes) return false
            if (profile != other.profile) return false

            return true
        }

        override fun hashCode(): Int {
            // List.hashCode depends on order, so the same types listed in a different order give a
            // different hash, just as equals treats them as different.
            var result = kidsProfileTypes.hashCode()
            result = 31 * result + profile.hashCode()
            return result
        }

        override fun toString(): String {
            return "SelectKidsProfileType(kidsProfileTypes=$kidsProfileTypes, profile=$profile)"
        }
    }

    /**
     * The announcement may be null; a null announcement hashes to 0.
     */
    class Toa(val toa: LoginAnnouncement?) : StbSettingsUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Toa) return false

            if (toa != other.toa) return false

            return true
        }

        override fun hashCode(): Int {
            return toa?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Toa(toa=$toa)"
        }
    }

    /**
     * Holds the current video and audio settings, which may be null.
     */
    class VideoAudioPreferences(val videoAudioSettings: VideoAudioSettings?) : StbSettingsUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoAudioPreferences) return false

            if (videoAudioSettings != other.videoAudioSettings) return false

            return true
        }

        override fun hashCode(): Int {
            return videoAudioSettings?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "VideoAudioPreferences(videoAudioSettings=$videoAudioSettings)"
        }
    }

    /**
     * Holds the preview parameters, which may be null. Two VideoPreview values both holding null
     * are equal.
     */
    class VideoPreview(val videoPreviewParamsDTO: VideoPreviewParamsDTO?) : StbSettingsUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoPreview) return false

            if (videoPreviewParamsDTO != other.videoPreviewParamsDTO) return false

            return true
        }

        override fun hashCode(): Int {
            return videoPreviewParamsDTO?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "VideoPreview(videoPreviewParamsDTO=$videoPreviewParamsDTO)"
        }
    }

    /**
     * The main settings list; previousState is the domain state the user came back from, whose item
     * takes focus.
     */
    data class MainScreen(val previousState: SettingsDomainState?) : StbSettingsUiState()

    /** The settings list of a guest, who has no account or profiles. */
    data class GuestScreen(val previousState: SettingsDomainState?) : StbSettingsUiState()

    /** Asks to confirm deleting editProfile. */
    data class ProfilesDelete(val editProfile: Profile) : StbSettingsUiState()
}
