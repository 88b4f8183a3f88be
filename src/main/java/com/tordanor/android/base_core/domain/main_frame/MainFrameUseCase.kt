/*
 * Runs the app's top-level screen state machine. It keeps one MainFrameDomainModel whose
 * domainState moves between login, re-login, pre-navigate, feature, maintenance, error and
 * connection states, and it publishes every change as a MainFrameDomainValue on mainFrameEvent
 * through refreshEvent. Actions come in through onAction and events through onBrainEvent.
 * Navigation flows setupPreNavigateState → navigate → refreshSessionIfNeeded →
 * handleRefreshSessionResult → submitSuccessSession → setupFeatureState → setupResultFeatureState.
 * Session and request failures branch off through processError into re-login, error, login or
 * connection states. masterBrain is usually sent a BrainAction before the matching state is
 * written and emitted.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonContentRepository
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DeepAction
import com.tordanor.android.base_core.domain.DeepContentType
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.announcement.AnnouncementType
import com.tordanor.android.base_core.domain.defaultBannerType
import com.tordanor.android.base_core.domain.getFirstBar
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.maintenance.MaintenanceEngine
import com.tordanor.android.base_core.domain.maintenance.MaintenanceListener
import com.tordanor.android.base_core.domain.maintenance.MaintenanceRepository
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseContentType
import com.tordanor.android.base_core.sse.SseEngineProvider
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Transitions first mutate mainFrame and then emit it, so each emitted value carries the same
 * model object, already updated. The repositories persist theme, session time, language and guest
 * mode, and masterBrain prepares the feature screens.
 */
