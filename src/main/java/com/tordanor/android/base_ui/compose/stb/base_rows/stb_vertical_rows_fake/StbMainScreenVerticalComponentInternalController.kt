/*
 * Keeps one horizontal row's selected index on a TV-style main screen in step with the screen-wide
 * component state, left/right key presses and an optional auto-scroll timer. launch starts two
 * collectors: one reacts to component state by updating row focus, publishing the selected row
 * item, rebuilding the item state and turning key listening on or off; the other turns each
 * emitted ScrollAction into a scrollTo call and restarts auto-scroll. Key handling and auto-scroll
 * both compute the next index from lastScrollAction, emit a new action and mirror the index into
 * selectedIndex and the internal item state. launch must be called once for anything to happen.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.media_info.launchPeriodicAsync
import com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction
import com.tordanor.android.base_ui.compose.stb.base_rows.SelectedItem
import com.tordanor.android.base_ui.compose.stb.horizontal_row.InternalItemState
import kotlin.reflect.KFunction0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * The lambdas are read on every use, so totalCount and isScrollActive always give current values
 * rather than the values at construction.
 */
class StbMainScreenVerticalComponentInternalController(
    val scope: CoroutineScope,
    val componentState: KFunction0<Flow<ComponentStateNew>>,
    val rowVerticalIndex: Int,
    initialIndex: Int,
    val sharedEvents: () -> Flow<KeyEvent>,
    val isScrollActive: () -> Boolean,
    val totalCount: () -> Int,
    val isCarouselEnabled: Boolean,
    private val scrollTo: (Int, CoroutineScope) -> Unit,
    private val autoScrollParams: AutoScrollParams?,
    val item: BaseIdEntity,
    val updateSelectedRowItem: (SelectedItem) -> Unit,
    val isNedHideOther: (BaseIdEntity) -> Boolean,
) {

    /**
     * True only while the component state points at this row, its focus item has the fixed id
     * checked in launch, and hasRealFocus is set.
     */
    private val _isRowFocusActive = mutableStateOf(false)
    val isRowFocusActive = _isRowFocusActive

    /**
     * Starts at initialIndex and is rewritten next to every emitted scroll action, so it follows
     * lastScrollAction.newIndex.
     */
    private val _selectedIndex = mutableIntStateOf(initialIndex)
    val selectedIndex = _selectedIndex

    /**
     * Navigation reads newIndex and newFirstVisibleIndex from this flow rather than from
     * selectedIndex. Every non-initial action carries a timestamp, so two moves to the same index
     * still count as distinct StateFlow values.
     */
    private val _lastScrollAction: MutableStateFlow<ScrollAction> = MutableStateFlow(ScrollAction.Initial(initialIndex, initialIndex))
    val lastScrollAction = _lastScrollAction

    private val _internalFocusState =
        MutableStateFlow(
            InternalItemState(
                selectedIndex.intValue,
                false,
                false,
                false,
                false,
            )
        )

    // Each item controller of this row follows the row's focus through this flow.
    fun linkInternalState(): StateFlow<InternalItemState?> = _internalFocusState

    /**
     * autoScrollJob is replaced on each setupAutoScroll call, externalEventsJob exists only while
     * the row has real focus, and lastScrollTime throttles key repeats.
     */
    private var autoScrollJob: Deferred<Unit>? = null
    private var externalEventsJob: Job? = null
    private var lastScrollTime = 0L

    /**
     * Always cancels the running timer first, so each call restarts the countdown. For example, a
     * key press leads here through the lastScrollAction collector and pushes the next automatic
     * step a full period away.
     */
    suspend fun setupAutoScroll(shouldStopCurrent: Boolean, blockAutoScroll: Boolean) {
        autoScrollJob?.cancel()
        autoScrollJob = null

        autoScrollParams?.let { params ->
            val autoScrollState = _internalFocusState.value
            if (!autoScrollState.isAutoScrollEnable || blockAutoScroll) {
                autoScrollJob?.cancel()
                autoScrollJob = null
            } else {
                // A first delay of 1000 ms applies when shouldStopCurrent is true; otherwise the
                // regular interval is passed as the delay as well.
                val delay: Long = if (shouldStopCurrent) {
                    1000L
                } else {
                    params.autoScrollInterval
                }
                autoScrollJob = scope.launchPeriodicAsync(params.autoScrollInterval, {

                    // Each tick advances one item. With totalCount 5 and newIndex 4, carousel mode
                    // wraps back to 0 as a ScrollBackward, and without carousel nothing moves.
                    if (lastScrollAction.value.newIndex < totalCount.invoke() - 1) {
                        val newSelectedIndex = lastScrollAction.value.newIndex + 1
                        _lastScrollAction.emit(ScrollAction.ScrollForward(newSelectedIndex, 0, System.currentTimeMillis()))
                        _selectedIndex.intValue = newSelectedIndex
                    } else if (isCarouselEnabled && lastScrollAction.value.newIndex == totalCount.invoke() - 1) {
                        val newSelectedIndex = 0
                        _lastScrollAction.emit(ScrollAction.ScrollBackward(newSelectedIndex, 0, System.currentTimeMillis()))
                        _selectedIndex.intValue = newSelectedIndex
                    }
                    // Pushes the new index to the item controllers even when no move was made.
                    _internalFocusState.value = _internalFocusState.value.copy(selectedIndex.intValue)
                }, delay)
            }
        }
    }

    fun launch() {
        scope.launch {
            componentState.invoke().collectLatest { componentState ->
                val mainScreenState = componentState.focusItem?.id == 329545364 && componentState.selectedIndex == rowVerticalIndex
                val rowActiveState = componentState.focusItem?.id == 329545364 && componentState.selectedIndex == rowVerticalIndex &&
                        componentState.hasRealFocus
                if (rowActiveState != _isRowFocusActive.value) {
                    _isRowFocusActive.value = rowActiveState
                }
                if (mainScreenState) {
                    updateSelectedRowItem.invoke(SelectedItem(rowVerticalIndex, item, isNedHideOther.invoke(item)))
                }

                // The previous state is captured before it is overwritten, because setupAutoScroll
                // below is given the old isAutoScrollBlocked value.
                val currentState = _internalFocusState.value
                _internalFocusState.value =
                    InternalItemState(
                        selectedIndex.intValue,
                        rowActiveState,
                        rowVerticalIndex == componentState.selectedIndex,
                        (componentState.focusItem?.id != 864098530 && componentState.selectedIndex == rowVerticalIndex) ||
                                (componentState.selectedIndex == rowVerticalIndex && !componentState.hasRealFocus),
                        componentState.blockAutoScroll,
                    )

                // Runs after _isRowFocusActive is updated, so gaining or losing real focus starts
                // or stops key listening on the same emission.
                updateExternalEventsListening()

                setupAutoScroll(currentState.isAutoScrollBlocked, componentState.blockAutoScroll)
            }
        }
        scope.launch {
            // collectLatest drops work for an older action when a newer one arrives, so only the
            // latest target is scrolled to.
            lastScrollAction.collectLatest { scrollAction ->
                val currentScope = scope
                when (scrollAction) {
                    is ScrollAction.Initial -> {}
                    is ScrollAction.ScrollBackward -> scrollTo.invoke(scrollAction.newIndex, currentScope)
                    is ScrollAction.ScrollForward -> scrollTo.invoke(scrollAction.newIndex, currentScope)
                }
                // Restarts the timer after every move, whether it came from a key or from
                // auto-scroll.
                setupAutoScroll(false, _internalFocusState.value.isAutoScrollBlocked)
            }
        }
    }

    // Listens to left/right key events only while this row holds the focus
    private fun updateExternalEventsListening() {
        if (_isRowFocusActive.value) {
            // The null check keeps repeated focused states from starting a second key collector.
            if (externalEventsJob == null) {
                externalEventsJob = scope.launch(Dispatchers.Main) {
                    sharedEvents.invoke().collectLatest {
                        var needSynchronize = false
                        when {
                            Key.DirectionRight == it.key -> {
                                // Key-up and other event types end this event's handling, so one
                                // press moves exactly one step.
                                if (it.type != KeyEventType.KeyDown) return@collectLatest
                                if (lastScrollAction.value.newIndex < totalCount.invoke() - 1) {
                                    // When optimisation is on and a scroll is still running,
                                    // presses within 70 ms of the last accepted move are dropped.
                                    if (!AppConfigProvider.config.isOptimizeActive ||
                                        !isScrollActive.invoke() ||
                                        lastScrollTime + 70 < System.currentTimeMillis()
                                    ) {
                                        lastScrollTime = System.currentTimeMillis()
                                        val newSelectedIndex = lastScrollAction.value.newIndex + 1
                                        val newTopPosition = lastScrollAction.value.newFirstVisibleIndex
                                        // The first visible index moves by one only once the
                                        // selection is at least three past it. For example, top 2
                                        // and index 4 give index 5 and top 3, while top 2 and
                                        // index 2 give index 3 with top 2.
                                        _lastScrollAction.emit(
                                            ScrollAction.ScrollForward(newSelectedIndex, if (newTopPosition + 3 <= newSelectedIndex) newTopPosition + 1 else newTopPosition, System.currentTimeMillis()),
                                        )
                                        _selectedIndex.intValue = newSelectedIndex
                                        needSynchronize = true
                                    }
                                } else if (isCarouselEnabled && lastScrollAction.value.newIndex == totalCount.invoke() - 1) {
                                    val newSelectedIndex = 0
                                    // A carousel wrap does not update lastScrollTime, so it is
                                    // never throttled.
                                    _lastScrollAction.emit(ScrollAction.ScrollBackward(newSelectedIndex, 0, System.currentTimeMillis()))
                                    _selectedIndex.intValue = newSelectedIndex
                                    needSynchronize = true
                                }
                            }

                            Key.DirectionLeft == it.key -> {
                                if (it.type != KeyEventType.KeyDown) return@collectLatest
                                if (lastScrollAction.value.newIndex > 0) {
                                    // This is the throttle condition above inverted: a dropped
                                    // press leaves every piece of state untouched.
                                    if (AppConfigProvider.config.isOptimizeActive &&
                                        isScrollActive.invoke() &&
                                        lastScrollTime + 70 >= System.currentTimeMillis()
                                    ) {
                                        // no any action
                                    } else {
                                        lastScrollTime = System.currentTimeMillis()
                                        val newSelectedIndex = lastScrollAction.value.newIndex - 1
                                        val newTopPosition = lastScrollAction.value.newFirstVisibleIndex
                                        // Top 3 and index 4 give index 3 and top 2. The top only
                                        // stays put when it is more than three ahead of the new
                                        // index, and it never drops below 0.
                                        _lastScrollAction.emit(
                                            ScrollAction.ScrollBackward(newSelectedIndex, if (newTopPosition - 3 > newSelectedIndex) newTopPosition else maxOf(newTopPosition - 1, 0), System.currentTimeMillis()),
                                        )
                                        _selectedIndex.intValue = newSelectedIndex
                                        needSynchronize = true
                                    }
                                } else if (isCarouselEnabled && lastScrollAction.value.newIndex == 0) {
                                    // Wraps to the last item as a ScrollForward with first visible
                                    // index 0.
                                    val newSelectedIndex = totalCount.invoke() - 1
                                    _lastScrollAction.emit(ScrollAction.ScrollForward(newSelectedIndex, 0, System.currentTimeMillis()))
                                    _selectedIndex.intValue = newSelectedIndex
                                    needSynchronize = true
                                }
                            }
                        }

                        // Skips the state write when the key was ignored, so item controllers see
                        // no spurious update.
                        if (needSynchronize) {
                            _internalFocusState.value = _internalFocusState.value.copy(selectedIndex.intValue)
                        }
                    }
                }
            }
        } else {
            // Losing focus stops key handling, and the next focused state starts a fresh
            // collector.
            externalEventsJob?.cancel()
            externalEventsJob = null
        }
    }
}
