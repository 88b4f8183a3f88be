/*
 * Turns settings events into Compose UI state for the mobile settings screens. Each event from the
 * use case's flow is combined with the use case's model to build a SettingsUiModel. That model is
 * then mapped to a MobileSettingsUiState subtype chosen by the domain screen state and published
 * under a mutex. Some events also request navigation by sending an UpdateModelAction back through
 * presenter.useCase, which is also where every user action goes. onCreateLogic must run for any of
 * this to start; before that, uiState holds only the state built at construction.
 */
package com.tordanor.android.settings_ui.presentation.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_core.entity.MobileAudioQualitySettings
import com.tordanor.android.settings_core.entity.MobileVideoQualitySettings
import com.tordanor.android.settings_core.entity.SettingEvent
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_core.SettingsModel
import com.tordanor.android.settings_ui.presenter.di.SettingsPresenterImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Events are read from useCase.eventFlow, while the model and every action go through
 * presenter.useCase.
 */
class MobileSettingsViewModel(
    val useCase: SettingsUseCase,
    val presenter: SettingsPresenterImpl,
    masterBrain: MasterBrain
) : MobileBaseViewModel() {

    /**
     * isFirstConfig is true here because the else branch would otherwise read
     * currentUiModel.customId while this very property is still being initialized.
     */
    var currentUiModel: SettingsUiModel = generateSettingsUiModel(
        settingsModel = presenter.useCase.model,
        isFirstConfig = true
    )
        /**
         * Only this class replaces the model; the event collector reassigns it once per
         * non-payment event.
         */
        private set
    /**
     * Seeds the UI with a state derived from the construction-time model, so the screen has
     * something to show before the first event arrives.
     */
    private val _uiState: MutableState<MobileSettingsUiState> = mutableStateOf(generateUiState(currentUiModel))

    val uiState: State<MobileSettingsUiState> = _uiState

    fun changeScreen(state: SettingsDomainState) {
        // Navigation is requested as an action to the use case; nothing here writes uiState
        // directly.
        onAction(action = SettingsAction.UpdateModelAction(4, state))
    }

    /**
     * Every branch builds a fresh SettingsUiModel from the model's current domain state, so any
     * field a branch does not set takes whatever default SettingsUiModel declares. For example,
     * after a StateChangeEvent carrying partners, a following LoginByQRCodeSucceed yields a model
     * built without the partners argument. The else branch is the only one that carries customId
     * over from the previous model.
     */
    fun generateSettingsUiModel(settingsModel: SettingsModel, newEvent: Event? = null, isFirstConfig: Boolean = false): SettingsUiModel {
        val settingsDomain = settingsModel.currentState
        return when (newEvent) {
            is SettingEvent.LoginByQRCodeSucceed -> {
                SettingsUiModel(
                    domainState = settingsDomain,
                    qrLoginState = QrLoginState.SUCCESS
                )
            }

            is SettingEvent.LoginByQRCodeFailed -> {
                SettingsUiModel(
                    domainState = settingsDomain,
                    qrLoginState = QrLoginState.FAIL,
                    error = newEvent.error
                )
            }

            is SettingEvent.ProfileChangesEvent -> {
                SettingsUiModel(
                    domainState = settingsDomain,
                    profilesDataDTO = newEvent.profilesUiData
                )
            }

            is SettingEvent.UsernameChangedEvent -> {
                SettingsUiModel(
                    domainState = settingsDomain,
                    changeUsername = newEvent.data
                )
            }

            is SettingEvent.StateChangeEvent -> {
                // The custom id is handed over once and then cleared in the domain model
                val customId = settingsModel.selectedItemId
                // This call mutates the domain model, so processing the same StateChangeEvent
                // twice yields customId null the second time.
                settingsModel.selectedItemId = null
                SettingsUiModel(
                    domainState = settingsDomain,
                    profilesDataDTO = newEvent.profilesUiData,
                    settingsDataDTO = newEvent.settingsDataDTO,
                    toa = newEvent.toa,
                    partners = newEvent.partners,
                    videoAudioSettings = newEvent.videoAudioSettings,
                    customId = customId,
                    videoPreviewParamsDTO = newEvent.videoPreviewPreferences,
                    errorBlock = newEvent.errorBlock,
                    isPasswordChanged = newEvent.isPasswordChanged
                )
            }

            else -> {
                // Reached for a null event or any event type not listed above; it keeps the
                // previous customId unless this is the first configuration.
                SettingsUiModel(
                    domainState = settingsDomain,
                    customId = if (isFirstConfig) null else currentUiModel.customId
                )
            }
        }
    }

    override fun onCreateLogic() {
        // The flag makes repeated calls start no additional collector, so each event is handled by
        // a single collector.
        if (isAlreadyCreateLogicDone) return
        else isAlreadyCreateLogicDone = true

        viewModelScope.launch(Dispatchers.IO) {
            // InitialAction is sent once the collector has subscribed: the event flow replays
            // nothing to a late subscriber.
            useCase.eventFlow.onSubscription { onAction(SettingsAction.InitialAction) }.collectLatest { eventData ->
                val event = eventData
                // Payment refresh events skip the UI model entirely and go to the base class's
                // postUpdateEvent.
                if (event is CommonEvent.RefreshPaymentStateEvent) {
                    postUpdateEvent(event)
                } else {
                    // The model is replaced right away, but the state is published in a separate
                    // coroutine that reads currentUiModel only when it runs. If another event
                    // arrives first, that coroutine publishes the newer model.
                    currentUiModel = generateSettingsUiModel(
                        settingsModel = presenter.useCase.model,
                        newEvent = event,
                    )

                    viewModelScope.launch(Dispatchers.IO) {
                        // The mutex serializes the read-compare-write on the state, so two
                        // publishing coroutines cannot interleave their checks and assignments.
                        singleMutex.withLock {
                            val _uiModel = currentUiModel
                            // _uiTags is the backing MutableState; the local _uiState below
                            // shadows the field name and holds the newly generated state.
                            val _uiTags = _uiState

                            val _uiState = generateUiState(_uiModel)
                            val currentState = uiState.value
                            // Staying on ChangeUserName normally would not republish an equal
                            // state. When the current model's changeUsername has a non-null
                            // second, however, the new state is assigned unconditionally, even if
                            // it compares equal.
                            if (currentState is MobileSettingsUiState.ChangeUserName && _uiState is MobileSettingsUiState.ChangeUserName) {
                                val currentData = currentState.model.changeUsername
                                if (currentData?.second != null) {
                                    _uiTags.value = _uiState
                                }
                            }

                            // Otherwise the state is written only when it differs by equals, which
                            // avoids redundant Compose updates for identical states.
                            if (currentState != _uiState) {
                                _uiTags.value = _uiState
                            }
                        }
                    }

                    // A username change whose second component is null sends the user to the
                    // account info screen; a non-null second leaves the screen as it is.
                    if (event is SettingEvent.UsernameChangedEvent) {
                        currentUiModel.changeUsername?.also {
                            if (it.second == null) {
                                changeScreen(state = SettingsDomainState.AccountInfoScreen())
                            }
                        }
                    }
                    // Any profile change returns to the main profile screen.
                    if (event is SettingEvent.ProfileChangesEvent) { changeScreen(state = SettingsDomainState.ProfileScreen(InternalProfileStates.MainProfile)) }
                }
            }
        }
    }

    /**
     * The mutex is created unlocked and is shared by every publishing coroutine launched from the
     * collector.
     */
    val singleMutex = Mutex(false)
    fun onAction(action: Action) {
        // Forwards the action unchanged; results come back, if at all, as events on the flow
        // collected in onCreateLogic.
        presenter.useCase.onAction(action)
    }

    companion object {
        /**
         * Mapping depends on the model and the global guest-mode flag. Parameterless screens are
         * matched with ==, and parameterized ones with is. Any domain state not listed falls back
         * to MainSimple.
         */
        fun generateUiState(model: SettingsUiModel): MobileSettingsUiState {
            val domainState = model.domainState
            val videoAudioSettings = model.videoAudioSettings

            return if (domainState == SettingsDomainState.QRScannerScreen) {
                MobileSettingsUiState.QRScannerScreen().also { it.model = model }
            } else if (domainState == SettingsDomainState.MainScreen) {
                // Guest mode is read from the global config at each mapping, so a config change
                // shows up on the next published state.
                if (AppConfigProvider.config.isGuestMode)
                    MobileSettingsUiState.MainGuest().also { it.model = model } else MobileSettingsUiState.MainSimple(
                    model
                )
            } else if (domainState == SettingsDomainState.AccountWebPage) {
                MobileSettingsUiState.AccountWeb().also { it.model = model }
            } else if (domainState == SettingsDomainState.DeviceInfoScreen) {
                MobileSettingsUiState.DeviceInfo().also { it.model = model }
            } else if (domainState == SettingsDomainState.AccountInfoScreen()) {
                MobileSettingsUiState.AccountInfo().also { it.model = model }
            } else if (domainState == SettingsDomainState.TOA) {
                MobileSettingsUiState.TOA().also { it.model = model }
            } else if (domainState is SettingsDomainState.ChangePassword) {
                MobileSettingsUiState.ChangePassword().also { it.model = model }
            } else if (domainState == SettingsDomainState.ChangeUserName) {
                MobileSettingsUiState.ChangeUserName().also { it.model = model }
            } else if (domainState is SettingsDomainState.About) {
                MobileSettingsUiState.About().also { it.model = model }
            } else if (domainState is SettingsDomainState.GlobalScreen) {
                if (domainState.internalGlobalStates == InternalGlobalStates.Language) {
                    MobileSettingsUiState.Language().also { it.model = model }
                } else if (domainState.internalGlobalStates == InternalGlobalStates.Audio) {
                    MobileSettingsUiState.Audio().also { it.model = model }
                } else if (domainState.internalGlobalStates == InternalGlobalStates.Main) {
                    MobileSettingsUiState.Global(model)
                } else if (domainState.internalGlobalStates is InternalGlobalStates.MobileVideoQuality) {
                    // Missing videoAudioSettings leaves both video quality fields null, whereas
                    // the audio branch below falls back to false for both Dolby flags.
                    val settings = MobileVideoQualitySettings(
                        videoQualityCell = videoAudioSettings?.videoQualityCell,
                        videoQualityWifi = videoAudioSettings?.videoQualityWifi
                    )
                    MobileSettingsUiState.VideoQualityPreferences(settings)
                } else if (domainState.internalGlobalStates is InternalGlobalStates.MobileAudioQuality) {
                    val settings = MobileAudioQualitySettings(
                        videoAudioSettings?.isDolbyCell ?: false,
                        videoAudioSettings?.isDolbyWifi ?: false
                    )
                    MobileSettingsUiState.AudioQualityPreferences(settings)
                } else if (domainState.internalGlobalStates is InternalGlobalStates.VideoPreviewPreferences) {
                    // Passes only the preview preferences, not the whole model.
                    MobileSettingsUiState.VideoPreviewPreferences(model.videoPreviewParamsDTO)
                } else {
                    MobileSettingsUiState.Global(model)
                }
            } else if (domainState is SettingsDomainState.ProfileScreen) {
                if (domainState.internalProfileStates == InternalProfileStates.MainProfile) {
                    MobileSettingsUiState.ProfilesMain(model)
                } else if (domainState.internalProfileStates is InternalProfileStates.CreateProfile) {
                    // The explicit cast repeats the is check because internalProfileStates is read
                    // from another object's property.
                    val profile = (domainState.internalProfileStates as InternalProfileStates.CreateProfile).profile
                    // kidsProfileTypes is null whenever the model has no profilesDataDTO.
                    MobileSettingsUiState.ProfilesCreate(model, profile, model.profilesDataDTO?.kidsProfileTypes)
                } else if (domainState.internalProfileStates == InternalProfileStates.EditProfileMain) {
                    MobileSettingsUiState.ProfilesEdit().also { it.model = model }
                } else if (domainState.internalProfileStates is InternalProfileStates.SelectKidsProfileType) {
                    val type = domainState.internalProfileStates as InternalProfileStates.SelectKidsProfileType
                    // This state is built only from the profile state's own fields and receives no
                    // model.
                    MobileSettingsUiState.SelectKidsProfileType(
                        type.kidsProfileType,
                        type.profile
                    )
                } else {
                    // Profile states not matched above fall back to the main profile list.
                    MobileSettingsUiState.ProfilesMain(model)
                }
            } else {
                // Any domain state not covered above falls back to MainSimple, even in guest mode.
                MobileSettingsUiState.MainSimple(model)
            }
        }
    }
}
