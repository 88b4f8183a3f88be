/*
 * Keeps the selection and focus state for a details screen's grid in one StateFlow of
 * FakeFocusDetailsScreenState, alongside Compose states for the selected page index and whether
 * the selected item is locked. Callers request changes through methods that launch coroutines in
 * the given scope, so the StateFlow is written on Dispatchers.Main rather than immediately. The
 * locked state is driven by a collector on PinCodeLockedUtils.lastEnabledId that restarts with
 * each selection. Clicks are turned into synthetic key events for collectors of clickEvents.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow

import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * totalCount is mutable, so later scrollTo calls compute isLast against its current value, not the
 * one given here.
 */
class StbFakeFocusEngine(initialIndex: Int, var totalCount: Int, val scope: CoroutineScope, val selectAction: (BaseNameEntity) -> Unit) {
    val _isUpState = mutableStateOf(true)
    val isUpState: MutableState<Boolean> = _isUpState
    /**
     * With initialIndex 0 and totalCount 1, both isFirst and isLast start true.
     */
    val _fakeFocusDetailsScreenState = MutableStateFlow(
        FakeFocusDetailsScreenState(
            currentSelectedGridIndex = initialIndex,
            selectedItemId = null,
            isFirst = initialIndex == 0,
            isLast = initialIndex == totalCount - 1,
            focusItems = null,
            currentFocusItem = null,
            isEnable = true,
            isAnimate = false,
        )
    )
    val fakeFocusDetailsScreenState = _fakeFocusDetailsScreenState

    /**
     * This flow has no replay or buffer, so emit waits for current collectors, and an event
     * emitted while nobody collects is dropped.
     */
    private val _clickEvents = MutableSharedFlow<KeyEvent>()
    val clickEvents = _clickEvents

    private val _selectedItemIndex: MutableIntState = mutableIntStateOf(initialIndex)
    val selectedItem: MutableIntState = _selectedItemIndex

    /** The index of the grid page that holds the selection; a snapshot read, so derived states follow it. */
    val currentParentIndex: Int get() = _selectedItemIndex.intValue

    private val _isItemLocked = mutableStateOf(true)
    /**
     * Holds the single live lock collector, so a new selection can stop the old one from
     * overwriting the flag.
     */
    private var lockedCollectJob: Job? = null
    val isItemLocked: MutableState<Boolean> = _isItemLocked

    /**
     * focusItems must not be empty, since first() and last() throw NoSuchElementException on an
     * empty list.
     */
    fun updateFocusItems(focusItems: PersistentList<Int>) {
        scope.launch(Dispatchers.Main) { fakeFocusDetailsScreenState.value.let { persist ->

            val newItemId = if (persist.currentFocusItem != null && persist.currentFocusItem == 9999) {
                // A current focus item of 9999 selects the last entry; any other value, including
                // null or the -9999 set by scrollTo, selects the first.
                focusItems.last()
            } else {
                focusItems.first()
            }
            _fakeFocusDetailsScreenState.value = persist.copy(currentFocusItem = newItemId, focusItems = focusItems)
        } }
    }

    /**
     * The copy is taken from the state at call time, but it is written later on Main, so a change
     * made in between is overwritten.
     */
    fun updateInternalSelectedState(focusItem: Int) {
        fakeFocusDetailsScreenState.value.let { persist ->
            updateScreenState(persist.copy(currentFocusItem = focusItem))
        }
    }

    fun updateScreenState(newState: FakeFocusDetailsScreenState) {
        scope.launch(Dispatchers.Main) {
            _fakeFocusDetailsScreenState.value = newState
        }
    }

    fun updateSelectedItem(item: BaseNameEntity) {
        fakeFocusDetailsScreenState.value.let { persist ->
            val isLocked = when (item) {
                is Movie -> item.isLocked
                is TvShow -> item.isLocked
                else -> false
            }
            // Cancelling first ensures only one collector writes isItemLocked.
            lockedCollectJob?.cancel()
            if (isLocked) {
                lockedCollectJob = scope.launch {
                    PinCodeLockedUtils.lastEnabledId.collectLatest {
                        // The item counts as unlocked only when lastEnabledId equals this item's
                        // id and isLockedChannelEnable also accepts it; a null id keeps it locked.
                        _isItemLocked.value = it == null || item.id != it || !PinCodeLockedUtils.isLockedChannelEnable(item.id)
                    }
                }
            } else {
                _isItemLocked.value = false
            }
            // selectAction fires only when the id differs from the stored one, so reselecting the
            // same item does nothing beyond refreshing the lock state.
            if (persist.selectedItemId == null || item.id != persist.selectedItemId) {
                updateScreenState(persist.copy(selectedItemId = item.id))
                selectAction(item)
            }
        }
    }

    fun onClick() {
        scope.launch {
            // Only ACTION_DOWN is built; no matching ACTION_UP follows.
            val currentEvent = android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER)
            val composeEvent = KeyEvent(currentEvent)
            _clickEvents.emit(composeEvent)
        }
    }

    /**
     * A call with the index already selected changes nothing, so isAnimate is ignored then.
     */
    fun scrollTo(selectedIndex: Int, isAnimate: Boolean) {
        scope.launch(Dispatchers.Main) {
            fakeFocusDetailsScreenState.value.let { t ->
                if (t.currentSelectedGridIndex != selectedIndex) {
                    _selectedItemIndex.value = selectedIndex
                    // The whole state is replaced, clearing the selected item and focus items;
                    // with totalCount 5 and selectedIndex 4, isFirst is false and isLast true.
                    _fakeFocusDetailsScreenState.value = FakeFocusDetailsScreenState(
                        selectedIndex,
                        null,
                        selectedIndex == 0,
                        selectedIndex == totalCount - 1,
                        null,
                        -9999,
                        isEnable = true,
                        isAnimate = isAnimate,
                    )
                }
            }
        }
    }
}
