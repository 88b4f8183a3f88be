/*
 * Drives the settings screens' domain logic. Actions arrive through onAction and are handed to
 * onActionState on the io dispatcher. The suspend methods here call the login and settings APIs,
 * update the shared SettingsModel, and answer by emitting events on eventFlow from the main
 * dispatcher. Screen changes go through doUpdateModel, which records the state and then lets
 * applyState gather stored preferences, profile data, announcements and the partners row into one
 * StateChangeEvent. Errors the screen does not handle itself, and navigation, are passed to
 * masterBrain as BrainAction values. Outcomes of profile, username and password changes are also
 * pushed to NotificationEngine.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppStateHandlerProvider
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isNoSessionError
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.NotificationType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfileManagementData
import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.SettingsError
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.TrueIdLoginProvider
import com.tordanor.android.base_core.domain.systemTypePartners
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.ConnectionEngine
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.partners_product.PartnerProductRepository
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseContentType
import com.tordanor.android.base_core.utils.youbora.NpawEngineProvider
import com.tordanor.android.repository.settings.SettingsRepositoryImpl
import com.tordanor.android.settings_core.entity.SettingEvent
import com.tordanor.android.settings_core.entity.VideoAudioSettings
import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO
import com.tordanor.android.base_core.domain.SystemProvider

import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Owns the settings model and the event streams for the settings screens. onAction is the entry
 * point that moves work off the caller's thread. Emission to the flows is always switched to the
 * main dispatcher, inside refreshEvent and changeQrCameraState.
 */
