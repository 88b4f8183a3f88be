/*
 * Turns events from MainFrameUseCase into set-top-box main frame UI state: the route and logo flag
 * in appState, the bar items in barValues, and one-shot flows for bar commands, activity events,
 * theme events and announcements. The init block collects the use case's mainFrameEvent flow and
 * the process background events. generateUiAppState maps each app state to a route and, as a side
 * effect, launches Disable or Activate bar commands. onStart sends a start or restart action with
 * a deep link read once from the shared intent string, then installs onSubmitDeeplink, which
 * onStop clears. A UI-blocked flag follows interaction events, and a timeout clears it when the
 * block comes from the session.
 */
package com.tordanor.android.ui_stb.mainframe

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_ui.compose.intentStringOneTimeGet
import com.tordanor.android.base_ui.compose.isCanBeDeepLink
import com.tordanor.android.base_ui.compose.onSubmitDeeplink
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.formDeepLinkFromIntent
import com.tordanor.android.base_core.domain.getTabFeatureByIdentifier
import com.tordanor.android.base_core.domain.main_frame.AppState
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainValue
import com.tordanor.android.base_core.domain.main_frame.MainFrameEvent
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_ui.AppProcessLifecycleTracker
import com.tordanor.android.base_ui.compose.stb.nav_bar.StbNavBarUiEvent
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.ui_stb.mainframe.compose.StbUiAppState
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StbMainFrameViewModel(
    val useCase: MainFrameUseCase,
) : StbBaseViewModel() {

    /**
     * Shared flows here use the default MutableSharedFlow with no replay, so a value emitted while
     * nothing collects is lost. This one carries the whole domain value for Refresh,
     * UpdateLangEvent, LogOut and MaintenanceFinished.
     */
    private val _activityEvent = MutableSharedFlow<MainFrameDomainValue?>()
    val activityEvent: SharedFlow<MainFrameDomainValue?> = _activityEvent

    private val _barEvents: MutableSharedFlow<StbNavBarUiEvent> = MutableSharedFlow()
    val barEvents: SharedFlow<StbNavBarUiEvent> = _barEvents

    /**
     * Seeded from the model at construction and replaced only on NavigationBarChangedEvent or
     * LoginFinished. It must be declared before _appState, because the FeatureState branch of
     * generateUiAppState reads barValues during construction.
     */
    private val _barValues =
        MutableStateFlow(useCase.getMainFrameModel().barItems.toPersistentList())
    val barValues: StateFlow<PersistentList<TabFeature>> = _barValues

    /**
     * Compose state rather than a flow: read with isBlocked(), observed through isUiBlocked(), and
     * consulted by refreshSessionIfNeed.
     */
    private val _isUiBlocked = mutableStateOf(false)

    private val _isShowAnnouncement = MutableSharedFlow<AnnouncementList?>()
    val linkAnnouncementState: SharedFlow<AnnouncementList?> = _isShowAnnouncement

    /**
     * Built during construction, while appState below is still unset; that is why the
     * PreNavigateState branch falls back to CORE.
     */
    internal val _appState = mutableStateOf(generateUiAppState(useCase.getMainFrameModel()))
    val appState: State<StbUiAppState> = _appState

    private val _uiSpecialEventFlow = MutableSharedFlow<MainFrameEvent>()
    val specialEventFlow: SharedFlow<MainFrameEvent> = _uiSpecialEventFlow

    /**
     * The pending 15 s unblock timeout, kept so that a newer interaction event can cancel it.
     */
    private var restoreInteractionJob: Job? = null

    init {
        viewModelScope.launch {
            // On every move to the background the route drops to CORE with the logo off.
            AppProcessLifecycleTracker.backgroundEvents.collectLatest {
                _appState.value = StbUiAppState(NavigationItems.CORE.internalIdentifier, false)
            }
        }

        viewModelScope.launch {
            // collectLatest cancels the handling of an event that is still suspended when a newer
            // one arrives. A null event gives a null navigationBarState, which matches no branch,
            // so the !! below only runs on non-null events.
            useCase.mainFrameEvent.collectLatest { mainFrameEvent ->
                val navigationBarState = mainFrameEvent?.event
                when {
                    navigationBarState == MainFrameEvent.NavigationBarChangedEvent ||
                            navigationBarState == MainFrameEvent.LoginFinished -> {
                        _barValues.value = mainFrameEvent!!.model.barItems.toPersistentList()
                    }

                    navigationBarState is MainFrameEvent.ThemeChangeEvent -> {
                        _uiSpecialEventFlow.emit(navigationBarState)
                    }

                    navigationBarState is MainFrameEvent.Refresh ||
                            navigationBarState == MainFrameEvent.UpdateLangEvent ||
                            navigationBarState == MainFrameEvent.LogOut ||
                            navigationBarState == MainFrameEvent.MaintenanceFinished -> {
                        _activityEvent.emit(mainFrameEvent)
                    }

                    navigationBarState is MainFrameEvent.UpdateUserInteractionStateEvent -> {
                        // Cancelled first so that an older timeout cannot clear a newer block.
                        restoreInteractionJob?.cancel()
                        _isUiBlocked.value = navigationBarState.isBlocked
                        // Only session blocks get the timeout; other blocks stay until an event
                        // arrives with isBlocked false.
                        if (navigationBarState.isBlockedBySession) {
                            // Unblock the UI after a timeout if the session restore does not do it
                            restoreInteractionJob = viewModelScope.launch(Dispatchers.IO) {
                                delay(15000)
                                _isUiBlocked.value = false
                            }
                        }
                    }

                    navigationBarState is MainFrameEvent.AppStateChangedEvent -> {
                        // Compared by internalIdentifier. Example: route "home" with destination
                        // "home" makes the route CORE first, and generateUiAppState then sets
                        // "home" again.
                        val featureConfigNavDestination =
                            mainFrameEvent!!.model.domainState.featureConfig
                                ?.currentNavigationDestination?.internalIdentifier

                        // When the route already equals the destination, it is first reset to
                        // CORE, so the following assignment is a real route change rather than a
                        // repeat; on the way to the same route, CORE stays for 50 ms, long enough to be drawn (a newer
                        // event waits for it).
                        if (_appState.value.route == featureConfigNavDestination) {
                            _appState.value =
                                StbUiAppState(NavigationItems.CORE.internalIdentifier, false)
                            // The 50 ms wait applies only to a PreNavigateState whose future
                            // config targets the same destination. In that case generateUiAppState
                            // returns the current route, so CORE stays until a later event.
                            val future = (mainFrameEvent.model.domainState as? AppState.PreNavigateState)?.futureFeatureConfig
                            if (future?.currentNavigationDestination?.internalIdentifier == featureConfigNavDestination) withContext(NonCancellable) { delay(50) }
                        }

                        val featureConfig = mainFrameEvent.model.domainState.featureConfig
                        // globalDestination wins over currentNavigationDestination, and the empty
                        // string is used when neither is set.
                        val identifier = featureConfig?.globalDestination
                            ?.identifier
                            ?: featureConfig?.currentNavigationDestination
                                ?.identifier ?: ""

                        val tabFeature =
                            mainFrameEvent.model.barItems.getTabFeatureByIdentifier(identifier)

                        // Launched separately so this emit does not suspend the collector while
                        // the route is updated.
                        viewModelScope.launch {
                            _barEvents.emit(StbNavBarUiEvent.Activate(tabFeature, false, true))
                        }
                        _appState.value = generateUiAppState(mainFrameEvent.model)
                    }

                    navigationBarState is MainFrameEvent.AnnouncementEvent -> {
                        // Forwards the list's data, which may be null.
                        _isShowAnnouncement.emit(navigationBarState.announcementList.data)
                    }
                }
            }
        }
    }

    /**
     * Start logic lives in onStart, guarded by isAlreadyCreateLogicDone.
     */
    override fun onCreateLogic() {}

    override fun onStart(owner: LifecycleOwner) {
        viewModelScope.launch {
            delay(12)
            // The first start sends StartAction and every later start sends RestartAction. In both
            // cases the intent string is read, then cleared together with isCanBeDeepLink, so the
            // same intent is not sent again.
            if (!isAlreadyCreateLogicDone) {
                isAlreadyCreateLogicDone = true
                val intentString = intentStringOneTimeGet
                isCanBeDeepLink = false
                intentStringOneTimeGet = null
                onAction(MainFrameAction.StartAction(formDeepLinkFromIntent(intentString)))
            } else {
                val intentString = intentStringOneTimeGet
                isCanBeDeepLink = false
                intentStringOneTimeGet = null
                onAction(MainFrameAction.RestartAction(formDeepLinkFromIntent(intentString)))
            }
            // Installed only after the start or restart action, so later deep links arrive as
            // DeepLinkAction until onStop removes the handler.
            onSubmitDeeplink = { onAction(MainFrameAction.DeepLinkAction(formDeepLinkFromIntent(it))) }
        }
        // Runs before the launched block, which first suspends in delay.
        super.onStart(owner)
    }

    override fun onStop() {
        onSubmitDeeplink = null
    }

    /**
     * For every state except FeatureState this also launches a bar command: Disable for Error,
     * Login, ReLogin, Maintenance and Connection, and Activate for PreNavigate. Error maps to
     * ERROR, Login to its own configured destination, and the other disabled states to CORE.
     */
    private fun generateUiAppState(mainFrameModel: MainFrameDomainModel): StbUiAppState {
        return when (val domainState = mainFrameModel.domainState) {
            is AppState.ErrorState -> {
                viewModelScope.launch {
                    _barEvents.emit(StbNavBarUiEvent.Disable)
                }
                StbUiAppState(NavigationItems.ERROR.internalIdentifier, false)
            }

            is AppState.LoginState -> {
                viewModelScope.launch {
                    _barEvents.emit(StbNavBarUiEvent.Disable)
                }
                StbUiAppState(domainState.stateConfig.navigationDestination.internalIdentifier, false)
            }

            is AppState.ReLoginState,
            is AppState.MaintenanceState,
            is AppState.ConnectionState,
            -> {
                viewModelScope.launch {
                    _barEvents.emit(StbNavBarUiEvent.Disable)
                }
                StbUiAppState(NavigationItems.CORE.internalIdentifier, false)
            }

            is AppState.PreNavigateState -> {
                // && binds tighter than ||, so menu-by-default alone is enough. Otherwise
                // navigation must be showable and the destination must be HOME; if neither holds,
                // the Fake tab is activated.
                if (mainFrameModel.getIsMenuNeedShowByDefault() || mainFrameModel.isNavigationCanBeShow() && mainFrameModel.domainState.featureConfig?.currentNavigationDestination == NavigationItems.HOME) {
                    viewModelScope.launch {
                        // Read when the coroutine runs, so it sees the bar items current at that
                        // moment.
                        val value = barValues.value
                        val identifier = mainFrameModel.domainState.featureConfig?.globalDestination?.identifier
                        val tabFeature = value.getTabFeatureByIdentifier(identifier ?: "")
                        _barEvents.emit(StbNavBarUiEvent.Activate(tabFeature, false, false))
                    }
                } else {
                    viewModelScope.launch {
                        _barEvents.emit(StbNavBarUiEvent.Activate(TabFeature.Fake, false, false))
                    }
                }
                // This state changes only the bar and keeps the current route; while the view
                // model is being constructed there is no route yet, so CORE is used.
                (appState as State<StbUiAppState>?)?.value
                    ?: StbUiAppState(NavigationItems.CORE.internalIdentifier, false)
            }

            is AppState.FeatureState -> {
                // Route is the destination's internalIdentifier, or SETTINGS when there is none.
                // The logo flag comes from the bar item with the same identifier, and is false
                // when no item matches.
                val currentNavigationDestination =
                    domainState.featureConfig?.currentNavigationDestination

                StbUiAppState(
                    currentNavigationDestination?.internalIdentifier
                        ?: NavigationItems.SETTINGS.internalIdentifier,
                    barValues.value.find { it.navigationItem.internalIdentifier == currentNavigationDestination?.internalIdentifier }?.isLogoEnable ?: false,
                )
            }
        }
    }

    fun isBlocked(): Boolean = _isUiBlocked.value

    fun isUiBlocked(): State<Boolean> = _isUiBlocked

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    fun refreshSessionIfNeed(restoreSessionExtra: Boolean): Boolean {
        // Example: session invalid, login completed and UI not blocked gives true.
        // RestoreSessionSmooth is sent only when restoreSessionExtra is also true, but the result
        // reports the need either way.
        val isNeed =
            !AppConfigProvider.getConfig().isSessionValid && useCase.getMainFrameModel().isLoginCompleted && !_isUiBlocked.value
        if (isNeed && restoreSessionExtra) {
            onAction(MainFrameAction.RestoreSessionSmooth)
        }
        return isNeed
    }
}
