/*
 * Drives the set-top-box player controls overlay through a Compose state that picks which controls
 * show, hides them after five seconds without input, and routes remote key presses while the
 * player view is unfocused. Error state, access properties and ads data flow through
 * updateItemAccessPropertiesState into consumeNewAccessProperties. That method picks the state and
 * saves its inputs in lastItem, so key presses can rebuild the state through setupDefaultState.
 * updateControlsState restarts the hide timer and toggles player focus. updatePlayerFocused starts
 * or stops a coroutine that forwards raw key events to onKeyEvent and logs them to analytics.
 */
package com.tordanor.media_ui.compose.stb

import android.view.KeyEvent
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.ItemAccessProperties
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager
import com.tordanor.android.base_ui.compose.stb.getKeyNameFromEvent
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.players.exo_media3.AdsData
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlin.reflect.KFunction0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ControlsHelper(private val scope: CoroutineScope, private val keyEventManager: LocalKeyEventsManager?) {
    /**
     * Starts hidden with no previous state; Gone carries the state that was showing before the
     * hide, or null.
     */
    private val _controlsState = mutableStateOf<StbControlsState>(StbControlsState.Gone(null))
    val controlsState: State<StbControlsState> = _controlsState
    /**
     * Focus value passed to updatePlayerFocused when updateControlsState switches to a Gone state;
     * visible states always pass true instead.
     */
    var lastViewFocusedValue = true
    /**
     * Pending auto-hide coroutine; each state change cancels it before arming a new one, so only
     * the latest five-second countdown can hide the controls.
     */
    private var timerJob: Job? = null
    /**
     * Coroutine forwarding key events from keyEventManager while the player is unfocused; null
     * when none runs.
     */
    private var keyEventsJob: Job? = null
    var lastUpDownKeyEventTime = System.currentTimeMillis()
    var onKeyEvent: ((ComposeKeyEvent) -> Boolean)? = null
    /**
     * Set when focus returns while the key job is active, so the job forwards one more event and
     * then cancels itself.
     */
    private var isNeedGetOneEventAndClose: Boolean = false
    /**
     * Inputs of the most recent consumeNewAccessProperties call; null until the first one, and
     * setupDefaultState does nothing while it is null.
     */
    private var lastItem: LastAccessibilityState? = null
    private var accessPropertiesJob: Job? = null
    /**
     * One-shot flag: the next automatic update that would show Full clears it and leaves the state
     * unchanged instead.
     */
    var suppressNextAutoShowAfterItemChange: Boolean = false

    fun updateItemAccessPropertiesState(
        itemAccessPropertiesFlow: KFunction0<Flow<ItemAccessProperties>>,
        errorState: State<ErrorState>,
        playerState: State<PlayerModel>,
        isMediaVertical: Boolean,
    ) {
        // Cancelling first keeps a single collector, so the previous item's flows stop feeding the
        // state.
        accessPropertiesJob?.cancel()
        accessPropertiesJob = scope.launch {
            // combine emits only after all three flows have produced a value, then again whenever
            // any of them changes, always with the latest value of each.
            combine(
                snapshotFlow { errorState.value },
                itemAccessPropertiesFlow(),
                snapshotFlow { playerState.value.adsData }
            ) { errorState, itemAccessProperties, adsData ->
                AccessibilityUpdateState(errorState, itemAccessProperties, adsData)
            }
                .collect {
                    consumeNewAccessProperties(
                        accessProperties = it.accessProperties,
                        errorState = it.errorState,
                        adsData = it.adsData,
                        isMediaVertical = isMediaVertical,
                        autoShow = true
                    )
                }
        }
    }

    fun consumeNewAccessProperties(
        accessProperties: ItemAccessProperties,
        errorState: ErrorState,
        adsData: AdsData?,
        isMediaVertical: Boolean,
        autoShow: Boolean,
    ) {
        // Equal to "no previous item or controls not in Playlist": the first item is always
        // evaluated, later ones only outside the playlist.
        if ((lastItem != null && controlsState.value !is StbControlsState.Playlist) || lastItem == null) {
            // The branches form a priority order: ads, blocked, locked, paid, rewind error, error
            // with button, any other error, and Full only when there is no error. For example, an
            // item that is both locked and paid shows Error(isLocked = true).
            if (adsData != null) {
                updateControlsState(StbControlsState.AdsShowing)
            } else if (accessProperties.isBlocked) {
                updateControlsState(StbControlsState.Error(isBlocked = true))
            } else if (accessProperties.isLocked) {
                updateControlsState(StbControlsState.Error(isLocked = true))
            } else if (accessProperties.isPaidContent) {
                updateControlsState(StbControlsState.Error(isPaidContent = true))
            } else if (errorState is ErrorState.RewindError) {
                // A missing code becomes 0; the second argument is the negation of isEnded.
                updateControlsState(StbControlsState.Error(errorState.code ?: 0, !errorState.isEnded, isRewind = true))
            } else if (errorState is ErrorState.ErrorWithButton) {
                updateControlsState(StbControlsState.Error(errorState.code ?: 0, errorState.isLive))
            } else if (errorState !is ErrorState.NoError) {
                updateControlsState(StbControlsState.Error(errorState.code ?: 0, isCommon = true))
            } else if (autoShow && suppressNextAutoShowAfterItemChange) {
                suppressNextAutoShowAfterItemChange = false
            } else {
                updateControlsState(StbControlsState.Full)
            }
        } else if (controlsState.value is StbControlsState.Playlist) {           // hide playlist on playlist item changed
            timerJob?.cancel()
            _controlsState.value = StbControlsState.Gone(null)
            updatePlayerFocused(false)
        }
        // Saved on every path, including the playlist-hide path, so a later key press rebuilds the
        // state from the newest item.
        lastItem = LastAccessibilityState(accessProperties, errorState, adsData, isMediaVertical)
    }

    fun onKeyEventNew(keyEvent: ComposeKeyEvent) {
        if (keyEvent.type == KeyEventType.KeyDown) {
            if (controlsState.value is StbControlsState.Gone) {
                // For vertical media, up and down presses while hidden are ignored and the
                // controls stay hidden.
                if (lastItem?.isMediaVertical == true) {
                    if (keyEvent.key == Key.DirectionUp || keyEvent.key == Key.DirectionDown) return
                }
            }
            when (val state = controlsState.value) {
                // Reapplying the current state changes nothing visible and only restarts the
                // five-second hide timer.
                StbControlsState.Rewind, is StbControlsState.Buttons, StbControlsState.Full, is StbControlsState.Error, StbControlsState.AdsShowing ->
                    updateControlsState(state)

                StbControlsState.Playlist -> {
                    // Up leaves the playlist for the state derived from lastItem; any other key
                    // keeps the playlist open for another five seconds.
                    if (keyEvent.key == Key.DirectionUp) {
                        setupDefaultState()
                    } else {
                        updateControlsState(StbControlsState.Playlist)
                    }
                }

                is StbControlsState.Gone -> setupDefaultState()
            }
        }
    }

    fun sendAnalyticEvent(event: AnalyticsEvent.UiChangeEvent) {
        // Focus events that arrive while the controls are hidden are dropped; every other event is
        // forwarded when an analytics engine exists.
        if (event.actionName == "focus_on" && controlsState.value is StbControlsState.Gone) {
            return
        }
        AnalyticsEngineProvider.analyticsEngine?.onEvent(event)
    }

    fun setupDefaultState() {
        lastItem?.let {
            consumeNewAccessProperties(
                accessProperties = it.accessProperties,
                errorState = it.errorState,
                adsData = it.adsData,
                isMediaVertical = it.isMediaVertical,
                autoShow = false
            )
        }
    }

    /**
     * Each call cancels the running timer and, for a non-Gone state, arms a new one, so every
     * interaction must pass the intended visible state.
     */
    fun updateControlsState(state: StbControlsState) {
        timerJob?.cancel()
        // The show event fires only on a hidden-to-visible transition, not when switching between
        // visible states.
        if (controlsState.value is StbControlsState.Gone && state !is StbControlsState.Gone) {
            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.UiChangeEvent(
                    elementType = "view",
                    elementName = "player_controls",
                    actionName = "show"
                )
            )
        }

        // Focus is updated only on a real change: true for a visible state, lastViewFocusedValue
        // for Gone.
        if (controlsState.value != state) {
            _controlsState.value = state
            updatePlayerFocused(state !is StbControlsState.Gone || lastViewFocusedValue)
        }
        if (state !is StbControlsState.Gone) {
            timerJob = scope.launch {
                delay(5000)
                // Wraps whatever is showing when the timer expires, so Gone remembers the hidden
                // state.
                _controlsState.value = StbControlsState.Gone(controlsState.value)
                updatePlayerFocused(hasFocus = false)
                AnalyticsEngineProvider.analyticsEngine?.onEvent(
                    AnalyticsEvent.UiChangeEvent(
                        elementType = "view",
                        elementName = "player_controls",
                        actionName = "hide"
                    )
                )
            }
        }
    }

    fun updatePlayerFocused(hasFocus: Boolean) {
        if (hasFocus) {
            // An active collector is not stopped at once: it passes on one more event, then stops.
            if (keyEventsJob?.isActive == true) {
                isNeedGetOneEventAndClose = true
            } else {
                keyEventsJob?.cancel()
                keyEventsJob = null
            }
        } else {
            keyEventsJob?.cancel()
            keyEventsJob = null
            isNeedGetOneEventAndClose = false

            // A fresh collector replaces any old one; if keyEventManager or its flow is null, the
            // safe call ends the job straight away.
            keyEventsJob = scope.launch(Dispatchers.IO) {
                // collectLatest cancels handling of an event that is still in progress when the
                // next one arrives.
                keyEventManager?.keyEventsFlow?.collectLatest { keyEvent ->
                    withContext(Dispatchers.Main) {
                        // downTime equals eventTime only for the first ACTION_DOWN of a press, so
                        // held-key repeats are not logged, while up events always are.
                        if (keyEvent.downTime == keyEvent.eventTime || keyEvent.action != KeyEvent.ACTION_DOWN) {
                            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                                AnalyticsEvent.RemoteControlEvent(
                                    code = keyEvent.keyCode,
                                    name = getKeyNameFromEvent(keyEvent),
                                    actionType = keyEvent.action
                                )
                            )
                        }

                        // The native event is wrapped into a Compose key event; the Boolean result
                        // is ignored.
                        onKeyEvent?.invoke(ComposeKeyEvent(keyEvent))

                        if (isNeedGetOneEventAndClose) {
                            isNeedGetOneEventAndClose = false
                            // Cancels the collecting coroutine, which ends the collection after
                            // this event.
                            this@launch.cancel()
                        }
                    }
                }
            }
        }
    }

    /**
     * Restarts the five-second hide without changing the state; unlike updateControlsState's
     * timer, it runs on Dispatchers.IO and leaves player focus and the key collector untouched.
     */
    fun updateStateTime() {
        timerJob?.cancel()
        timerJob = scope.launch(Dispatchers.IO) {
            delay(5000)
            _controlsState.value = StbControlsState.Gone(controlsState.value)
            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.UiChangeEvent(
                    elementType = "view",
                    elementName = "player_controls",
                    actionName = "hide"
                )
            )
        }
    }
}
