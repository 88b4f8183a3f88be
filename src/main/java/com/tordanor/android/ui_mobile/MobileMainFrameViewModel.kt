/*
 * Turns the main-frame use case's domain events into UI state for the mobile shell: the shown
 * route, the bottom bar's tabs and commands, the top bar's modules, a UI-blocking flag,
 * announcements and one-shot special events. The init block first seeds the route from the use
 * case's current model, then collects its event flow and branches on each event's type.
 * generateUiAppState maps a domain AppState to a route and may also tell the bar to disable.
 * onStart waits for a possible deeplink, sends StartAction on the first start and RestartAction
 * after that, and installs the deeplink callback that onStop removes.
 */
package com.tordanor.android.ui_mobile

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_ui.compose.intentStringOneTimeGet
import com.tordanor.android.base_ui.compose.isCanBeDeepLink
import com.tordanor.android.base_ui.compose.onSubmitDeeplink
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.ConfigValues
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
import com.tordanor.android.base_core.domain.main_frame.MainFrameEvent
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_core.domain.validateUiTabsByCount
import com.tordanor.android.base_ui.AppProcessLifecycleTracker
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.CustomTopBarParams
import com.tordanor.android.base_ui.compose.stb.nav_bar.StbNavBarUiEvent
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.ui_mobile.compose.MobileUiAppState

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MobileMainFrameViewModel(
    val mainFrameUseCase: MainFrameUseCase,
) : MobileBaseViewModel() {

    /**
     * Starts with no modules and no selection; it is filled on each AppStateChangedEvent from the
     * destination tab's modules.
     */
    private val _topBarParams = MutableStateFlow(CustomTopBarParams(emptyList<TabFeature>().toPersistentList(), null))
    val topBarParams = _topBarParams

    /**
     * Written only by UpdateUserInteractionStateEvent and exposed read-only through isUiBlocked.
     */
    private val _isUiBlocked = mutableStateOf(false)

    /**
     * Replaced on NavigationBarChangedEvent and LoginFinished with the model's bar items, trimmed
     * by validateUiTabsByCount.
     */
    private val _barValues = MutableStateFlow<ImmutableList<TabFeature>>(persistentListOf())
    val barValues = _barValues
    /**
     * Without replay or buffer, an emit finishes only after current collectors take the event, and
     * an event emitted while nothing collects is dropped.
     */
    private val _barEvents = MutableSharedFlow<StbNavBarUiEvent>()
    val barEvents = _barEvents

    /** The bottom bar's state lives as long as this view model, so an activity made again (a language change) keeps it. */
    val bottomBarController = BottomBarController(viewModelScope, ::barValues, ::barEvents)

    /**
     * Placeholder CORE route, overwritten in init from the use case's model.
     */
    private val _appState = mutableStateOf(MobileUiAppState(NavigationItems.CORE.internalIdentifier))
    val appState: State<MobileUiAppState> = _appState

    /**
     * Carries LoginFinished, ThemeChangeEvent and ContentItemNotAvailable on to the UI layer.
     */
    private val _uiSpecialEventFlow = MutableSharedFlow<MainFrameEvent>()
    val specialEventFlow = _uiSpecialEventFlow

    /**
     * With replay 0, an announcement reaches only collectors active at that moment.
     */
    private val _isShowAnnouncement = MutableSharedFlow<AnnouncementList?>(replay = 0)
    val linkAnnouncementState = _isShowAnnouncement

    init {
        _appState.value = generateUiAppState(mainFrameUseCase.mainFrameModel)
        viewModelScope.launch {
            // Each background event resets the route to CORE; collectLatest drops any unfinished
            // handling of the previous event.
            AppProcessLifecycleTracker.backgroundEvents.collectLatest {
                _appState.value = MobileUiAppState(NavigationItems.CORE.internalIdentifier)
            }
        }

        viewModelScope.launch(block = {
            mainFrameUseCase.mainFrameEvent.collectLatest {
                // A null event wrapper falls into the null branch and is ignored.
                when (it?.event) {
                    MainFrameEvent.NavigationBarChangedEvent, MainFrameEvent.LoginFinished -> {
                        // The tab limit is the phone constant on phones and the tablet constant
                        // otherwise; the search-module flag also goes to validateUiTabsByCount.
                        _barValues.value = it.model.barItems.validateUiTabsByCount(
                            if (AppConfigProvider.config.isPhone) ConfigValues.NAV_BAR_TAB_COUNT_PHONE else ConfigValues.NAV_BAR_TAB_COUNT_TABLET, AppConfigProvider.config.isSearchModuleEnabled
                        ).toPersistentList()
                        // LoginFinished is forwarded only after the new tabs are set, so a
                        // collector reacting to it already sees the updated bar.
                        if (it.event is MainFrameEvent.LoginFinished) {
                            _uiSpecialEventFlow.emit(it.event)
                        }
                    }

                    MainFrameEvent.UpdateLangEvent -> {}
                    is MainFrameEvent.ThemeChangeEvent -> {
                        _uiSpecialEventFlow.emit(it.event)
                    }

                    MainFrameEvent.ContentItemNotAvailable -> _uiSpecialEventFlow.emit(MainFrameEvent.ContentItemNotAvailable)
                    is MainFrameEvent.UpdateUserInteractionStateEvent -> {
                        _isUiBlocked.value = it.event.isBlocked
                    }

                    is MainFrameEvent.AppStateChangedEvent -> {
                        // If the route on screen already equals the new destination, it is first
                        // switched to CORE, so the assignment at the end of this branch changes
                        // from CORE to the route instead of repeating the same one.
                        if (_appState.value.route == it.model.domainState.featureConfig?.currentNavigationDestination?.internalIdentifier) {
                            _appState.value = MobileUiAppState(NavigationItems.CORE.internalIdentifier)
                        }

                        val destination = it.model.domainState.featureConfig?.globalDestination
                        // Looks the destination up among the current bar tabs; MyList is matched
                        // separately when it is not among them, and a null destination searches
                        // with an empty identifier, giving a null tab unless that matches.
                        val tab = barValues.value.getTabFeatureByIdentifier(destination?.identifier ?: "") ?: if (destination?.identifier == TabFeature.MyList.navigationItem.identifier) TabFeature.MyList else null
                        val modules = tab?.modules

                        // A null tab gives an empty module list, and with no destination the
                        // selection falls back to CORE.
                        val param: CustomTopBarParams = CustomTopBarParams(
                            items = modules?.toPersistentList() ?: persistentListOf(),
                            selectedIdentifier = (destination ?: NavigationItems.CORE).identifier
                        )
                        _topBarParams.value = param

                        // Emitted in its own coroutine, so this collector is not suspended while
                        // the bar consumes the Activate event.
                        viewModelScope.launch {
                            // && binds tighter than ||, so this is true for HOME with no previous
                            // destination, or for any destination reached from LOGIN; for example
                            // HOME after SETTINGS gives false.
                            val needPersistItemSelectionStateOnTopBar = destination?.identifier == NavigationItems.HOME.identifier
                                    && it.model.domainState.featureConfig?.previousNavigationDestination == null
                                    || it.model.domainState.featureConfig?.previousNavigationDestination == NavigationItems.LOGIN
                            _barEvents.emit(
                                StbNavBarUiEvent.Activate(
                                    tab,
                                    needPersistItemSelectionStateOnTopBar,
                                    false
                                )
                            )
                        }
                        _appState.value = generateUiAppState(it.model)
                    }

                    is MainFrameEvent.AnnouncementEvent -> {
                        val link = it.event.announcementList.data
                        _isShowAnnouncement.emit(link)
                    }

                    null -> {

                    }

                    else -> {}
                }
            }
        })
    }

    /**
     * Every branch returns a route, and the Disable emits run in separate coroutines, so this
     * method never suspends and can run in init.
     */
    fun generateUiAppState(mainFrameModel: MainFrameDomainModel): MobileUiAppState {
        return when (val domainState = mainFrameModel.domainState) {
            is AppState.ErrorState -> {
                viewModelScope.launch {
                    _barEvents.emit(StbNavBarUiEvent.Disable)
                }
                MobileUiAppState(NavigationItems.ERROR.internalIdentifier)
            }

            is AppState.FeatureState -> MobileUiAppState(domainState.featureConfig?.currentNavigationDestination?.internalIdentifier ?: NavigationItems.SETTINGS.internalIdentifier)
            is AppState.LoginState -> {
                viewModelScope.launch {
                    _barEvents.emit(StbNavBarUiEvent.Disable)
                }
                MobileUiAppState(domainState.stateConfig.navigationDestination.internalIdentifier)
            }

            is AppState.PreNavigateState -> {
                // This state keeps the current route in every case; the only choice made is
                // whether to disable the bar. It is disabled when the menu is not shown by
                // default, unless navigation can be shown and the current destination is HOME.
                if (!mainFrameModel.getIsMenuNeedShowByDefault()) {
                    if (mainFrameModel.isNavigationCanBeShow() && mainFrameModel.domainState.featureConfig?.currentNavigationDestination?.identifier == NavigationItems.HOME.identifier) {
                        appState.value
                    } else {
                        viewModelScope.launch {
                            _barEvents.emit(StbNavBarUiEvent.Disable)
                        }
                    }
                }
                appState.value
            }

            is AppState.ReLoginState, is AppState.MaintenanceState, is AppState.ConnectionState -> {
                // Re-login, maintenance and connection states all fall back to the CORE route with
                // the bar disabled.
                viewModelScope.launch {
                    _barEvents.emit(StbNavBarUiEvent.Disable)
                }
                MobileUiAppState(NavigationItems.CORE.internalIdentifier)
            }
        }
    }

    /**
     * Every UI action goes straight to the use case, whose resulting events come back through the
     * collector in init.
     */
    fun onAction(action: Action) {
        mainFrameUseCase.onAction(action)
    }

    /** Whether a long operation blocks the UI; the main frame's long operation overlay reads it. */
    fun isUiBlocked(): State<Boolean> = _isUiBlocked

    /**
     * The route the main frame shows; read inside derivedStateOf, so a new app state recomputes it.
     */
    fun calculateRoute(): MobileUiAppState = appState.value

    /**
     * Kept so that onStop can cancel a start still waiting out the deeplink delay.
     */
    private var startJob: Job? = null

    override fun onStart(owner: LifecycleOwner) {
        // The pending intent string is read once and then cleared together with isCanBeDeepLink,
        // so a later start neither waits again nor replays the same link.
        startJob = viewModelScope.launch(Dispatchers.IO, block = {
            // Wait a little when a deeplink intent may still be delivered
            val delayValue = if (isCanBeDeepLink) 2_000L else 0L
            delay(delayValue)
            val onProcessedLink = intentStringOneTimeGet
            isCanBeDeepLink = false
            intentStringOneTimeGet = null
            if (!isAlreadyCreateLogicDone) {
                // The flag makes the first start send StartAction and every later start send
                // RestartAction, each carrying the deeplink formed from the pending intent.
                isAlreadyCreateLogicDone = true
                onAction(MainFrameAction.StartAction(formDeepLinkFromIntent(onProcessedLink)))
            } else {
                onAction(MainFrameAction.RestartAction(formDeepLinkFromIntent(onProcessedLink)))
            }

            withContext(Dispatchers.Main) {
                // Set on the main dispatcher; each later deeplink clears any pending intent string
                // and goes to the use case as DeepLinkAction.
                onSubmitDeeplink = {
                    intentStringOneTimeGet = null
                    onAction(MainFrameAction.DeepLinkAction(formDeepLinkFromIntent(it)))
                }
            }
        })
        // The base onStart runs right away, while the launched job is still waiting or working.
        super.onStart(owner)
    }

    override fun onStop() {
        // A stop during the up to 2,000 ms delay cancels the job, so no Start or Restart action is
        // sent for that start.
        startJob?.cancel()
        // With the callback cleared, deeplinks arriving while stopped are not sent to the use case
        // from here.
        onSubmitDeeplink = null
    }

}