class SettingsUseCase(
    internal val repository: SettingsRepositoryImpl,
    internal val systemProvider: SystemProvider,
    private val partnersRepository: PartnerProductRepository,
    internal val masterBrain: MasterBrain,
    mainFrameRepository: MainFrameRepository,
    private val trueIdLoginProvider: TrueIdLoginProvider,
    private val dispatcherProvider: DispatcherProvider
) : BaseUseCase {

    /**
     * Scope used by onAction. It is built on the io dispatcher, so repository calls made while
     * handling an action do not run on the caller's thread.
     */
    private val defaultScope = DefaultDomainScope(dispatcherProvider.io)
    /**
     * Mutable model shared by the methods here. The action methods write currentState,
     * selectedProfile and currentKidsProfileStatesTypes, and onBrainEvent writes currentState,
     * startState and selectedItemId.
     */
    internal val model: SettingsModel = SettingsModel()
    /**
     * Built with an empty callback lambda, so any callback the engine invokes does nothing in this
     * class.
     */
    internal val connectionEngine: ConnectionEngine = ConnectionEngine(mainFrameRepository, dispatcherProvider) { }

    /**
     * There is no replay, so events emitted while nobody collects are not kept. Up to three
     * undelivered events are buffered per slow collector; a fourth evicts the oldest, so emit
     * never suspends but a burst of more than three can lose the earliest.
     */
    private val _eventFlow = MutableSharedFlow<Event>(extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val eventFlow: SharedFlow<Event> = _eventFlow

    /**
     * This flow has no buffer and no replay. Emitting suspends until every current collector has
     * taken the state, and a state emitted with no collector is lost.
     */
    private val _qrCameraState = MutableSharedFlow<SettingsModel.QrCameraState>()
    val qrCameraState: SharedFlow<SettingsModel.QrCameraState> = _qrCameraState
    private val _qrDetected = MutableSharedFlow<CommonEvent>()

    // active actions {
    internal suspend fun createProfile(profile: Profile) {
        // On success the profile list is reloaded from the server rather than patched locally, so
        // the UI receives the server's list and limits.
        val result = repository.dataLoginNetDataSource.createProfile(profile)
        if (result.requestStatus == RequestStatus.SUCCESS) {
            val newProfile = result.data!!
            newProfile.name = newProfile.name
            // On a TV box currentState is reset to the main profile screen before the reload. On
            // other devices currentState is left as it was.
            if (systemProvider.isDeviceTVBox) model.currentState = SettingsDomainState.ProfileScreen(InternalProfileStates.MainProfile)
            val result2 = getProfilesInfo()
            // If the reload fails after the profile was created, the error goes to masterBrain and
            // no PROFILE_ADDED notification is raised.
            if (result2.requestStatus is RequestStatus.ERROR) {
                sendError(result2)
            } else {
                val uiData = formProfilesUiData(result2.data)
                refreshEvent(SettingEvent.ProfileChangesEvent(uiData))
                NotificationEngine.addNotification(
                    Notification(
                        type = NotificationType.PROFILE_ADDED,
                        name = "",
                        id = "",
                        timestamp = System.currentTimeMillis()
                    ),
                    false
                )
            }
        } else {
            // Any non-success status is treated as ERROR. A duplicate name keeps the user on
            // CreateProfile with the entered profile and an error block. Every other error goes to
            // masterBrain.
            val error = result.requestStatus as RequestStatus.ERROR
            if (error.internalError == InternalErrorResult.PROFILE_NAME_MUST_BE_UNIQ) {
                doUpdateModel(
                    SettingsDomainState.ProfileScreen(InternalProfileStates.CreateProfile(profile)), SettingsErrorBlock(
                        error.message,
                        error.internalError
                    )
                )
            } else {
                sendError(result)
            }
        }
    }

    internal suspend fun changeUsername(data: ChangeUsernameDto) {
        // Exceptions from the API call become an error DataResult, so the rest of the method only
        // deals with request statuses. The platform is "stb" on a TV box and "android" otherwise.
        val result = try {
            val platform = if (systemProvider.isDeviceTVBox) "stb" else "android"
            repository.dataLoginNetDataSource.api.changeUsername(platform, data)
        } catch (ex: Exception) {
            DataResult.error(ex.message, null, ex)
        }
        val requestStatus = result.requestStatus
        // result2 is null exactly when the request succeeded. On error it carries the server code,
        // message and internal error for the screen.
        val result2 = if (requestStatus is RequestStatus.ERROR) {
            SettingsError(
                requestStatus.receivedServerErrorCode,
                requestStatus.message,
                requestStatus.internalError
            )
        } else {
            null
        }
        // Connection and no-session errors are not shown on the username form: they raise
        // USERNAME_CHANGED_FAILED and go to masterBrain. Every other outcome, success or any other
        // error, reaches the screen through UsernameChangedEvent.
        if (requestStatus is RequestStatus.ERROR && noConnectionNoSessionErrorProcessing(result)) {
            NotificationEngine.addNotification(
                Notification(
                    type = NotificationType.USERNAME_CHANGED_FAILED,
                    name = "",
                    id = "",
                    timestamp = System.currentTimeMillis()
                ),
                false
            )
            masterBrain.onAction(BrainAction.ErrorAction(result))
        } else {
            if (result2 == null) {
                NotificationEngine.addNotification(
                    Notification(
                        type = NotificationType.USERNAME_CHANGED,
                        name = "",
                        id = "",
                        timestamp = System.currentTimeMillis()
                    ),
                    false
                )
                // The new name is saved locally only on success. The save happens before the event
                // is built, so getStoredSettingsData below is read after it.
                val username = data.username
                repository.dataSource.sharedPreferencesGet.saveChangedUsername(username)
            }
            val event = SettingEvent.UsernameChangedEvent(
                Pair(data, result2),
                repository.dataSource.sharedPreferencesGet.getStoredSettingsData()
            )
            refreshEvent(event)
        }
    }

    internal suspend fun deleteProfile(profileId: String) {
        // The kids module flag picks the API: the plain delete without it, the platform-aware one
        // with it. updateProfile and getProfilesInfo switch on the same flag.
        val result = if (!AppConfigProvider.config.getIsKidsModuleEnabled()) {
            repository.dataLoginNetDataSource.api.deleteProfile(profileId)
        } else {
            repository.dataLoginNetDataSource.api.deleteProfileNewApi(profileId, AppConfigProvider.config.platform)
        }
        if (result.requestStatus == RequestStatus.SUCCESS) {
            // The selection is cleared whichever profile was deleted.
            model.selectedProfile = null
            if (systemProvider.isDeviceTVBox) model.currentState = SettingsDomainState.ProfileScreen(InternalProfileStates.MainProfile)
            val result2 = getProfilesInfo()
            if (result2.requestStatus is RequestStatus.ERROR) {
                sendError(result2)
            } else {
                val uiData = formProfilesUiData(result2.data)
                refreshEvent(SettingEvent.ProfileChangesEvent(uiData))
            }
            // Unlike createProfile, PROFILE_DELETED is raised even when the list reload fails,
            // because it sits outside the reload check.
            NotificationEngine.addNotification(
                Notification(
                    type = NotificationType.PROFILE_DELETED,
                    name = "",
                    id = "",
                    timestamp = System.currentTimeMillis()
                ),
                false
            )
        } else {
            sendError(result)
        }
    }

    internal suspend fun logout() {
        val result = repository.dataLoginNetDataSource.api.logout()
        // Local cleanup happens only after the server confirms logout. On failure nothing stored
        // is cleared and the error goes to masterBrain.
        if (result.requestStatus == RequestStatus.SUCCESS) {
            systemProvider.isTrueVision
            // Login data and pid are cleared and the redirect is reset before LogoutAction is
            // dispatched.
            repository.dataSource.sharedPreferencesGet.clearLoginData()
            repository.dataSource.sharedPreferencesGet.clearPid()
            repository.dataLoginNetDataSource.api.resetRedirect()
            masterBrain.onAction(BrainAction.LogoutAction)
            NpawEngineProvider.npawEngine?.endSession()
            // Colours and theme return to defaults: the flavour colour is reinitialised with null,
            // and the theme becomes the mobile or set-top dark default depending on device type.
            AppConfigProvider.config.reinitFlavourColor(null)
            if (!systemProvider.isDeviceTVBox) {
                changeTheme(AppTheme.MOBILE_DARK_DEFAULT_THEME)
            } else {
                changeTheme(AppTheme.ATB_DARK_THEME)
            }
        } else {
            masterBrain.onAction(BrainAction.ErrorAction(result))
        }
    }

    internal suspend fun changeQrCameraState(state: SettingsModel.QrCameraState) {
        // Emits on the main dispatcher. Because _qrCameraState has no buffer, this call can
        // suspend until collectors receive the state.
        withContext(dispatcherProvider.main) {
            _qrCameraState.emit(state)
        }
    }

    private suspend fun changeTheme(theme: AppTheme) {
        // The theme is wrapped in a ThemeItem whose first field is null and handed to masterBrain,
        // which performs the change.
        masterBrain.onAction(BrainAction.ThemeChangeAction(ThemeItem(null, theme), true))
    }

    internal suspend fun changePassword(data: ChangePasswordDto) {
        // The platform string is chosen as in changeUsername: "stb" on a TV box, "android"
        // otherwise.
        val platform = if (systemProvider.isDeviceTVBox) "stb" else "android"
        val result = try {
            repository.dataLoginNetDataSource.api.changePassword(platform, data)
        } catch (ex: Exception) {
            DataResult.error(ex.message, null, ex)
        }
        val requestStatus = result.requestStatus
        val isPasswordChanged: Boolean
        // There are three outcomes. Success raises PASSWORD_CHANGED and gives no error block. A
        // connection or no-session error raises PASSWORD_CHANGED_FAILED, goes to masterBrain and
        // also gives a null block. Any other error becomes a SettingsErrorBlock for the form.
        // isPasswordChanged is assigned exactly once in each branch.
        val result2 = if (requestStatus is RequestStatus.ERROR) {
            isPasswordChanged = false
            if (noConnectionNoSessionErrorProcessing(result)) {
                NotificationEngine.addNotification(
                    Notification(
                        type = NotificationType.PASSWORD_CHANGED_FAILED,
                        name = "",
                        id = "",
                        timestamp = System.currentTimeMillis()
                    ),
                    false
                )
                masterBrain.onAction(BrainAction.ErrorAction(result))
                null
            } else {
                SettingsErrorBlock(
                    requestStatus.message,
                    requestStatus.internalError
                )
            }
        } else {
            NotificationEngine.addNotification(
                Notification(
                    type = NotificationType.PASSWORD_CHANGED,
                    name = "",
                    id = "",
                    timestamp = System.currentTimeMillis()
                ),
                false
            )
            isPasswordChanged = true
            null
        }
        // The screen is redrawn in every case, including after a connection error. TV boxes show
        // it inside AccountInfoScreen; other devices use the standalone ChangePassword state.
        if (systemProvider.isDeviceTVBox) {
            doUpdateModel(SettingsDomainState.AccountInfoScreen(InternalAccountState.ChangePassword, isPasswordChanged), result2)
        } else {
            doUpdateModel(SettingsDomainState.ChangePassword(isPasswordChanged), result2)
        }
    }

    /**
     * When shouldActivated is true, the method switches to the new profile through the login flow.
     * Otherwise it stays on settings with a reloaded profile list.
     */
    internal suspend fun updateProfile(oldProfile: Profile, newProfile: Profile, shouldActivated: Boolean = false) {
        val isAndroidTV = systemProvider.isDeviceTVBox
        val platform = AppConfigProvider.config.platform
        val result =
            if (!AppConfigProvider.config.getIsKidsModuleEnabled()) repository.dataLoginNetDataSource.api.updateProfile(oldProfile, newProfile)
            else repository.dataLoginNetDataSource.api.updateProfileNewApi(platform, oldProfile, newProfile)
        // If the edited profile is the stored default, both the stored default and the app's
        // active profile become newProfile. The match is by oldProfile.id, so an edited name does
        // not prevent it.
        if (result.requestStatus == RequestStatus.SUCCESS && repository.dataSource.sharedPreferencesGet.getStoredSettingsData().defaultProfile?.id == oldProfile.id) {
            repository.dataSource.sharedPreferencesGet.setDefaultProfile(newProfile)
            AppStateHandlerProvider.getHandler().setActiveProfile(newProfile)
        }
        if (result.requestStatus == RequestStatus.SUCCESS) {
            if (shouldActivated) {
                activateProfile(newProfile)
            } else {
                val result2 = getProfilesInfo()
                if (result2.requestStatus is RequestStatus.ERROR) {
                    sendError(result2)
                } else {
                    // Here the TV box reset to MainProfile happens only after a successful reload.
                    // createProfile and deleteProfile reset before reloading.
                    if (isAndroidTV) model.currentState = SettingsDomainState.ProfileScreen(InternalProfileStates.MainProfile)
                    val uiData = formProfilesUiData(result2.data)
                    refreshEvent(SettingEvent.ProfileChangesEvent(uiData))
                }
            }
        } else {
            val error = result.requestStatus as RequestStatus.ERROR
            if (error.internalError == InternalErrorResult.PROFILE_NAME_MUST_BE_UNIQ) {
                // On a duplicate name, TV boxes return to the name editor and other devices to the
                // main edit view, each with the error block.
                val profileState = if (isAndroidTV) InternalProfileStates.EditProfileName else InternalProfileStates.EditProfileMain
                doUpdateModel(SettingsDomainState.ProfileScreen(profileState),
                    SettingsErrorBlock(
                        error.message,
                        error.internalError
                    )
                )
            } else {
                sendError(result)
            }
        }
    }

    internal suspend fun loginByQrCode(scannedQRCode: String) {
        // Sends the scanned code together with this device's MAC address and serial from the app
        // config.
        val response = repository.dataLoginNetDataSource.api.loginByQRFromMobile(scannedQRCode, AppConfigProvider.config.macAddress, AppConfigProvider.config.serial)
        when (val requestStatus = response.requestStatus) {
            is RequestStatus.SUCCESS -> {
                refreshEvent(SettingEvent.LoginByQRCodeSucceed)
            }
            is RequestStatus.ERROR -> {
                // Only a network exception is reported to the screen, as LoginByQRCodeFailed.
                // Every other error goes to masterBrain.
                when (requestStatus.internalError) {
                    InternalErrorResult.NETWORK_EXCEPTION -> {
                        refreshEvent(
                            SettingEvent.LoginByQRCodeFailed(requestStatus.internalError)
                        )
                    }
                    else -> {
                        masterBrain.onAction(BrainAction.ErrorAction(response))
                    }
                }
            }
        }
    }
    // } active actions

    override fun onAction(action: Action) {
        // Returns at once after logging. onActionState runs in a new coroutine on defaultScope, so
        // several actions can run concurrently and finish out of order.
        SPlog.d("SETTINGS_USE_CASE_ACTION", "$action")
        defaultScope.launch {
            onActionState(action)
        }
    }

    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.PreNavigationClearingEvent -> {
                model.currentState = SettingsDomainState.MainScreen
                model.startState = SettingsDomainState.MainScreen
            }
            is BrainEvent.DeepLinkEvent -> {
                model.currentState = SettingsDomainState.MainScreen
                model.startState = SettingsDomainState.MainScreen
                event.postAction(true)
            }
            is BrainEvent.PreNavigationSetupEvent -> {
                val action = event.action
                // Stores the id of the item selected before navigating here. A null item clears
                // the stored id.
                if (action is CommonAction.SelectAction) model.selectedItemId = action.item?.id
            }
            is BrainEvent.SseEvent -> {
                when (event.sseDataDto.type) {
                    SseContentType.PARTNER_PRODUCT_PURCHASE_EVENT -> {
                        // A partner purchase pushed over SSE is looked up again by item id and
                        // sent as a payment-state refresh. result.data is passed as is, so the
                        // product and purchase info can be null.
                        val result = partnersRepository.getPartnersProductById(event.sseDataDto.itemId)
                        refreshEvent(CommonEvent.RefreshPaymentStateEvent(result.data, null, true, result.data?.purchaseInfo))
                    }
                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    /**
     * currentState is set first, so it already holds the new state even if loading inside
     * applyState suspends or fails.
     */
    internal suspend fun doUpdateModel(settingsState: SettingsDomainState, settingsErrorBlock: SettingsErrorBlock? = null) {
        model.currentState = settingsState
        applyState(settingsState, settingsErrorBlock)
    }

    // Loads the data the given screen needs and publishes it as a single state event
    internal suspend fun applyState(state: SettingsDomainState, settingsErrorBlock: SettingsErrorBlock? = null) {
        // Every value starts empty, and only the branch for the given state fills what that screen
        // uses. The rest go out in the event as null or false.
        var passwordChanged = false
        var settingsData: SettingsDataDTO? = null
        var profilesUiData: ProfilesUiData? = null
        var videoAudioSettings: VideoAudioSettings? = null
        var announcement: LoginAnnouncement? = null
        var videoPreviewParams: VideoPreviewParamsDTO? = null
        val prefs = repository.dataSource.sharedPreferencesGet
        when (state) {
            SettingsDomainState.DeviceInfoScreen, SettingsDomainState.ChangeUserName -> {
                settingsData = getSettingsData()
            }
            is SettingsDomainState.ProfileScreen -> {
                // Each visit to a profile screen refreshes the profile-switch pin flag from
                // account info. A null account info counts as not locked.
                val result = getProfilesInfo()
                val accountInfo = repository.dataLoginNetDataSource.api.getUserAccountInfo()
                prefs.setProfilePinProtectionEnabled(accountInfo?.profileSwitchLocked ?: false)
                if (result.requestStatus !is RequestStatus.ERROR) {
                    profilesUiData = formProfilesUiData(result.data)
                } else {
                    // On a profile load error, the error goes to masterBrain and the state event
                    // is still sent, with null profile data.
                    sendError(result)
                }
            }
            SettingsDomainState.ThemesScreen, SettingsDomainState.QRScannerScreen -> Unit
            SettingsDomainState.TOA -> {
                announcement = processToa()
            }
            SettingsDomainState.AccountWebPage -> Unit
            is SettingsDomainState.About -> {
                announcement = processToa()
                settingsData = getSettingsData()
            }
            is SettingsDomainState.AccountInfoScreen -> {
                val data = getSettingsData()
                // The change-password sub state adds the stored password pattern and
                // strong-password flag to a copy of the settings data. Other account sub states
                // get the data as loaded.
                if (state.internalAccountState is InternalAccountState.ChangePassword) {
                    settingsData = data.copy(
                        passwordPattern = prefs.getAccountPasswordPattern(),
                        isStrongPasswordEnabled = prefs.isAccountStrongPasswordEnabled()
                    )
                    passwordChanged = state.passwordChanged
                } else {
                    settingsData = data
                }
            }
            is SettingsDomainState.ChangePassword -> {
                settingsData = getSettingsData().copy(
                    passwordPattern = prefs.getAccountPasswordPattern(),
                    isStrongPasswordEnabled = prefs.isAccountStrongPasswordEnabled()
                )
                passwordChanged = state.passwordChanged
            }
            is SettingsDomainState.GlobalScreen -> {
                val accountInfo = repository.dataLoginNetDataSource.api.getUserAccountInfo()
                val result = getProfilesInfo()
                prefs.setProfilePinProtectionEnabled(accountInfo?.profileSwitchLocked ?: false)
                val data = getSettingsData()
                // Pin settings are enabled only when the profile load succeeded and its metadata
                // says the kids module is available. An error or missing metadata gives false. The
                // flag is set on the object just loaded from preferences.
                data.profilePinSettingsEnabled = if (result.requestStatus !is RequestStatus.ERROR) {
                    result.data?.profilesMetadata?.kidsModuleAvailable ?: false
                } else {
                    false
                }
                settingsData = data
                when (state.internalGlobalStates) {
                    is InternalGlobalStates.VideoAudioPreferences,
                    is InternalGlobalStates.MobileVideoQuality,
                    is InternalGlobalStates.MobileAudioQuality -> {
                        // On a TV box the cellular fields are filled with null quality and false
                        // Dolby, and only the Wi-Fi values are read. Other devices read both
                        // cellular and Wi-Fi values.
                        videoAudioSettings = if (systemProvider.isDeviceTVBox) {
                            VideoAudioSettings(null, prefs.getWifiVideoQuality(), false, prefs.getIsWifiDolbyActive())
                        } else {
                            VideoAudioSettings(
                                prefs.getCellularVideoQuality(),
                                prefs.getWifiVideoQuality(),
                                prefs.getIsCellularDolbyActive(),
                                prefs.getIsWifiDolbyActive()
                            )
                        }
                    }
                    is InternalGlobalStates.VideoPreviewPreferences,
                    is InternalGlobalStates.Main -> {
                        // Video preview settings are loaded for both the preview sub state and the
                        // global main sub state.
                        videoPreviewParams = VideoPreviewParamsDTO(
                            prefs.getVideoPreviewIsEnable(),
                            prefs.getVideoPreviewIsSoundByDefault(),
                            prefs.getVideoPreviewIsEnableForWifiOnly()
                        )
                    }
                    else -> Unit
                }
            }
            else -> Unit
        }
        // The partners row is only built for the main screen
        val partnersRow = if (state is SettingsDomainState.MainScreen) {
            val type = CustomSourceType.CustomDataType(systemTypePartners, "")
            // When partners are disabled in config, no request is made. A request that returns no
            // content also gives an empty list.
            val partners = if (!AppConfigProvider.config.isPartnersOnSettingEnable) {
                emptyList()
            } else {
                partnersRepository.getPartnersDataByRow(
                    type,
                    BaseRequestModel(0, ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW),
                    true
                ).data?.content ?: emptyList()
            }
            // The row is built even when empty, using the partners type's id and default name.
            RowWrapper(partners.toPersistentList(), type.typeId, type, type.defaultName, false, false, 0)
        } else {
            null
        }
        // All gathered values go out together with the incoming error block in one
        // StateChangeEvent through refreshEvent.
        refreshEvent(
            SettingEvent.StateChangeEvent(
                state,
                settingsData,
                profilesUiData,
                videoAudioSettings,
                partnersRow,
                announcement,
                settingsErrorBlock,
                videoPreviewParams,
                passwordChanged
            )
        )
    }

    private suspend fun processToa(): LoginAnnouncement? {
        val result = try {
            // When ToA is disabled in config, no network call is made. A success with an
            // announcement of empty strings and null fields is returned instead.
            if (!AppConfigProvider.config.isToaEnable) {
                DataResult.success(LoginAnnouncement("", "", null, null))
            } else {
                repository.dataLoginNetDataSource.api.getToA()
            }
        } catch (ex: Exception) {
            DataResult.error(ex.message, null, ex)
        }
        // Errors, including thrown exceptions, are reported to masterBrain. Whatever data the
        // result holds is still returned, so callers can receive null.
        if (result.requestStatus is RequestStatus.ERROR) {
            masterBrain.onAction(BrainAction.ErrorAction(result))
        }
        return result.data
    }

    internal fun formProfilesUiData(data: ProfileManagementData?): ProfilesUiData {
        val metadata = data?.profilesMetadata
        // With metadata, a regular profile can be added while remainingRegularProfiles is above
        // zero. Without metadata, fewer than 5 profiles allow one more: 4 profiles give true, 5
        // give false. Null data counts as zero profiles, so it gives true.
        val canAddProfile = if (metadata != null) {
            metadata.remainingRegularProfiles > 0
        } else {
            (data?.profiles?.size ?: 0) < 5
        }
        // A kids profile can be added only when at least one kids slot remains, the kids module is
        // available and at least one profile exists. For example, remainingKidsProfiles of 1 with
        // an empty profile list gives false.
        val canAddKidsProfile = if (data != null && (data.profilesMetadata?.remainingKidsProfiles ?: 0) > 0) {
            data.profilesMetadata?.kidsModuleAvailable == true && data.profiles.isNotEmpty()
        } else {
            false
        }
        val kidsProfileTypes = data?.profilesMetadata?.kidsProfileTypes
        val profiles = data?.profiles ?: emptyList()
        // The default profile comes from stored settings and the selected one from the model, so
        // the result reflects calls such as deleteProfile that clear model.selectedProfile.
        return ProfilesUiData(
            profiles,
            canAddProfile,
            canAddKidsProfile,
            getSettingsData().defaultProfile,
            model.selectedProfile,
            kidsProfileTypes
        )
    }

    private fun getSettingsData(): SettingsDataDTO {
        return repository.dataSource.sharedPreferencesGet.getStoredSettingsData()
    }

    /**
     * Callers must pass only an ERROR status, because both casts throw on any other status.
     * Returns true for connection and no-session errors, which callers send to masterBrain instead
     * of showing on the form.
     */
    private fun noConnectionNoSessionErrorProcessing(result: DataResult<*>): Boolean {
        return isConnectionError((result.requestStatus as RequestStatus.ERROR).internalError) || isNoSessionError((result.requestStatus as RequestStatus.ERROR).internalError)
    }

    internal suspend fun sendError(result: DataResult<*>) {
        // Hands the failed result to masterBrain as an ErrorAction, which then handles it.
        masterBrain.onAction(BrainAction.ErrorAction(result))
    }

    internal suspend fun refreshEvent(event: Event) {
        // Switches to the main dispatcher before emitting. Given the DROP_OLDEST buffer of
        // _eventFlow, the emit itself does not wait for collectors.
        withContext(dispatcherProvider.main) {
            _eventFlow.emit(event)
        }
    }

    /**
     * Used by updateProfile when shouldActivated is true, in place of reloading the list.
     */
    internal suspend fun activateProfile(profile: Profile) {
        // Profile activation is delegated to the login flow by navigating from SETTINGS_PROFILE to
        // LOGIN with the chosen profile; cold, so the login's end clears the last profile's data.
        masterBrain.onAction(
            BrainAction.NavigateAction(
                NavigationItems.SETTINGS_PROFILE,
                NavigationItems.LOGIN,
                NavigationItems.LOGIN,
                LoginAction.OnChooseProfileAction(profile),
                true
            )
        )
    }

    internal suspend fun getProfilesInfo(): DataResult<ProfileManagementData> {
        // The kids module flag selects the source. With it, the platform's management settings are
        // fetched. Without it, a plain profile list is wrapped into ProfileManagementData with its
        // original status, using an empty list when data is null.
        val result = AppConfigProvider.config.let {
            if (it.getIsKidsModuleEnabled()) {
                repository.dataLoginNetDataSource.api.getProfilesManagementSettings(it.platform)
            } else {
                val profilesResult = repository.dataLoginNetDataSource.api.getProfiles()
                DataResult(
                    profilesResult.requestStatus,
                    ProfileManagementData(
                        profilesResult.data ?: emptyList()
                    )
                )
            }
        }
        // Every load overwrites the kids profile types on the model, leaving null when no metadata
        // came back.
        model.currentKidsProfileStatesTypes = result.data?.profilesMetadata?.kidsProfileTypes
        return result
    }

}
