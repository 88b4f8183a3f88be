/*
 * Defines the settings actions as nested subclasses of SettingsAction, which extends EpgAction, so
 * any settings action can be passed wherever an EpgAction is accepted. Actions without a payload
 * are singleton objects, two classes define value equality by hand, and the remaining classes
 * carry their payload in vals and keep identity equality.
 */
package com.tordanor.android.settings_core.entity

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.settings_core.SettingsDomainState

open class SettingsAction : EpgAction() {

    /**
     * Carries a new SettingsDomainState; equals and hashCode both use state and backStateForStack,
     * so equal states give equal instances with matching hashes.
     */
    class UpdateModelAction(index: Int, val state: SettingsDomainState) : SettingsAction() {
        /**
         * Always null here, so it never makes two instances differ in equals or hashCode.
         */
        val backStateForStack: NavigationItems? = null
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateModelAction) return false

            if (state != other.state) return false
            if (backStateForStack != other.backStateForStack) return false

            return true
        }

        override fun hashCode(): Int {
            var result = state.hashCode()
            result = 31 * result + (backStateForStack?.hashCode() ?: 0)
            result = 31 * result + false.hashCode()
            return result
        }
    }

    /**
     * Compared by the enabled flag, so SetProfilePinProtectionAction(true) equals any other
     * SetProfilePinProtectionAction(true) and has the same hash.
     */
    class SetProfilePinProtectionAction(val enabled: Boolean) : SettingsAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SetProfilePinProtectionAction) return false

            return enabled == other.enabled
        }

        override fun hashCode(): Int {
            return enabled.hashCode()
        }
    }

    /**
     * Payload-free actions are singleton objects, so there is exactly one instance of each and
     * comparisons are by identity.
     */
    object InitialAction : SettingsAction()
    object OnBackAction : SettingsAction()
    object LogOutAction : SettingsAction()
    object OnChangePasswordStart : SettingsAction()
    object OnSetVideoPreviewIsDisable : SettingsAction()
    /**
     * These plain classes keep the default identity equality, so two instances built from the same
     * arguments are not equal.
     */
    class OnPlayingInBgModeChanged(val playingInMode: Boolean) : SettingsAction()
    class OnLanguageChanged(val language: String) : SettingsAction()
    class OnUpdateProfile(val oldProfile: Profile, val newProfile: Profile, val activateAfterUpdate: Boolean) : SettingsAction()
    class OnDeleteProfile(val profileId: String?) : SettingsAction()
    class OnCreateProfile(val profile: Profile) : SettingsAction()
    /**
     * navigateTo is null unless a navigation target is passed.
     */
    class OnActivateProfile(val profile: Profile, val navigateTo: NavigationItems? = null) : SettingsAction()
    class OnSetActiveProfile(val profile: Profile) : SettingsAction()
    class OnSetDefaultAudioLang(val languageCode: String) : SettingsAction()
    class OnMainMenuOrientation(val isMainMenuVertical: Boolean) : SettingsAction()
    class OnChangeUsername(val username: ChangeUsernameDto) : SettingsAction()
    class OnChangePassword(val passwordDto: ChangePasswordDto) : SettingsAction()
    class OnQrCodeDetectedAction(val detectedQrCode: String?) : SettingsAction()
    class SelectAction(val type: SourceDataType?, val item: BaseNameEntity?, val action: Action?, val to: NavigationItems) : SettingsAction()
    class OnShowLockedChanged(val locked: Boolean) : SettingsAction()
    class OnSetCellularVideoQuality(val quality: String?) : SettingsAction()
    class OnSetWifiVideoQuality(val quality: String?) : SettingsAction()
    class OnSetCellularDolbyAudioActive(val isActive: Boolean) : SettingsAction()
    class OnSetWifiDolbyAudioActive(val isActive: Boolean) : SettingsAction()
    class OnSetVideoPreviewIsEnable(val value: Boolean) : SettingsAction()
    /**
     * value defaults to true, so OnSetVideoPreviewIsEnableForWifi() with no argument carries true.
     */
    class OnSetVideoPreviewIsEnableForWifi(val value: Boolean = true) : SettingsAction()
    class OnSetVideoPreviewIsSoundByDefault(val value: Boolean) : SettingsAction()
}
