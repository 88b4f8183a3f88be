/*
 * Routes each incoming settings action to its handler on SettingsUseCase: some branches only write
 * a preference through repository.dataSource.sharedPreferencesGet, some forward work to
 * masterBrain, and others work out a new SettingsDomainState and hand it to applyState,
 * doUpdateModel or refreshEvent. The branches share model.currentState and
 * model.previousSettingsState, which record where the screen is and which state was last left.
 * Only the first matching branch of the if/else chain runs, and an action that matches none is
 * ignored. Because the function suspends, handlers such as profile fetches and updates finish
 * before any step that follows them.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppStateHandlerProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.settings_core.entity.SettingEvent
import com.tordanor.android.settings_core.entity.SettingsAction

internal suspend fun SettingsUseCase.onActionState(action: Action) {
    if (action is SettingsAction.InitialAction) {
        // Re-emits the state the model already holds without changing it.
        applyState(model.currentState)
    } else if (action is BrainAction) {
        masterBrain.onAction(action)
    } else if (action is SettingsAction.OnBackAction) {
        // The state being left is recorded before the target is chosen; several TV branches below
        // then overwrite this record.
        model.previousSettingsState = model.currentState
        val newState = when {
            // On phones and tablets Back always goes to MainScreen from any page; step-by-step
            // back navigation exists only on TV boxes.
            !systemProvider.isDeviceTVBox -> {
                SettingsDomainState.MainScreen
            }

            else -> {
                when (val currentState = model.currentState) {
                    is SettingsDomainState.ProfileScreen -> {
                        // Back walks the kids-profile creation flow in reverse (CreateProfile,
                        // then SelectAvatar, then SelectKidsProfileType, then the default profile
                        // screen), and every edit page returns to EditProfileMain.
                        when (val internalState = currentState.internalProfileStates) {
                            is InternalProfileStates.CreateProfile -> {
                                if (internalState.profile.kidsProfile) {
                                    // Without cached kids profile types, Back skips the avatar
                                    // step and goes straight to the default profile screen.
                                    if (model.currentKidsProfileStatesTypes != null) {
                                        SettingsDomainState.ProfileScreen(
                                            InternalProfileStates.SelectAvatar(internalState.profile)
                                        )
                                    } else {
                                        SettingsDomainState.ProfileScreen()
                                    }
                                } else {
                                    SettingsDomainState.ProfileScreen()
                                }
                            }

                            is InternalProfileStates.SelectKidsProfileType -> {
                                SettingsDomainState.ProfileScreen()
                            }

                            is InternalProfileStates.SelectAvatar -> {
                                SettingsDomainState.ProfileScreen(
                                    InternalProfileStates.SelectKidsProfileType(
                                        model.currentKidsProfileStatesTypes ?: emptyList<Any>(),
                                        internalState.profile
                                    )
                                )
                            }

                            is InternalProfileStates.EditProfileAvatar -> {
                                if (internalState.updateAvatar) {
                                    SettingsDomainState.ProfileScreen(InternalProfileStates.EditProfileMain)
                                } else {
                                    SettingsDomainState.ProfileScreen(InternalProfileStates.EditProfileMain)
                                }
                            }

                            is InternalProfileStates.EditProfileName -> {
                                SettingsDomainState.ProfileScreen(InternalProfileStates.EditProfileMain)
                            }

                            is InternalProfileStates.EditProfileMain -> {
                                SettingsDomainState.ProfileScreen()
                            }

                            is InternalProfileStates.DeleteProfile -> {
                                SettingsDomainState.ProfileScreen(InternalProfileStates.EditProfileMain)
                            }

                            else -> {
                                // Leaving the profile section itself records a fresh
                                // ProfileScreen() as the previous state, replacing the value
                                // stored above, and returns MainScreen.
                                SettingsDomainState.ProfileScreen().apply {
                                    model.previousSettingsState = this
                                }
                                SettingsDomainState.MainScreen
                            }
                        }
                    }

                    is SettingsDomainState.GlobalScreen -> {
                        // Global, About and AccountInfo share one pattern: from an inner page,
                        // Back opens the section with default arguments. From its Main page, it
                        // records that default section state and goes to MainScreen. For example,
                        // GlobalScreen(Audio) becomes GlobalScreen(), while GlobalScreen(Main)
                        // becomes MainScreen with previous GlobalScreen().
                        if (currentState.internalGlobalStates != InternalGlobalStates.Main) {
                            SettingsDomainState.GlobalScreen()
                        } else {
                            SettingsDomainState.GlobalScreen().apply {
                                model.previousSettingsState = this
                            }
                            SettingsDomainState.MainScreen
                        }
                    }

                    is SettingsDomainState.About -> {
                        if (currentState.internalAboutState != InternalAboutState.Main) {
                            SettingsDomainState.About()
                        } else {
                            SettingsDomainState.About().apply {
                                model.previousSettingsState = this
                            }
                            SettingsDomainState.MainScreen
                        }
                    }

                    is SettingsDomainState.AccountInfoScreen -> {
                        if (currentState.internalAccountState != InternalAccountState.Main) {
                            SettingsDomainState.AccountInfoScreen()
                        } else {
                            SettingsDomainState.AccountInfoScreen().apply {
                                model.previousSettingsState = this
                            }
                            SettingsDomainState.MainScreen
                        }
                    }

                    is SettingsDomainState.AccountWebPage -> {
                        // The account web page has no inner pages, so Back records it as the
                        // previous state and returns to MainScreen; LogOut below is handled the
                        // same way.
                        SettingsDomainState.AccountWebPage.apply {
                            model.previousSettingsState = this
                        }
                        SettingsDomainState.MainScreen
                    }

                    SettingsDomainState.LogOut -> {
                        SettingsDomainState.LogOut.apply { SettingsDomainState.LogOut.apply { model.previousSettingsState = this } }
                        SettingsDomainState.MainScreen
                    }

                    is SettingsDomainState.MainScreen -> {
                        SettingsDomainState.MainScreen
                    }

                    else -> {
                        // Any other state, ChangePassword for example, goes to MainScreen with
                        // previousSettingsState left as the state just left.
                        SettingsDomainState.MainScreen
                    }
                }
            }
        }
        // previousSettingsState is already set when the new state is applied.
        doUpdateModel(newState)
    } else if (action is SettingsAction.LogOutAction) {
        logout()
        // The event is sent after logout returns. If analyticsEngine is null, no event is sent.
        AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.Logout)
    } else if (action is SettingsAction.OnPlayingInBgModeChanged) {
        repository.dataSource.sharedPreferencesGet.savePlayingInBgModeOption(action.playingInMode)
        // Turning background playback on also turns the device-pref-player option off, so both are
        // never on together; turning it off leaves that option alone.
        if (action.playingInMode) {
            repository.dataSource.sharedPreferencesGet.changeDevicePrefPlayerOption(false)
        }
        // Re-emits the current state so the page shows the saved values.
        applyState(model.currentState)
    } else if (action is SettingsAction.OnLanguageChanged) {
        // The page is left for the main list as Back leaves its section: the section is stored as
        // the previous state, so the list focuses its Settings entry once the screen is made anew.
        model.previousSettingsState = SettingsDomainState.GlobalScreen()
        // currentState is set directly and nothing is emitted here; the locale change itself is
        // handed to masterBrain.
        model.currentState = SettingsDomainState.MainScreen
        masterBrain.onAction(BrainAction.LocaleChangeAction(action.language))
    } else if (action is SettingsAction.OnUpdateProfile) {
        updateProfile(action.oldProfile, action.newProfile, action.activateAfterUpdate)
    } else if (action is SettingsAction.OnDeleteProfile) {
        // A null id is ignored. Otherwise the id goes through Int and back to String before
        // deleteProfile.
        action.profileId?.let { deleteProfile(it.toInt().toString()) }
    } else if (action is SettingsAction.OnCreateProfile) {
        // A kids profile without an avatar first opens SelectAvatar carrying the profile. A later
        // OnCreateProfile that carries an avatarName creates it, and non-kids profiles are created
        // at once.
        if (action.profile.kidsProfile) {
            if (action.profile.avatarName != null) createProfile(action.profile)
            else
                doUpdateModel(
                    settingsState = SettingsDomainState.ProfileScreen(
                        internalProfileStates = InternalProfileStates.SelectAvatar(
                            profile = action.profile
                        )
                    )
                )
        } else createProfile(action.profile)
    } else if (action is SettingsAction.OnActivateProfile) {
        // Activation starts from freshly fetched profile info. If the request does not succeed,
        // the error is sent and nothing is activated.
        val profilesInfo = getProfilesInfo()
        val profileToActivate = action.profile

        if (profilesInfo.requestStatus is RequestStatus.SUCCESS) {
            val kidsProfileTypes = profilesInfo.data?.profilesMetadata?.kidsProfileTypes
            val foundedProfile = profilesInfo.data?.profiles?.find { it.id == profileToActivate.id }

            // A kids profile needs a kids type before it can be activated. That is the case when
            // its server copy has no kidsProfileTypeId or is not found in the list.
            if (profileToActivate.kidsProfile && foundedProfile?.kidsProfileTypeId == null) {
                // With exactly one kids type available, that type is assigned automatically. For
                // example, a single type with id 7 gives updateProfile(old,
                // old.copy(kidsProfileTypeId = 7), true), which also activates the profile.
                if (!kidsProfileTypes.isNullOrEmpty() && kidsProfileTypes.size == 1) {
                    val kidsTypeId = kidsProfileTypes.first().id
                    updateProfile(profileToActivate, profileToActivate.copy(kidsProfileTypeId = kidsTypeId), true)
                    return
                }

                // With zero or several types, the user must pick one, so the type page is opened
                // with all types and the profile waiting to be activated.
                val internalState = InternalProfileStates.SelectKidsProfileType(
                    kidsProfileTypes ?: emptyList<Any>(),
                    profileToActivate
                )

                model.currentState = SettingsDomainState.ProfileScreen(internalState)
                val profilesListUIData = formProfilesUiData(profilesInfo.data)
                // The event carries profile UI data built from the info just fetched; every other
                // payload field is null.
                val event =
                    SettingEvent.StateChangeEvent(
                        state = model.currentState, settingsDataDTO = null,
                        profilesUiData = profilesListUIData, videoAudioSettings = null, partners = null, toa = null, videoPreviewPreferences = null
                    )
                refreshEvent(event)
                return
            }
        } else {
            sendError(profilesInfo)
            return
        }
        // Reached only for a non-kids profile or a kids profile that already has a type.
        activateProfile(profileToActivate)
    } else if (action is SettingsAction.OnSetActiveProfile) {
        AppStateHandlerProvider.getHandler().setActiveProfile(action.profile)
    } else if (action is SettingsAction.OnSetDefaultAudioLang) {
        repository.dataSource.sharedPreferencesGet.setDefaultAudioLang(action.languageCode)
        // After saving, the Audio page of the global section is applied so the chosen language is
        // shown.
        applyState(SettingsDomainState.GlobalScreen(InternalGlobalStates.Audio))
    } else if (action is SettingsAction.OnMainMenuOrientation) {
        repository.dataSource.sharedPreferencesGet.setVerticalNavBar(action.isMainMenuVertical)
        // The preference is written before masterBrain is told, so the new orientation is already
        // stored when it reacts.
        masterBrain.onAction(BrainAction.NavBarOrientationAction)
    } else if (action is SettingsAction.OnChangeUsername) {
        changeUsername(action.username)
    } else if (action is SettingsAction.OnChangePasswordStart) {
        // On TV, changing the password is an inner page of the account section. On other devices
        // it is a separate state, which starts with passwordChanged = false.
        val resultState = if (systemProvider.isDeviceTVBox) {
            SettingsDomainState.AccountInfoScreen(InternalAccountState.ChangePassword)
        } else {
            SettingsDomainState.ChangePassword(passwordChanged = false)
        }
        doUpdateModel(resultState)
    } else if (action is SettingsAction.OnChangePassword) {
        changePassword(action.passwordDto)
    } else if (action is SettingsAction.OnQrCodeDetectedAction) {
        // Camera state goes Detected first, then ScanError for a null or empty code (and stops),
        // otherwise ScanSuccess with the code before the login request.
        changeQrCameraState(SettingsModel.QrCameraState.Detected)
        val qrResult = action.detectedQrCode
        if (qrResult.isNullOrEmpty()) {
            changeQrCameraState(SettingsModel.QrCameraState.ScanError)
            return
        }
        changeQrCameraState(SettingsModel.QrCameraState.ScanSuccess(qrResult))
        loginByQrCode(qrResult)
    } else if (action is SettingsAction.UpdateModelAction) {
        // The given state becomes both the previous and the current state.
        model.previousSettingsState = action.state
        doUpdateModel(action.state)
    } else if (action is SettingsAction.SelectAction) {
        masterBrain.onAction(
            BrainAction.NavigateAction(NavigationItems.SETTINGS, action.to, NavigationItems.SETTINGS, action.action, false)
        )
    } else if (action is SettingsAction.OnShowLockedChanged) {
        // Pending bulk work is cleared before the lock preference is saved, and the stored
        // maintenance time is cleared after it.
        masterBrain.onAction(BrainAction.ClearBulkAction)
        val isAdult = action.locked
        repository.dataSource.sharedPreferencesGet.setIsLockAvaliableForContent(isAdult)
        repository.dataSource.sharedPreferencesGet.clearMaintenanceTime()
    } else if (action is SettingsAction.OnSetCellularVideoQuality) {
        // These quality and Dolby branches only save the value; nothing is re-emitted.
        repository.dataSource.sharedPreferencesGet.setCellularVideoQuality(action.quality)
    } else if (action is SettingsAction.OnSetWifiVideoQuality) {
        repository.dataSource.sharedPreferencesGet.setWifiVideoQuality(action.quality)
    } else if (action is SettingsAction.OnSetCellularDolbyAudioActive) {
        repository.dataSource.sharedPreferencesGet.setIsCellularDolbyActive(action.isActive)
    } else if (action is SettingsAction.OnSetWifiDolbyAudioActive) {
        repository.dataSource.sharedPreferencesGet.setIsWifiDolbyActive(action.isActive)
    } else if (action is SettingsAction.OnSetVideoPreviewIsEnable) {
        // Preview "enabled" and "Wi-Fi only" exclude each other: switching one on first switches
        // the other off, while switching one off leaves the other as it is. For example, enabling
        // the preview gives wifiOnly = false and enabled = true.
        if (action.value) repository.dataSource.sharedPreferencesGet.onSetVideoPreviewIsEnableForWifiOnly(
            false
        )
        repository.dataSource.sharedPreferencesGet.onSetVideoPreviewIsEnable(action.value)
    } else if (action is SettingsAction.OnSetVideoPreviewIsEnableForWifi) {
        if (action.value) repository.dataSource.sharedPreferencesGet.onSetVideoPreviewIsEnable(false)
        repository.dataSource.sharedPreferencesGet.onSetVideoPreviewIsEnableForWifiOnly(action.value)
    } else if (action is SettingsAction.OnSetVideoPreviewIsSoundByDefault) {
        repository.dataSource.sharedPreferencesGet.onSetVideoPreviewIsSoundByDefault(action.value)
    } else if (action is SettingsAction.OnSetVideoPreviewIsDisable) {
        // Disabling the preview clears both flags.
        repository.dataSource.sharedPreferencesGet.onSetVideoPreviewIsEnableForWifiOnly(false)
        repository.dataSource.sharedPreferencesGet.onSetVideoPreviewIsEnable(false)
    } else if (action is SettingsAction.SetProfilePinProtectionAction) {
        // The new pin-protection setting is sent as a repository request; the screen state is not
        // changed here.
        repository.requestSetProfilePinProtectionEnabled(action.enabled)
    } else if (action is CommonAction.SetLastIncorrectPinCodeTime) {
        repository.dataSource.sharedPreferencesGet.setLastIncorrectPinCodeTime(action.time)
    }
}