class MainFrameUseCase(
    internal val repository: MainFrameRepository,
    internal val maintenanceRepository: MaintenanceRepository,
    private val tvRepository: TVRepository,
    internal val masterBrain: MasterBrain,
    internal val commonContentRepository: CommonContentRepository,
    internal val dispatcherProvider: DispatcherProvider
) : BaseUseCase {

    /**
     * May stay null; setupConnectionState calls it with ?., so without an engine the state still
     * becomes ConnectionState but no connection check starts.
     */
    internal var connectionEngine: ConnectionEngine? = null
    /**
     * When null, every maintenanceOperation call here is skipped. That includes the one
     * refreshSessionIfNeeded makes on a still-valid session, which is its only action there.
     */
    internal var maintenanceEngine: MaintenanceEngine? = null
    /**
     * Starts with a null appearance and the configured app theme; changeTheme compares later theme
     * requests against this value.
     */
    internal var mainFrame: MainFrameDomainModel = MainFrameDomainModel(
        ThemeItem(null, AppConfigProvider.config.selectedAppTheme)
    )

    /**
     * onAction, getAnnouncements, getInternalBanners and the cold-navigation delay run as
     * coroutines launched in this scope on the io dispatcher.
     */
    internal var defaultScope = DefaultDomainScope(dispatcherProvider.io)
    /**
     * Created with MutableSharedFlow() defaults (no replay, no extra buffer). A subscriber that
     * joins late misses earlier values, and emit suspends until current subscribers take the
     * value.
     */
    private val _mainFrameEvent = MutableSharedFlow<MainFrameDomainValue>()
    /**
     * Read-only view handed to observers; only refreshEvent writes to the backing flow.
     */
    var mainFrameEvent: SharedFlow<MainFrameDomainValue> = _mainFrameEvent

    /**
     * The listener is built with this use case, so maintenance callbacks can drive the setup*
     * methods below.
     */
    internal var maintenanceListener: MaintenanceListener = MainFrameMaintenanceListener(this)

    /**
     * Skips the work when the requested ThemeItem equals the current one (by ==), unless
     * isNeedAlwaysReset forces it. The order is: persist the theme in the repository, store it in
     * the model, then emit ThemeChangeEvent, so observers reading mainFrame see the new theme.
     */
    private suspend fun changeTheme(themeItem: ThemeItem, isNeedAlwaysReset: Boolean) {
        SPlog.d("MainFrame_Core", " MainFrameUseCase change theme to " + themeItem)
        if (mainFrame.currentTheme == themeItem && !isNeedAlwaysReset) return

        SPlog.d("MainFrame_Core", " MainFrameUseCase change theme to " + themeItem + " inside")

        repository.changeTheme(themeItem.theme)
        mainFrame.changeTheme(themeItem)
        refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.ThemeChangeEvent(themeItem)))
    }

    /**
     * Resets the model to a logged-out baseline (no bars, login not completed, navigation hidden)
     * and stops statistics, but leaves domainState alone. Callers set the next state themselves,
     * as loginFinished and LogoutEvent do.
     */
    private fun clear() {
        masterBrain.removeDynamic()
        PinCodeLockedUtils.setDefaultLockedValues()
        StatisticEngine.stopStatSending()
        mainFrame.isLoginCompleted = false
        mainFrame.barItems = emptyList()
        mainFrame.navigationCanBeShow = false
        maintenanceRepository.clearCarousels()
    }

    /**
     * Navigates only from a FeatureState to a different destination, with destinations compared by
     * internalIdentifier. Otherwise it can at most re-emit the current feature: with
     * isNeedClearPinValues in a FeatureState, it clears the brain for the item and rebuilds
     * FeatureState with globalDestination swapped and the maintenance flag false.
     */
    internal suspend fun coldNavigationAction(navigationItem: NavigationItems, isMenuNeedShowByDefault: Boolean, isNeedClearPinValues: Boolean) {
        SPlog.d("MainFrame_Core", " MainFrameUseCase cold navigation for " + navigationItem)

        val isSameDestination = mainFrame.domainState.featureConfig?.currentNavigationDestination?.internalIdentifier == navigationItem.internalIdentifier

        // isNavigationEnable is false in every non-feature state, so cold navigation during login,
        // pre-navigation or maintenance is dropped, not queued.
        if (isSameDestination || !isNavigationEnable()) {
            // Already on this destination: only clear and keep the current feature state
            if (isNeedClearPinValues && isNavigationEnable()) {
                masterBrain.onAction(BrainAction.PreNavigateClearing(navigationItem, true))
                // If there is no featureConfig, the copy is null and the emitted FeatureState
                // carries a null config.
                val featureConfig = mainFrame.domainState.featureConfig?.copy(globalDestination = navigationItem)
                mainFrame.domainState = AppState.FeatureState(featureConfig, false, null)
                refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.AppStateChangedEvent, true))
            }
            return
        }

        // A disabled feature ends the call with no brain action and no state change.
        if (!isFeatureEnable(navigationItem, repository)) return

        SPlog.d("MainFrame_Core", " MainFrameUseCase cold navigation enable for " + navigationItem)
        // Launched and not awaited, so the delay runs alongside the state changes below.
        defaultScope.launch { coldNavigationActionDelay() }
        masterBrain.onAction(BrainAction.PreNavigateClearing(navigationItem))

        mainFrame.setIsMenuNeedShowByDefault(isMenuNeedShowByDefault)
        // Same argument layout as the other FeatureConfig builds here: the previous current
        // destination first, then the target twice, as current and global destination.
        val featureConfig = FeatureConfig(mainFrame.domainState.featureConfig?.currentNavigationDestination, navigationItem, navigationItem)
        setupPreNavigateState(featureConfig)
    }

    /**
     * Marks login incomplete before the brain runs, so nothing treats the old session as finished
     * while re-login is in progress.
     */
    private suspend fun doReLogin(restoreSessionActionResult: (suspend (DataResult<*>) -> Boolean)? = null) {
        mainFrame.isLoginCompleted = false
        masterBrain.onAction(BrainAction.ReLoginAction(restoreSessionActionResult))
    }

    /**
     * The callback returns true only when this use case dealt with the failure itself. That
     * happens in guest mode for DEVICE_HAS_NO_SUBSCRIBER or GUEST_DISABLED, which go through
     * processError. Every other error status, and the same two errors outside guest mode, shows
     * the error screen and returns false.
     */
    private suspend fun doSmoothReLogin() {
        val restoreSessionActionResult: (suspend (DataResult<*>) -> Boolean) = {
            var result = false
            if (it.requestStatus is RequestStatus.ERROR) {
                when ((it.requestStatus as RequestStatus.ERROR).internalError) {
                    InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER -> {
                        if (AppConfigProvider.config.isGuestMode) {
                            result = true
                            this.processError(it)
                        } else {
                            setupErrorState(it)
                        }
                    }
                    InternalErrorResult.GUEST_DISABLED -> {
                        if (AppConfigProvider.config.isGuestMode) {
                            result = true
                            this.processError(it)
                        } else {
                            setupErrorState(it)
                        }
                    }
                    else -> setupErrorState(it)
                }
            } else {
                setupErrorState(it)
            }
            result
        }
        // This callback is passed straight to the brain; unlike setupReLoginState, no ReLoginState
        // is entered and isLoginCompleted is not cleared.
        SPlog.d("MainFrame_Core", "do smooth reLogin")
        masterBrain.onAction(BrainAction.ReLoginAction(restoreSessionActionResult))
    }

    /**
     * Sorts a refresh result into four paths. An HTTP "404" retries with continueSession and lets
     * that result decide. NO_SESSION re-logs in, fully or smoothly. Any other error unblocks the
     * UI and goes to processError. Success is submitted. The third parameter carries the caller's
     * maintenance flag; refreshSessionIfNeeded passes isNeedUpdateMaintenance here.
     */
    private suspend fun handleRefreshSessionResult(result: DataResult<*>, featureConfig: FeatureConfig?, isNeedSetupNavigateState: Boolean, isSmoothRestore: Boolean) {
        val refreshIgnoreResult = when (result.requestStatus) {
            is RequestStatus.ERROR -> {
                // The HTTP code is compared as the string "404", not as a number.
                if ((result.requestStatus as RequestStatus.ERROR).receivedHTTPErrorCode == "404") {
                    SPlog.d("MainFrame_Core", "handle refresh session result 404")
                    try {
                        // A thrown exception becomes DataResult.error(), which the second when
                        // below turns into a smooth re-login.
                        repository.continueSession()
                    } catch (e: Exception) {
                        SPlog.d("MainFrame_Core", "handle refresh session result exception " + e.stackTrace)
                        DataResult.error()
                    }
                } else if ((result.requestStatus as RequestStatus.ERROR).internalError == InternalErrorResult.NO_SESSION) {
                    SPlog.d("MainFrame_Core", "handle refresh session no session")
                    if (!isSmoothRestore) {
                        SPlog.d("MainFrame_Core", "handle refresh session no session do reLogin")
                        // Unlike the smooth callback, this one does not check guest mode. The two
                        // subscriber/guest errors always go to processError and return true; any
                        // other error returns false without setting an error state.
                        val restoreSessionActionResult: (suspend (DataResult<*>) -> Boolean) = {
                            var result = false
                            when ((it.requestStatus as RequestStatus.ERROR).internalError) {
                                InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER -> {
                                    result = true
                                    this.processError(it)
                                }
                                InternalErrorResult.GUEST_DISABLED -> {
                                    result = true
                                    this.processError(it)
                                }
                                else -> result = false
                            }
                            result
                        }
                        // setupReLoginState returns at once if the state is already ReLoginState,
                        // so repeated NO_SESSION results do not start a second re-login.
                        setupReLoginState(featureConfig, restoreSessionActionResult)
                        return
                    } else {
                        SPlog.d("MainFrame_Core", "handle refresh session no session do smoothReLogin")
                        doSmoothReLogin()
                        return
                    }
                } else {
                    SPlog.d("MainFrame_Core", "handle refresh session else go to error " + result.requestStatus)
                    // Unblocks input first because a smooth restore blocked it before the refresh
                    // call.
                    refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.UpdateUserInteractionStateEvent(false, false)))
                    processError(result)
                    return
                }
            }
            else -> {
                SPlog.d("MainFrame_Core", "handle refresh session submit success session")
                submitSuccessSession(isSmoothRestore, featureConfig, isNeedSetupNavigateState)
                return
            }
        }

        // Reached only from the 404 branch: a failed continueSession gets a smooth re-login, and a
        // successful one is treated like a successful refresh.
        when (refreshIgnoreResult.requestStatus) {
            is RequestStatus.ERROR -> {
                SPlog.d("MainFrame_Core", "handle refresh session do smooth")
                doSmoothReLogin()
                return
            }
            else -> {
                SPlog.d("MainFrame_Core", "handle refresh session submit success session ")
                submitSuccessSession(isSmoothRestore, featureConfig, isNeedSetupNavigateState)
                return
            }
        }
    }

    /**
     * isNeedClearAfterSuccess is read first, while domainState is still the LoginState that set
     * it. The appearance then recolours the theme, and the tab list is flattened into navigation
     * items. A tab with modules adds its modules' items and not its own, so tabs [A(modules A1,
     * A2), B] give [A1, A2, B].
     */
    private suspend fun loginFinished() {
        SPlog.d("MainFrame_Core", " MainFrameUseCase login finished")
        val isNeedClearAfterSuccess = if (mainFrame.domainState is AppState.LoginState) (mainFrame.domainState as AppState.LoginState).isNeedClearAfterSuccess else false
        val appearance = repository.getCustomModule()
        // The appearance's colours become the flavour colours, and the theme is drawn again with them.
        AppConfigProvider.config.reinitFlavourColor(appearance)
        changeTheme(ThemeItem(appearance, mainFrame.currentTheme.theme), false)
        val featuresFromDb: List<TabFeature>? = repository.modulesData
        val allNavigationItemsIdentifiers = mutableListOf<NavigationItems>()
        if (featuresFromDb != null) {
            for (it in featuresFromDb) {
                if (!it.modules.isNullOrEmpty()) {
                    allNavigationItemsIdentifiers.addAll(it.modules?.map { module -> module.navigationItem }.orEmpty())
                } else {
                    allNavigationItemsIdentifiers.add(it.navigationItem)
                }
            }
        }

        // clear() runs before the model is filled below, because it resets isLoginCompleted and
        // barItems; in the reverse order the fresh login data would be wiped.
        if (isNeedClearAfterSuccess) {
            clear()
            masterBrain.onAction(BrainAction.ClearBulkAction)
            delay(150)
        }

        // Validation sees the full flattened list before isLoginCompleted and barItems are
        // published with LoginFinished.
        masterBrain.validateFeatures(allNavigationItemsIdentifiers)
        mainFrame.isLoginCompleted = true
        mainFrame.barItems = featuresFromDb ?: listOf()
        refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.LoginFinished))
        // Passes a null first argument and LOGIN as the second, the same layout
        // refreshSessionIfNeeded uses for a plain target.
        maintenanceEngine?.maintenanceOperation(null, NavigationItems.LOGIN, true)
        repository.updateSearchHints()
        // Restarts statistics that clear() or a logout stopped.
        StatisticEngine.initStatSending()
        SseEngineProvider.sseEngine?.runSseProcessWithAppLifecycleTime(true, true)
    }

    /**
     * Always asks for navigation setup and maintenance update, so a still-valid session skips the
     * network and only runs maintenance for featureConfig.
     */
    private suspend fun navigate(featureConfig: FeatureConfig?) {
        refreshSessionIfNeeded(true, featureConfig, true)
    }

    /**
     * Reports any attached throwable to Firebase when an engine is set, then branches. An internal
     * error (processInternalError true) goes to connection state, and NO_SESSION goes to a smooth
     * session refresh. DEVICE_HAS_NO_SUBSCRIBER in guest mode, or GUEST_DISABLED, turns guest mode
     * off and falls through to credential selection. Anything else shows the error screen.
     */
    internal suspend fun processError(result: DataResult<*>) {
        val error = result.requestStatus as? RequestStatus.ERROR
        error?.throwable?.let { FirebaseEngineProvider.firebaseEngine?.recordException(it) }

        when {
            processInternalError(result) -> {
                setupConnectionState()
                return
            }
            // The smooth refresh passes no feature config, so after success the user stays where
            // they were.
            error?.internalError == InternalErrorResult.NO_SESSION -> {
                refreshSessionIfNeeded(false, null, false, true)
                return
            }
            error?.internalError == InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER -> {
                when {
                    AppConfigProvider.config.isGuestMode -> {
                        repository.setGuestModeActive(false)
                        refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.UpdateUserInteractionStateEvent(false, false)))
                    }
                    else -> {
                        setupErrorState(result)
                        return
                    }
                }
            }
            error?.internalError == InternalErrorResult.GUEST_DISABLED -> {
                repository.setGuestModeActive(false)
                refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.UpdateUserInteractionStateEvent(false, false)))
            }
            else -> {
                setupErrorState(result)
                return
            }
        }
        // Only the guest-mode fall-throughs reach here; the brain's login model is set to
        // LOGIN_SELECT_CREDENTIAL before the LoginState is emitted, with the refresh and
        // clear-after-success flags set.
        masterBrain.onAction(BrainAction.PreNavigationSetupAction(LoginAction.UpdateModelAction(NavigationItems.LOGIN_SELECT_CREDENTIAL, NavigationItems.LOGIN), NavigationItems.LOGIN))
        setupLoginState(true, NavigationItems.LOGIN_SELECT_CREDENTIAL, false, true)
    }

    /**
     * Ignored when the action has no push direction or its feature is disabled. Otherwise it
     * resets PIN lock values, hands the action to the brain for the target, hides the menu by
     * default and pre-navigates from the current destination.
     */
    internal suspend fun processExternalAction(action: CommonAction.ExternalAction) {
        val navigationItems: NavigationItems? = action.pushDirection?.navigationItem
        val isFeatureEnabled = navigationItems != null && isFeatureEnable(navigationItems, repository)

        if (isFeatureEnabled) {
            PinCodeLockedUtils.setDefaultLockedValues()
            masterBrain.onAction(BrainAction.PreNavigationSetupAction(action, navigationItems!!))
            val featureConfig = FeatureConfig(mainFrame.domainState.featureConfig?.currentNavigationDestination, navigationItems, navigationItems)
            mainFrame.setIsMenuNeedShowByDefault(false)
            setupPreNavigateState(featureConfig)
        }
    }

    /**
     * Outside LoginState or ReLoginState, and with no simulated clean start, it only records the
     * refresh time and unblocks input. Otherwise it rebuilds the model like loginFinished, but
     * calls validateFeatures with true, emits NavigationBarChangedEvent instead of LoginFinished,
     * and leaves domainState for maintenanceOperation to move on.
     */
    private suspend fun reLoginFinished() {
        val globalDestination = mainFrame.domainState.featureConfig?.globalDestination
        val currentDestination = mainFrame.domainState.featureConfig?.currentNavigationDestination
        SPlog.d("MainFrame_Core", " MainFrameUseCase reLogin finished $globalDestination $currentDestination")
        if (mainFrame.domainState !is AppState.LoginState && mainFrame.domainState !is AppState.ReLoginState && !mainFrame.isNeedSimulateCleanStart) {
            repository.setLastSessionRefreshingTime(System.currentTimeMillis())
            refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.UpdateUserInteractionStateEvent(false, false)))
        } else {
            repository.setLastSessionRefreshingTime(System.currentTimeMillis())
            mainFrame.isLoginCompleted = true
            refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.UpdateUserInteractionStateEvent(false, false)))
            val featuresFromDb: List<TabFeature>? = repository.modulesData
            val allNavigationItemsIdentifiers = mutableListOf<NavigationItems>()
            if (featuresFromDb != null) {
                for (it in featuresFromDb) {
                    if (!it.modules.isNullOrEmpty()) {
                        allNavigationItemsIdentifiers.addAll(it.modules?.map { module -> module.navigationItem }.orEmpty())
                    } else {
                        allNavigationItemsIdentifiers.add(it.navigationItem)
                    }
                }
            }
            masterBrain.validateFeatures(allNavigationItemsIdentifiers, true)
            mainFrame.barItems = featuresFromDb ?: listOf()
            refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.NavigationBarChangedEvent))

            // With a stateConfig (e.g. one kept from the old state by setupReLoginState)
            // maintenance runs from the current or first-bar destination to the stateConfig
            // target, defaulting to LOGIN. Without one, it runs from null to the current or
            // first-bar destination.
            if (mainFrame.domainState.stateConfig != null) {
                maintenanceEngine?.maintenanceOperation(
                    mainFrame.domainState.featureConfig?.currentNavigationDestination ?: mainFrame.barItems.getFirstBar().navigationItem,
                    mainFrame.domainState.stateConfig?.navigationDestination ?: NavigationItems.LOGIN,
                    false
                )
            } else {
                maintenanceEngine?.maintenanceOperation(
                    null,
                    mainFrame.domainState.featureConfig?.currentNavigationDestination ?: mainFrame.barItems.getFirstBar().navigationItem,
                    false
                )
            }
            StatisticEngine.initStatSending()
        }
        // Runs on both branches, so search hints and SSE restart after every re-login.
        repository.updateSearchHints()
        SseEngineProvider.sseEngine?.runSseProcessWithAppLifecycleTime(false, true)
    }

    /**
     * Switches to the main dispatcher for each emit, so the caller suspends until the value is
     * delivered to current subscribers.
     */
    internal suspend fun refreshEvent(value: MainFrameDomainValue) = withContext(dispatcherProvider.main) { _mainFrameEvent.emit(value) }

    /**
     * A caller that wants navigation while the config says the session is still valid gets no
     * network call. A non-smooth caller then just runs maintenance for featureConfig's
     * destination, else the current one, else LOGIN; a smooth one does nothing. Example:
     * ValidateSessionEvent calls (true, null, false, true) and on a valid session returns with no
     * effect.
     */
    internal suspend fun refreshSessionIfNeeded(isNeedSetupNavigateState: Boolean, featureConfig: FeatureConfig?, isNeedUpdateMaintenance: Boolean, smoothRestore: Boolean = false) {
        val timeoutLessThenSessionRestoreTimeout = AppConfigProvider.config.isSessionValid

        if (isNeedSetupNavigateState && timeoutLessThenSessionRestoreTimeout) {
            if (!smoothRestore) {
                SPlog.d("MainFrame_Core", "smooth restore session else if do maintenance")
                maintenanceEngine?.maintenanceOperation(
                    null,
                    featureConfig?.currentNavigationDestination
                        ?: mainFrame.domainState.featureConfig?.currentNavigationDestination
                        ?: NavigationItems.LOGIN,
                    isNeedUpdateMaintenance
                )
            }
            return
        }

        // Smooth restore blocks user input before the network call; handleRefreshSessionResult or
        // submitSuccessSession unblocks it on each path that emits an update event.
        val result: DataResult<*> = if (smoothRestore) {
            SPlog.d("MainFrame_Core", "smooth restore session block ui")
            refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.UpdateUserInteractionStateEvent(true, true)))
            try {
                repository.refreshSession()
            } catch (e: Exception) {
                SPlog.d("MainFrame_Core", "refresh session exception " + e.stackTrace)
                // Exceptions become error results that keep the throwable, so processError can
                // later record it in Firebase.
                DataResult.error(throwable = e)
            }
        } else {
            try {
                repository.refreshSession()
            } catch (e: Exception) {
                SPlog.d("MainFrame_Core", "refresh session exception " + e.stackTrace)
                DataResult.error(throwable = e)
            }
        }

        handleRefreshSessionResult(result, featureConfig, isNeedUpdateMaintenance, smoothRestore)
    }

    /**
     * Every state maps to ConnectionState while keeping its deep link and its feature config;
     * pre-navigate and re-login keep their future config. This lets a reconnect resume toward the
     * intended target. The check is started after the state is emitted.
     */
    internal suspend fun setupConnectionState() {
        SPlog.d("MainFrame_Core", " MainFrameUseCase setup connection state")
        val state = when (val current = mainFrame.domainState) {
            is AppState.LoginState -> AppState.ConnectionState(current.featureConfig, current.deepLink)
            is AppState.FeatureState -> AppState.ConnectionState(current.featureConfig, current.deepLink)
            is AppState.PreNavigateState -> AppState.ConnectionState(current.futureFeatureConfig, current.deepLink)
            is AppState.ReLoginState -> AppState.ConnectionState(current.futureFeatureConfig, current.deepLink)
            is AppState.MaintenanceState -> AppState.ConnectionState(current.featureConfig, current.deepLink)
            is AppState.ErrorState -> AppState.ConnectionState(current.featureConfig, current.deepLink)
            is AppState.ConnectionState -> AppState.ConnectionState(current.featureConfig, current.deepLink)
        }
        mainFrame.domainState = state
        mainFrame.navigationCanBeShow = false
        refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.AppStateChangedEvent))
        connectionEngine?.startCheckConnectionIfNeeded(false)
    }

    /**
     * Expects an ERROR status; the cast fails on any other status. Input is unblocked and the
     * brain gets the error data for the ERROR screen before the new state is emitted. The state
     * keeps the deep link but no feature config.
     */
    internal suspend fun setupErrorState(result: DataResult<*>) {
        SPlog.d("MainFrame_Core", " MainFrameUseCase setup error state")
        val internalError = result.requestStatus as RequestStatus.ERROR
        val state = AppState.ErrorState(null, internalError, mainFrame.domainState.deepLink)
        refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.UpdateUserInteractionStateEvent(false, false)))
        mainFrame.domainState = state
        mainFrame.navigationCanBeShow = false
        masterBrain.onAction(BrainAction.PreNavigationSetupAction(CommonAction.ProvideErrorData(result), NavigationItems.ERROR))
        refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.AppStateChangedEvent))
    }

    /**
     * Checks the pending deep link against the current bars. If it resolves to an enabled feature,
     * the brain decides availability through the callback: true opens the deep-link target and
     * asks for deep-link cleanup; false opens the first bar and emits ContentItemNotAvailable. An
     * unresolved or disabled link opens originFeatureConfig directly.
     */
    internal suspend fun setupFeatureState(originFeatureConfig: FeatureConfig?, isNeedUpdateMaintenance: Boolean) {
        val contentItemInfo = commonContentRepository.validateDeeplinkContent(mainFrame.domainState.deepLink, mainFrame.barItems)
        val navigationItemFromContentItemInfo = contentItemInfo?.navigationItem
        val isContentItemInfoIsEnabled = contentItemInfo != null &&
            navigationItemFromContentItemInfo != null &&
            isFeatureEnable(navigationItemFromContentItemInfo, repository)

        if (isContentItemInfoIsEnabled) {
            val startDestination = mainFrame.barItems.getFirstBar().navigationItem
            // True when the target matches a tab or any module inside a tab by internalIdentifier;
            // the brain gets this together with the first-bar start destination.
            var isFeatureExist = mainFrame.barItems?.any { feature ->
                (feature.navigationItem.internalIdentifier == navigationItemFromContentItemInfo!!.internalIdentifier)
                    ||
                    (feature.modules?.any { subfeature -> subfeature.navigationItem.internalIdentifier == navigationItemFromContentItemInfo!!.internalIdentifier } ?: false)
            } ?: false
            masterBrain.onAction(
                BrainAction.DeepLinkBrainAction(
                    contentItemInfo!!,
                    navigationItemFromContentItemInfo!!,
                    {
                        if (it) {
                            setupResultFeatureState(formFeatureConfigFromDeepLink(contentItemInfo), isNeedUpdateMaintenance, true)
                        } else {
                            setupResultFeatureState(null, isNeedUpdateMaintenance, false)
                            refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.ContentItemNotAvailable))
                        }
                    },
                    startDestination,
                    isFeatureExist
                )
            )
        } else {
            setupResultFeatureState(originFeatureConfig, isNeedUpdateMaintenance, false)
        }
    }

    /**
     * The menu shows by default everywhere except when the config marks a TV box.
     */
    private fun setupIsNeedShowNavMenuByDefault(isColdNavigation: Boolean) {
        mainFrame.setIsMenuNeedShowByDefault(!AppConfigProvider.config.isTvBox)
    }

    /**
     * isContentPassed keeps isLoginCompleted as is, which SignReg and ChangeProvider rely on. With
     * that flag kept, validateConnectionAndSession can spot a logged-in user on credential
     * selection. A null loginDestination falls back to LOGIN_BEGIN; the deep link carries over
     * into the LoginState.
     */
    internal suspend fun setupLoginState(isRefresh: Boolean, loginDestination: NavigationItems? = null, isContentPassed: Boolean, isNeedClearAfterSuccess: Boolean) {
        SPlog.d("MainFrame_Core", " MainFrameUseCase login state")

        if (!isContentPassed) {
            mainFrame.isLoginCompleted = false
        }

        val state = AppState.LoginState(
            null,
            isRefresh,
            AppStateConfig(NavigationItems.LOGIN, loginDestination ?: NavigationItems.LOGIN_BEGIN),
            isNeedClearAfterSuccess,
            mainFrame.domainState.deepLink
        )
        mainFrame.domainState = state
        mainFrame.setIsMenuNeedShowByDefault(true)
        mainFrame.navigationCanBeShow = false
        refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.AppStateChangedEvent))
    }

    /**
     * Keeps the state being left inside the MaintenanceState, plus the future config when
     * pre-navigating or re-logging in. Example: a pre-navigation to X becomes
     * MaintenanceState(config for X, that PreNavigateState, its deep link).
     */
    internal suspend fun setupMaintenanceState() {
        SPlog.d("MainFrame_Core", " MainFrameUseCase setup maintenance state")
        val futureConfig = when (val type = mainFrame.domainState) {
            is AppState.PreNavigateState -> type.futureFeatureConfig
            is AppState.ReLoginState -> type.futureFeatureConfig
            else -> null
        }
        val state = AppState.MaintenanceState(
            futureConfig ?: mainFrame.domainState.featureConfig,
            mainFrame.domainState,
            mainFrame.domainState.deepLink
        )
        mainFrame.domainState = state
        mainFrame.navigationCanBeShow = false
        refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.AppStateChangedEvent))
    }

    /**
     * The old config and the target are both kept, and navigation is hidden before the emit.
     * navigate then suspends through the session check, so this call returns only after the
     * refresh result has been handled.
     */
    internal suspend fun setupPreNavigateState(featureConfig: FeatureConfig?, isContentPassed: Boolean = false) {
        val oldState = mainFrame.domainState
        mainFrame.navigationCanBeShow = false
        val state = AppState.PreNavigateState(
            oldState.featureConfig,
            featureConfig,
            oldState.deepLink
        )
        mainFrame.domainState = state
        refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.AppStateChangedEvent, isContentPassed))
        navigate(featureConfig)
    }

    /**
     * A second request while in ReLoginState is ignored, so the first callback stays in effect.
     * The old stateConfig and deep link carry into the new state.
     */
    internal suspend fun setupReLoginState(futureFeatureConfig: FeatureConfig?, restoreSessionActionResult: (suspend (DataResult<*>) -> Boolean)? = null) {
        SPlog.d("MainFrame_Core", " MainFrameUseCase setup reLogin state")
        if (mainFrame.domainState is AppState.ReLoginState) return
        val oldState = mainFrame.domainState
        mainFrame.isLoginCompleted = false
        mainFrame.navigationCanBeShow = false

        val state = AppState.ReLoginState(
            oldState.featureConfig,
            futureFeatureConfig,
            oldState.stateConfig,
            oldState.deepLink
        )
        mainFrame.domainState = state
        refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.AppStateChangedEvent))
        doReLogin(restoreSessionActionResult)
    }

    /**
     * A null config falls back to the first bar as both current and global destination. This is
     * the only setup here that sets navigationCanBeShow to true. The last FeatureState argument is
     * null; other builders here pass domainState.deepLink in the last position.
     */
    private suspend fun setupResultFeatureState(originFeatureConfig: FeatureConfig?, isNeedUpdateMaintenance: Boolean, isNeedDeepLinkCleanUp: Boolean) {
        val startDestination = mainFrame.barItems.getFirstBar().navigationItem
        val state = AppState.FeatureState(originFeatureConfig ?: FeatureConfig(null, startDestination, startDestination), isNeedUpdateMaintenance, null)
        mainFrame.navigationCanBeShow = true
        mainFrame.domainState = state
        refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.AppStateChangedEvent, isNeedDeepLinkCleanUp))
    }

    /**
     * A null channelId is sent as -1. The brain runs the callback, which sets up LIVE as a feature
     * state with the given maintenance flag.
     */
    internal suspend fun startTVChannel(channelId: Int?, isNeedUpdateMaintenance: Boolean) {
        mainFrame.setIsMenuNeedShowByDefault(false)
        masterBrain.onAction(
            BrainAction.PreNavigationSetupAction(
                CommonAction.SelectPlayerByIdAction(channelId ?: -1, {
                    val navigationItem = NavigationItems.LIVE
                    val featureConfig = FeatureConfig(null, navigationItem, navigationItem)
                    setupFeatureState(featureConfig, isNeedUpdateMaintenance)
                }),
                NavigationItems.LIVE
            )
        )
    }

    /**
     * Records the refresh time first. A smooth restore leaves domainState untouched; otherwise the
     * feature state is set up before input is unblocked, so the user cannot act on the old screen
     * in between.
     */
    private suspend fun submitSuccessSession(isSmoothRestore: Boolean, featureConfig: FeatureConfig?, isNeedUpdateMaintenance: Boolean) {
        repository.setLastSessionRefreshingTime(System.currentTimeMillis())
        if (!isSmoothRestore) {
            SPlog.d("MainFrame_Core", "submit session success ," + " " + " setup feature state")
            setupFeatureState(featureConfig, isNeedUpdateMaintenance)
        }

        SPlog.d("MainFrame_Core", "submit session success , enable ui")
        SseEngineProvider.sseEngine?.runSseProcessWithAppLifecycleTime(false, true)
        refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.UpdateUserInteractionStateEvent(false, false)))
    }

    private suspend fun updateSearchHints() {
        repository.updateSearchHints()
    }

    /**
     * Returns a deep link only when TV is enabled, there is a start channel or auto-play of the
     * last channel, and the menu is not closed after navigating. Example: no start channel,
     * auto-play on, closeMenuAfterNavigate false → ContentItemAutoPlay(Channel, null, Play, true).
     */
    internal fun createContentItemAutoPlayDeeplink(closeMenuAfterNavigate: Boolean): DeepLink? {
        val startChannelId = AppConfigProvider.config.startChannelId
        val playLastChannel = AppConfigProvider.config.isAutoPlayLastChannelEnabled

        return if (AppConfigProvider.config.isTvEnable && (startChannelId != null || playLastChannel) && !closeMenuAfterNavigate) {
            DeepLink.ContentItemAutoPlay(
                DeepContentType.Channel,
                startChannelId,
                DeepAction.Play,
                playLastChannel
            )
        } else {
            null
        }
    }

    /**
     * Uses the deep link's item as both current and global destination, with no origin.
     */
    internal fun formFeatureConfigFromDeepLink(deepLink: DeepLink): FeatureConfig {
        return FeatureConfig(null, deepLink.navigationItem, deepLink.navigationItem)
    }

    /**
     * Does nothing when the result has no data. Any announcement of type Disabled starts a
     * re-login with no callback, and no announcement event is sent; otherwise the whole result
     * goes out in AnnouncementEvent.
     */
    fun getAnnouncements() {
        defaultScope.launch {
            val result = repository.getAnnouncements()
            if (result.data != null) {
                val announcement = (result.data as AnnouncementList).announcements?.firstOrNull { it.type == AnnouncementType.Disabled }
                if (announcement != null) {
                    doReLogin()
                } else {
                    refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.AnnouncementEvent(result)))
                }
            }
        }
    }

    /**
     * Keeps only banners whose resourceType is "INTERNAL". A failed request or null data still
     * emits an empty list, so the screen saver always gets a value.
     */
    fun getInternalBanners() {
        defaultScope.launch {
            val result = maintenanceRepository.getBannersNotLocked(defaultBannerType.customData.resource)
            if (result.requestStatus == RequestStatus.SUCCESS) {
                val internalBanners = result.data?.filter { it.resourceType == "INTERNAL" }
                refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.ScreenSaverEvent(internalBanners ?: emptyList())))
            } else {
                refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.ScreenSaverEvent(emptyList())))
            }
        }
    }

    /**
     * Both accessors return the live model object that this class keeps mutating.
     */
    fun getMainFrameModel() = mainFrame
    internal val mainFrameModel get() = mainFrame

    /**
     * Only FeatureState allows navigation; coldNavigationAction relies on this to ignore requests
     * during transitions.
     */
    internal fun isNavigationEnable(): Boolean {
        return mainFrame.domainState is AppState.FeatureState
    }

    fun isTvChannelRepositoryEmpty(): Boolean {
        return tvRepository.isTvChannelsCacheEmpty()
    }

    /**
     * Returns at once; handleAction runs in a coroutine on defaultScope.
     */
    override fun onAction(action: Action) {
        defaultScope.launch {
            handleAction(action)
        }
    }

    override suspend fun onBrainEvent(event: Event) {
        SPlog.d("MainFrame_Core", " MainFrameUseCase brain event " + event)
        when (event) {
            is BrainEvent.LoginFinishedEvent -> {
                // The refresh time is stored before loginFinished runs.
                repository.setLastSessionRefreshingTime(System.currentTimeMillis())
                loginFinished()
            }
            is BrainEvent.ValidateSessionEvent -> refreshSessionIfNeeded(true, null, false, true)
            is BrainEvent.ReLoginFinishedEvent -> {
                repository.setLastSessionRefreshingTime(System.currentTimeMillis())
                reLoginFinished()
            }
            is BrainEvent.SseEvent -> {
                when (event.sseDataDto.type) {
                    SseContentType.SUBSCRIPTION_PURCHASE_EVENT -> {
                        repository.clearDbUpdateTimeForFeatures()
                        // With this flag set, reLoginFinished takes its full rebuild path;
                        // clearing the feature update time goes with it.
                        mainFrame.isNeedSimulateCleanStart = true
                        masterBrain.onAction(BrainAction.PreNavigationSetupAction(LoginAction.UpdateModelAction(NavigationItems.LOGIN_BEGIN, null), NavigationItems.LOGIN))
                        setupLoginState(true, null, false, true)
                    }
                    else -> {
                    }
                }
            }
            is BrainEvent.InitialEvent -> {
            }
            is BrainEvent.SignRegEvent -> {
                // The return destination is the current feature, else SETTINGS. setupLoginState
                // keeps isLoginCompleted because isContentPassed is true.
                val navigationItem = mainFrame.domainState.featureConfig?.currentNavigationDestination ?: NavigationItems.SETTINGS
                masterBrain.onAction(BrainAction.PreNavigationSetupAction(LoginAction.UpdateModelAction(NavigationItems.LOGIN_SELECT_CREDENTIAL, navigationItem), NavigationItems.LOGIN))
                setupLoginState(false, NavigationItems.LOGIN_SELECT_CREDENTIAL, true, true)
            }
            is BrainEvent.ChangeProviderEvent -> {
                val navigationItem = mainFrame.domainState.featureConfig?.currentNavigationDestination ?: NavigationItems.SETTINGS
                masterBrain.onAction(BrainAction.PreNavigationSetupAction(LoginAction.UpdateModelAction(NavigationItems.LOGIN_CHANGE_PID, navigationItem), NavigationItems.LOGIN))
                setupLoginState(false, NavigationItems.LOGIN_CHANGE_PID, true, true)
            }
            is BrainEvent.NavigateEvent -> {
                // A null target means the first bar. Navigating to the origin is ignored, and
                // LOGIN goes straight to a LoginState that uses isColdNavigation as its
                // clear-after-success flag.
                val navigationFromMainFrame = event.to ?: mainFrame.barItems.getFirstBar().navigationItem
                if (event.from == navigationFromMainFrame) return
                if (NavigationItems.LOGIN.internalIdentifier == navigationFromMainFrame.internalIdentifier) return setupLoginState(false, navigationFromMainFrame, false, event.isColdNavigation)

                val isFeatureEnabled = isFeatureEnable(navigationFromMainFrame, repository)
                if (isFeatureEnabled) {
                    if (event.isNeedClearPinValues) PinCodeLockedUtils.setDefaultLockedValues()
                    if (event.isColdNavigation) {
                        masterBrain.onAction(BrainAction.PreNavigateClearing(navigationFromMainFrame))
                    }
                    // The event's globalDestination counts only when a target is also given.
                    // Example: to = null, globalDestination = G → both current and global become
                    // the first bar.
                    val globalDestination =
                        if (event.globalDestination != null && event.to != null) {
                            event.globalDestination
                        } else {
                            navigationFromMainFrame
                        }
                    val featureConfig = FeatureConfig(event.from, navigationFromMainFrame, globalDestination)
                    setupIsNeedShowNavMenuByDefault(event.isColdNavigation)
                    setupPreNavigateState(featureConfig)
                }
            }
            is BrainEvent.UpdateUserInteractionEvent -> {
                val state = MainFrameDomainValue(mainFrame, MainFrameEvent.UpdateUserInteractionStateEvent(event.isBlocked, false))
                refreshEvent(state)
            }
            is BrainEvent.ErrorEvent -> processError(event.dataResult)
            is BrainEvent.ThemeChangeEvent -> changeTheme(event.appTheme, event.isNeedAlwaysReset)
            is BrainEvent.NavBarOrientationEvent -> refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.Refresh))
            is BrainEvent.LocaleChangeEvent -> {
                // The language is saved before i18n is rebuilt, and UpdateLangEvent follows.
                repository.saveAppLanguage(event.string)
                I18nEngineProvider.i18nEngine.setupCurrentI18n()
                refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.UpdateLangEvent))
            }
            is BrainEvent.LogoutEvent -> {
                // SSE closes before clear(); observers get AppStateChangedEvent for the new
                // LoginState before LogOut.
                SseEngineProvider.sseEngine?.close()
                clear()
                setupLoginState(true, null, false, true)
                refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.LogOut))
            }
        }
    }

    /**
     * Prefers the future config of a pre-navigate or re-login state. A MaintenanceState falls to
     * its featureConfig, which setupMaintenanceState already filled with the future config.
     */
    internal suspend fun setupFeatureConfigAfterMaintenance(isNeedUpdateMaintenance: Boolean) {
        val oldState = mainFrame.domainState
        val targetFeatureConfig = when (oldState) {
            is AppState.PreNavigateState -> oldState.futureFeatureConfig
            is AppState.ReLoginState -> oldState.futureFeatureConfig
            else -> null
        }
        setupFeatureState(targetFeatureConfig ?: oldState.featureConfig, isNeedUpdateMaintenance)
    }

    internal suspend fun setupFirstAppStateAfterLogin(isNeedUpdateMaintenance: Boolean) {
        setupFeatureConfigAfterMaintenance(isNeedUpdateMaintenance)
    }

    /**
     * Without both a server URL and a host, the app counts as disconnected. The check suspends; if
     * domainState was replaced meanwhile (compared by reference), the newer state wins. When
     * connected, there are three paths: a logged-in user on credential selection returns there; a
     * logged-in user gets a session check; anyone else goes back to login.
     */
    internal suspend fun validateConnectionAndSession() {
        SPlog.d("MainFrame_Core", " MainFrameUseCase validate  connection and session")
        val host = repository.currentServerURL
        val hostName = repository.currentServerHost
        val stateBeforeCheck = mainFrame.domainState
        val isConnected = if (host != null && hostName != null) AppConfigProvider.config.checkConnection(host, hostName) else false
        // The login screen signs in on its own while the connection is checked; a state it reached
        // meanwhile (an error, or the login's end) stays.
        if (mainFrame.domainState !== stateBeforeCheck) return
        setupIsNeedShowNavMenuByDefault(false)

        if (isConnected) {
            val isSelectProvider = (mainFrame.domainState is AppState.LoginState) &&
                (mainFrame.domainState as AppState.LoginState).stateConfig?.internalNavigationDestination == NavigationItems.LOGIN_SELECT_CREDENTIAL &&
                mainFrame.isLoginCompleted

            if (isSelectProvider) {
                refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.NavigationBarChangedEvent))
                masterBrain.onAction(BrainAction.PreNavigationSetupAction(LoginAction.UpdateModelAction(NavigationItems.LOGIN_SELECT_CREDENTIAL, NavigationItems.SETTINGS), NavigationItems.LOGIN))
                setupLoginState(false, NavigationItems.LOGIN_SELECT_CREDENTIAL, true, false)
            } else if (mainFrame.isLoginCompleted) {
                refreshEvent(MainFrameDomainValue(mainFrame, MainFrameEvent.NavigationBarChangedEvent))
                val targetFeatureConfig = mainFrame.domainState.featureConfig
                // Passes no smooth flag, so on a valid session this just runs maintenance toward
                // the current config without updating it.
                refreshSessionIfNeeded(true, targetFeatureConfig, false)
            } else {
                // The brain is told to return to the login state's internal destination, else
                // SETTINGS. setupLoginState uses the same destination, falling back to LOGIN_BEGIN
                // when it is null.
                val returnDestination = mainFrame.domainState.stateConfig?.internalNavigationDestination ?: NavigationItems.SETTINGS
                masterBrain.onAction(BrainAction.PreNavigationSetupAction(LoginAction.UpdateModelAction(NavigationItems.LOGIN_BEGIN, returnDestination), NavigationItems.LOGIN))
                setupLoginState(false, mainFrame.domainState.stateConfig?.internalNavigationDestination, false, false)
            }
        } else {
            setupConnectionState()
        }
    }
}
