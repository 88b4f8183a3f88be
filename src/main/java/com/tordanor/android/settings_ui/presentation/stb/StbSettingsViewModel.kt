/*
 * Turns events from SettingsUseCase into the settings screen state for the set-top-box UI, held in
 * Compose snapshot state. onCreateLogic subscribes once to the use case's event flow and sends the
 * initial action as soon as it has subscribed. Each profile, username or state-change event
 * rebuilds currentUiModel. A coroutine then maps that model through generateUiState and publishes
 * the result, with writes serialized by one mutex and skipped when nothing changed.
 * generateUiState picks a StbSettingsUiState by screen and inner state, reading
 * previousDomainState to tell the main screens which sub-screen came before; user actions go to
 * the use case through onAction.
 */
package com.tordanor.android.settings_ui.presentation.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.settings_ui.presentation.stb.compose.generateSettingsUiModel
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.settings_core.InternalAboutState
import com.tordanor.android.settings_core.InternalAccountState
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_core.entity.SettingEvent
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiModel
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds no settings data of its own: the use case owns the domain model, and this class keeps only
 * the latest UI model and the published state derived from it.
 */
internal class StbSettingsViewModel(
    val useCase: SettingsUseCase,
) : StbBaseViewModel() {

    /**
     * Refreshed from useCase.model at the start of every handled event. It is read by
     * generateUiState when that function runs, so a coroutine that runs late sees the value set by
     * the newest event.
     */
    private val previousDomainState: MutableState<SettingsDomainState?> =
        mutableStateOf(useCase.model.previousSettingsState)

    /**
     * Replaced by each handled event. The launched coroutines read this field when they run, not
     * when they are launched, so a later event's model can be the one they render.
     */
    private var currentUiModel: StbSettingsUiModel = generateSettingsUiModel(null)
    /**
     * Kotlin initializes properties in declaration order. generateUiState reads
     * previousDomainState and currentUiModel, so both must stay declared above this line.
     */
    private val _uiState: MutableState<StbSettingsUiState> = mutableStateOf(
        generateUiState(currentUiModel),
    )

    /**
     * The same MutableState instance as _uiState, so Compose readers see every write made by the
     * event handlers.
     */
    val uiState: MutableState<StbSettingsUiState> = _uiState

    /**
     * Several coroutines on Dispatchers.IO can each build and publish a state. The lock keeps each
     * generate, compare and write sequence from interleaving with another.
     */
    private val singleMutex = Mutex()

    /**
     * Results do not come back from this call; they arrive later as events on useCase.eventFlow
     * and are handled in onCreateLogic.
     */
    fun onAction(action: Action) {
        useCase.onAction(action)
    }


    /**
     * The flag lives in the base class, so repeated calls start no second collector and send
     * InitialAction only once.
     */
    override fun onCreateLogic() {
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true

            // The collector runs in viewModelScope and stops when that scope is cancelled.
            viewModelScope.launch(Dispatchers.IO) {
                // collectLatest cancels an unfinished handler when a newer event arrives. The
                // UI-state writes below run in coroutines launched on viewModelScope, so that
                // cancellation never stops them.
                // InitialAction is sent once the collector has subscribed: the event flow replays
                // nothing to a late subscriber.
                useCase.eventFlow.onSubscription { onAction(SettingsAction.InitialAction) }.collectLatest {
                    // Refreshed before the model is built, so the previousState values chosen in
                    // generateUiState match the use case's state for this event.
                    previousDomainState.value = useCase.model.previousSettingsState
                    val event = it
                    when (event) {
                        is SettingEvent.ProfileChangesEvent -> {
                            // A profile event always leads to the main profile screen, and only
                            // the profile data is passed in.
                            currentUiModel = generateSettingsUiModel(
                                domainState = SettingsDomainState.ProfileScreen(
                                    InternalProfileStates.MainProfile,
                                ),
                                profilesUiData = event.profilesUiData,
                            )

                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    val state = generateUiState(currentUiModel)
                                    // Skips the write when the new state equals the current one,
                                    // so a repeated event publishes no new value.
                                    if (uiState.value != state) {
                                        _uiState.value = state
                                    }
                                }
                            }
                        }

                        is SettingEvent.UsernameChangedEvent -> {
                            // A username change returns to the account main screen with the
                            // updated settings data.
                            currentUiModel = generateSettingsUiModel(
                                domainState = SettingsDomainState.AccountInfoScreen(
                                    InternalAccountState.Main,
                                ),
                                settingsDataDTO = event.settingsDataDTO,
                            )
                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    val state = generateUiState(currentUiModel)
                                    if (uiState.value != state) {
                                        _uiState.value = state
                                    }
                                }
                            }
                        }

                        is SettingEvent.StateChangeEvent -> {
                            // Only this event carries every field, so it is the only one that can
                            // move to any screen, such as video preview or an error on the
                            // password screen.
                            currentUiModel = generateSettingsUiModel(
                                domainState = event.state,
                                settingsDataDTO = event.settingsDataDTO,
                                profilesUiData = event.profilesUiData,
                                toa = event.toa,
                                errorBlock = event.errorBlock,
                                videoAudioSettings = event.videoAudioSettings,
                                videoPreviewParamsDTO = event.videoPreviewPreferences,
                                isPasswordChanged = event.isPasswordChanged,
                            )
                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    val state = generateUiState(currentUiModel)
                                    if (uiState.value != state) {
                                        _uiState.value = state
                                    }
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Maps a model to one UI state by domain screen and then by inner state. A null or unlisted
     * screen gives Default. Besides the model, it reads previousDomainState, currentUiModel,
     * useCase.connectionEngine and the app config, so equal models can map to different states.
     */
    fun generateUiState(model: StbSettingsUiModel): StbSettingsUiState {
        val domainState = model.domainState
        val errorBlock = model.errorBlock
        val settingsDataDTO = model.settingsDataDTO
        val profilesUiData = model.profilesUiData

        return when (domainState) {
            is SettingsDomainState.AccountInfoScreen -> {
                when (domainState.internalAccountState) {
                    InternalAccountState.Main -> {
                        // Passes on the inner state that was shown before. For example, coming
                        // back from AccountInfoScreen(ChangePassword) gives previousState =
                        // ChangePassword; coming from any other screen gives Main.
                        val internalAccountState = if (previousDomainState.value is SettingsDomainState.AccountInfoScreen) {
                            (previousDomainState.value as SettingsDomainState.AccountInfoScreen).internalAccountState
                        } else {
                            InternalAccountState.Main
                        }
                        StbSettingsUiState.AccountSettings(
                            dataDTO = settingsDataDTO,
                            previousState = internalAccountState,
                        )
                    }

                    InternalAccountState.ChangeUsername -> {
                        // A null data object or a null name gives an empty field.
                        StbSettingsUiState.ChangeUsername(settingsDataDTO?.subscriberName ?: "")
                    }

                    InternalAccountState.ChangePassword -> {
                        // isStrongPasswordEnabled is false when settingsDataDTO is null, because
                        // null == true is false.
                        StbSettingsUiState.ChangePassword(
                            passwordPattern = settingsDataDTO?.passwordPattern,
                            isStrongPasswordEnabled = settingsDataDTO?.isStrongPasswordEnabled == true,
                            errorBlock = errorBlock,
                            isPasswordChanged = model.isPasswordChanged,
                        )
                    }
                }
            }

            is SettingsDomainState.ProfileScreen -> {
                when (val profileState = domainState.internalProfileStates) {
                    is InternalProfileStates.MainProfile -> {
                        // Selects the entry in profiles whose id equals the default profile's id.
                        // The result is null when the data is null, there is no default, or no id
                        // matches.
                        val defaultProfile = profilesUiData?.profiles?.firstOrNull { it.id == profilesUiData.defaultProfile?.id }
                        StbSettingsUiState.ProfilesMain(
                            profilesUiData = profilesUiData,
                            selectedProfile = defaultProfile,
                        )
                    }

                    is InternalProfileStates.CreateProfile -> {
                        StbSettingsUiState.ProfilesCreate(
                            profile = profileState.profile,
                            errorBlock = errorBlock,
                        )
                    }

                    is InternalProfileStates.EditProfileMain -> {
                        // The edit screens need editProfile. When it or profilesUiData is null,
                        // the else branch shows the profile list, and selectedProfile there is
                        // always null.
                        if (profilesUiData != null && profilesUiData.editProfile != null) {
                            val defaultProfile = profilesUiData.profiles.firstOrNull { it.id == profilesUiData.defaultProfile?.id }
                            StbSettingsUiState.ProfilesEditMain(
                                profile = profilesUiData.editProfile!!,
                                selectedProfile = defaultProfile,
                            )
                        } else {
                            // Both conditions that reach this branch make
                            // profilesUiData?.editProfile null.
                            StbSettingsUiState.ProfilesMain(
                                profilesUiData = profilesUiData,
                                selectedProfile = profilesUiData?.editProfile,
                            )
                        }
                    }

                    is InternalProfileStates.EditProfileName -> {
                        // Same fallback rule as EditProfileMain: without an editProfile, the
                        // profile list is shown.
                        if (profilesUiData != null && profilesUiData.editProfile != null) {
                            StbSettingsUiState.ProfilesEditName(
                                profile = profilesUiData.editProfile!!,
                                errorBlock = errorBlock,
                            )
                        } else {
                            StbSettingsUiState.ProfilesMain(
                                profilesUiData = profilesUiData,
                                selectedProfile = profilesUiData?.editProfile,
                            )
                        }
                    }

                    is InternalProfileStates.EditProfileAvatar -> {
                        // Both avatar fields get the same profile being edited.
                        if (profilesUiData != null && profilesUiData.editProfile != null) {
                            StbSettingsUiState.ProfilesEditAvatar(
                                selectedProfile = profilesUiData.editProfile!!,
                                profile = profilesUiData.editProfile!!,
                            )
                        } else {
                            StbSettingsUiState.ProfilesMain(
                                profilesUiData = profilesUiData,
                                selectedProfile = profilesUiData?.editProfile,
                            )
                        }
                    }

                    is InternalProfileStates.DeleteProfile -> {
                        // Deleting needs a profile to delete; without one, the list is shown
                        // instead.
                        if (profilesUiData != null && profilesUiData.editProfile != null) {
                            StbSettingsUiState.ProfilesDelete(
                                editProfile = profilesUiData.editProfile!!,
                            )
                        } else {
                            StbSettingsUiState.ProfilesMain(
                                profilesUiData = profilesUiData,
                                selectedProfile = profilesUiData?.editProfile,
                            )
                        }
                    }

                    is InternalProfileStates.SelectKidsProfileType -> {
                        val kidsProfileTypes = profilesUiData?.kidsProfileTypes
                        val profile = profileState.profile
                        // With exactly one kids profile type, the choice is skipped and that
                        // type's id is copied onto the profile. For example, a size of 1 goes to
                        // SelectAvatar, while 0, 2 or a null list goes to the type selection.
                        if (kidsProfileTypes?.size == 1) {
                            StbSettingsUiState.SelectAvatar(
                                profile = profile.copy(kidsProfileTypeId = kidsProfileTypes.firstOrNull()?.id),
                            )
                        } else {
                            // A null type list becomes an empty list, so the screen always gets a
                            // non-null list.
                            StbSettingsUiState.SelectKidsProfileType(
                                kidsProfileTypes = kidsProfileTypes ?: emptyList<Any>(),
                                profile = profile,
                            )
                        }
                    }

                    is InternalProfileStates.SelectAvatar -> {
                        val profile = profileState.profile
                        StbSettingsUiState.SelectAvatar(profile = profile)
                    }
                }
            }

            is SettingsDomainState.GlobalScreen -> {
                when (domainState.internalGlobalStates) {
                    InternalGlobalStates.Main -> {
                        // Same previous-state rule as the account screen: the inner global state
                        // is carried over only when the previous screen was also GlobalScreen.
                        val innerGlobalSettingsType = if (previousDomainState.value is SettingsDomainState.GlobalScreen) {
                            (previousDomainState.value as SettingsDomainState.GlobalScreen).internalGlobalStates
                        } else {
                            InternalGlobalStates.Main
                        }
                        StbSettingsUiState.InnerSettings(
                            dataDTO = settingsDataDTO,
                            previousState = innerGlobalSettingsType,
                        )
                    }

                    InternalGlobalStates.Audio -> {
                        StbSettingsUiState.AudioLanguage
                    }

                    InternalGlobalStates.Language -> {
                        StbSettingsUiState.InterfaceLanguage
                    }

                    InternalGlobalStates.MainMenuOrientation -> {
                        StbSettingsUiState.MainMenuOrientation
                    }

                    InternalGlobalStates.NetworkDetails -> {
                        // The only global sub-screen that also gets the use case's
                        // connectionEngine.
                        StbSettingsUiState.NetworkDetails(
                            dataDTO = settingsDataDTO,
                            connectionEngine = useCase.connectionEngine,
                        )
                    }

                    is InternalGlobalStates.VideoAudioPreferences -> {
                        StbSettingsUiState.VideoAudioPreferences(
                            videoAudioSettings = model.videoAudioSettings,
                        )
                    }

                    is InternalGlobalStates.VideoPreviewPreferences -> {
                        // Reads currentUiModel instead of the model argument. Every call in this
                        // class passes currentUiModel, so the two are the same object here.
                        StbSettingsUiState.VideoPreview(
                            videoPreviewParamsDTO = currentUiModel.videoPreviewParamsDTO,
                        )
                    }

                    else -> {
                        // Any other inner global state shows the main screen with the previous
                        // domain state.
                        StbSettingsUiState.MainScreen(previousDomainState.value)
                    }
                }
            }

            is SettingsDomainState.About -> {
                when (domainState.internalAboutState) {
                    InternalAboutState.Main -> {
                        // Same rule again: the previous About sub-state is passed on only when the
                        // previous screen was About; otherwise it is Main.
                        val internalAccountState =
                            if (previousDomainState.value is SettingsDomainState.About) {
                                (previousDomainState.value as SettingsDomainState.About).internalAboutState
                            } else {
                                InternalAboutState.Main
                            }
                        StbSettingsUiState.About(
                            dataDTO = settingsDataDTO,
                            previousState = internalAccountState,
                        )
                    }

                    InternalAboutState.Toa -> {
                        // The terms text comes only from the model, which only StateChangeEvent
                        // fills.
                        StbSettingsUiState.Toa(model.toa)
                    }

                    InternalAboutState.DeviceInfo -> {
                        StbSettingsUiState.DeviceInfo(
                            dataDTO = settingsDataDTO,
                        )
                    }
                }
            }

            is SettingsDomainState.AccountWebPage -> {
                StbSettingsUiState.AccountQrScreen
            }

            is SettingsDomainState.LogOut -> {
                StbSettingsUiState.Logout
            }

            is SettingsDomainState.MainScreen -> {
                // The guest-mode flag is read each time a state is generated, and both results
                // carry the previous domain state.
                if (AppConfigProvider.config.isGuestMode) {
                    StbSettingsUiState.GuestScreen(previousDomainState.value)
                } else {
                    StbSettingsUiState.MainScreen(previousDomainState.value)
                }
            }

            else -> {
                // Reached by a null domain state and by any kind of screen not listed above.
                StbSettingsUiState.Default
            }
        }
    }
}
