/*
 * Drives the error screen: it turns the last failed request into a model that sets which buttons,
 * messages and device details the screen shows, and it handles the screen's logout and
 * navigate-to-login actions. The brain first passes the failed request in through onBrainEvent. A
 * later InitialAction maps its internal error code to a set of visibility flags, adds the device
 * MAC, serial and support phones, stores the result and emits it on eventFlow. Each built model is
 * kept so that the next build for a network error can reuse its button visibility.
 */
package com.tordanor.android.error_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.isDarkTheme
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.utils.youbora.NpawEngineProvider
import com.tordanor.android.error_core.entity.ErrorAction
import com.tordanor.android.error_core.entity.ErrorEvent
import com.tordanor.android.error_core.entity.ErrorScreenModel
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class ErrorUseCase(
    val repository: LoginRepositoryImpl,
    val masterBrain: MasterBrain,
    val systemProvider: SystemProvider,
    val dispatcherProvider: DispatcherProvider,
) : BaseUseCase {

    /**
     * Each action runs in its own coroutine on the IO dispatcher, so two actions sent close
     * together may run at the same time and finish in either order.
     */
    private val defaultScope = DefaultDomainScope(dispatcherProvider.io)
    /**
     * Set only by onBrainEvent and kept for every later InitialAction; while it is null,
     * InitialAction takes the null branch and shows just the try-again button.
     */
    private var errorData: RequestStatus.ERROR? = null
    /**
     * Read only by the NO_SERVER_PING, NETWORK_EXCEPTION and login-type branches, so a rebuilt
     * screen keeps the button visibility it had last time.
     */
    private var lastErrorScreenModel: ErrorScreenModel? = null

    /**
     * With no replay, an event emitted while nobody collects is lost; with a slow collector, up to
     * three events wait in the buffer before the oldest is dropped, so emit never suspends.
     */
    private val _eventFlow = MutableSharedFlow<Event>(
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val eventFlow: SharedFlow<Event> = _eventFlow

    override fun onAction(action: Action) {
        defaultScope.launch {
            when (action) {
                is ErrorAction.LogOutAction -> {
                    logOut()
                }
                is ErrorAction.OnNavigateAction -> {
                    masterBrain.onAction(
                        BrainAction.NavigateAction(
                            from = NavigationItems.ERROR,
                            to = NavigationItems.LOGIN,
                            globalFeatureState = NavigationItems.LOGIN,
                            preSetupAction = LoginAction.UpdateModelAction(action.navItem),
                            coldNavigation = true,
                        )
                    )
                }
                is ErrorAction.InitialAction -> {
                    // Converts the stored error to InternalErrorResult by matching constant names;
                    // valueOf throws if no constant has that name, and then no event is emitted.
                    val errorCode = errorData?.internalError?.let { errorCodes ->
                        InternalErrorResult.valueOf(
                            errorCodes.name
                        )
                    }
                    // Fall back to live system data when the stored values are incomplete
                    val storedLoginSystemData =
                        repository.loginSharedPrefDataSource.sharedPreferencesGet.getStoredLoginSystemData()
                    var deviceMac = storedLoginSystemData.macAddress
                    var deviceSerial = storedLoginSystemData.serialNumber
                    // If either stored value is empty, both are replaced, so the MAC and serial
                    // always come from the same source; for example, a stored MAC with an empty
                    // serial still gives the system MAC and the system serial.
                    if (deviceMac.isEmpty() || deviceSerial.isEmpty()) {
                        val systemData = systemProvider.loginSystemData
                        deviceMac = systemData.macAddress
                        deviceSerial = systemData.serialNumber
                    }
                    isDarkTheme(AppConfigProvider.config.selectedAppTheme)
                    // All flags start false and each branch sets only the ones it needs, so any
                    // flag a branch leaves alone stays hidden.
                    var isShowChangePin = false
                    var isShowChangePinCredential = false
                    var isShowTryAgain = false
                    var isShowNetworkButton = false
                    var isShowGeoBlockMessage = false
                    var isShowExpiredEc11Message = false
                    var isShowExpiredMessage = false

                    when (errorCode) {
                        // An unknown or missing error code falls here, which is the state when
                        // InitialAction arrives before any ProvideErrorData.
                        InternalErrorResult.HARD_LOGOUT,
                        InternalErrorResult.REQUEST_BODY_MALFORMED,
                        null -> {
                            isShowTryAgain = true
                        }
                        // The only case that shows the network button.
                        InternalErrorResult.NO_INTERNET_CONNECTION -> {
                            isShowNetworkButton = true
                            isShowTryAgain = true
                        }
                        InternalErrorResult.SOCKET_TIME_OUT -> {
                            isShowTryAgain = true
                            systemProvider.isNoraGo
                        }
                        // Change PIN follows isOnlyPinLoginAvailable, so it shows only on PIN-only
                        // configurations.
                        InternalErrorResult.PACKAGE_NOT_ALLOWED,
                        InternalErrorResult.ALREADY_HAVE_MAX_DEVICES,
                        InternalErrorResult.DEVICE_ASSIGNED_TO_ANOTHER_SUBSCRIBER,
                        InternalErrorResult.DEVICE_REDIRECT_FAILED,
                        InternalErrorResult.PREVIOUS_SUBSCRIPTION_HAS_NOT_EXPIRED,
                        InternalErrorResult.PLATFORM_NOT_ALLOWED,
                        InternalErrorResult.NO_ALLOWED_IP_ADDRESS,
                        InternalErrorResult.API_IS_BLOCKED -> {
                            isShowTryAgain = true
                            systemProvider.isNoraGo
                            isShowChangePin = AppConfigProvider.config.isOnlyPinLoginAvailable
                        }
                        InternalErrorResult.DEVICE_IS_DISABLED,
                        InternalErrorResult.REQUEST_BLOCKED,
                        InternalErrorResult.COMMON_HTTP_ERROR,
                        InternalErrorResult.INTERNAL_SERVER_ERROR,
                        InternalErrorResult.UPDATING_SERVER,
                        InternalErrorResult.NO_SESSION -> {
                            isShowTryAgain = true
                            systemProvider.isNoraGo
                            isShowChangePin = AppConfigProvider.config.isOnlyPinLoginAvailable
                        }
                        // Every flag stays false, so the screen shows no buttons or special
                        // messages.
                        InternalErrorResult.SPAM_BLOCK -> {}
                        InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED_EC11 -> {
                            isShowTryAgain = true
                            systemProvider.isNoraGo
                            isShowExpiredEc11Message = true
                        }
                        // Exactly one of the two change buttons shows: the PIN one when
                        // isOnlyPinLoginAvailable is true, the credential one otherwise. Try again
                        // stays hidden.
                        InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER -> {
                            systemProvider.isNoraGo
                            isShowChangePin = AppConfigProvider.config.isOnlyPinLoginAvailable
                            isShowChangePinCredential = !AppConfigProvider.config.isOnlyPinLoginAvailable
                        }
                        // This flag reaches the model as isRedirectToPortal.
                        InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED -> {
                            isShowExpiredMessage = true
                            isShowTryAgain = true
                        }
                        // Shows the geo-block message without a try-again button.
                        InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK,
                        InternalErrorResult.GEO_BLOCK_ERROR -> {
                            isShowGeoBlockMessage = true
                            systemProvider.isNoraGo
                        }
                        // Keeps the previous screen's choices. For example, with
                        // isOnlyPinLoginAvailable true and a previous model that had
                        // isChangePinEnable true, change PIN shows and the credential button does
                        // not. With no previous model, only try again shows.
                        InternalErrorResult.NO_SERVER_PING,
                        InternalErrorResult.NETWORK_EXCEPTION -> {
                            isShowChangePin =
                                if (AppConfigProvider.config.isOnlyPinLoginAvailable)
                                    lastErrorScreenModel?.isChangePinEnable ?: false
                                else false
                            isShowChangePinCredential =
                                if (AppConfigProvider.config.isOnlyPinLoginAvailable) {
                                    false
                                } else {
                                    lastErrorScreenModel?.isChangeCredentialBtnVisible ?: false
                                }
                            isShowTryAgain = lastErrorScreenModel?.isTryAgainBtnVisible ?: true
                        }
                        // Like the network branch, except that with no previous model the
                        // credential button defaults to shown, unless the configuration is
                        // PIN-only.
                        InternalErrorResult.WRONG_PID,
                        InternalErrorResult.BAD_CREDENTIALS,
                        InternalErrorResult.REDIRECT,
                        InternalErrorResult.TOA_ERROR,
                        InternalErrorResult.UNKNOWN,
                        InternalErrorResult.LOGIN_SECURITY_CODE,
                        InternalErrorResult.DEVICE_WAS_SUCCESSFULLY_ASSIGNED,
                        InternalErrorResult.DEVICE_IS_ALREADY_ASSYGNING,
                        InternalErrorResult.INVALID_REQUEST_CODE -> {
                            isShowTryAgain = lastErrorScreenModel?.isTryAgainBtnVisible ?: true
                            isShowChangePinCredential =
                                if (AppConfigProvider.config.isOnlyPinLoginAvailable) {
                                    false
                                } else {
                                    lastErrorScreenModel?.isChangeCredentialBtnVisible ?: true
                                }
                            isShowChangePin = AppConfigProvider.config.isOnlyPinLoginAvailable
                        }
                        else -> {}
                    }

                    systemProvider.isNoraGo

                    // The arguments are positional up to the serial and MAC, so their order must
                    // match ErrorScreenModel's constructor. The third argument is always false
                    // here.
                    val lastErrorScreenModel = ErrorScreenModel(isShowNetworkButton,
                        isShowChangePinCredential,
                        false,
                        isShowTryAgain,
                        isShowGeoBlockMessage,
                        isShowExpiredEc11Message,
                        deviceSerial,
                        deviceMac,
                        isShowChangePin,
                        phonesList = AppConfigProvider.config.supportPhones,
                        isRedirectToPortal = isShowExpiredMessage)
                    // Stored before emitting, so any later InitialAction reads this model as the
                    // previous one.
                    this@ErrorUseCase.lastErrorScreenModel = lastErrorScreenModel
                    // Reads the field once, so the event carries the error value as it was at this
                    // point.
                    val errorData = this@ErrorUseCase.errorData
                    // The event is emitted from the main dispatcher, while the model was built on
                    // IO.
                    withContext(dispatcherProvider.main) {
                        _eventFlow.emit(
                            ErrorEvent.ErrorStartEvent(
                                requestStatus = errorData,
                                errorModel = lastErrorScreenModel
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Handles only ProvideErrorData inside a pre-navigation setup event and ignores every other
     * event. The cast throws if the provided request status is not ERROR.
     */
    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.PreNavigationSetupEvent -> {
                when (val action = event.action) {
                    is CommonAction.ProvideErrorData -> {
                        errorData = action.requestData.requestStatus as RequestStatus.ERROR
                    }
                }
            }
        }
    }

    /**
     * Calls the logout API before touching local data. Only on success does it clear the stored
     * login data, PID and redirect, tell the brain to log out and end the playback analytics
     * session if an engine exists. On failure, the stored data is left as it was and the failed
     * result goes to the brain as an error action.
     */
    private suspend fun logOut() {
        val logoutResult = repository.netDataSource.api.logout()
        if (logoutResult.requestStatus == RequestStatus.SUCCESS) {
            repository.clearLoginStoredData()
            repository.clearStoredPid()
            repository.resetRedirect()
            masterBrain.onAction(BrainAction.LogoutAction)
            NpawEngineProvider.npawEngine?.endSession()
        } else
            masterBrain.onAction(BrainAction.ErrorAction(logoutResult))
    }
}
