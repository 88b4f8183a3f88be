package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

import com.tordanor.android.base_ui.compose.common.entity.FocusHelper
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Counts updates within a 3000 ms window, though the name says 5 s. With construction at t=0,
 * calls at 1 s and 2 s give 1 and 2; a call at 3.5 s resets to 0 and restarts the window.
 */
class StbBaseListScreenStateListener(startGridSelectedIndex: Int, val focusManager: CustomFocusManager?) {

    private val _listScreenState: MutableStateFlow<ListScreenState> = MutableStateFlow(
        ListScreenState(startGridSelectedIndex, null, null, 0),
    )
    val listScreenState: StateFlow<ListScreenState> get() = _listScreenState

    var indexesBy5sec: Int = 0
    var timeForStartCount: Long = System.currentTimeMillis()

    private val _listGridPosition: MutableIntState = mutableIntStateOf(startGridSelectedIndex)

    val listGridPosition: MutableIntState get() = _listGridPosition

    fun updateSelected(selectedGridIndex: Int, focusHelper: FocusHelper? = null, selectedItemId: Int? = null) {
        val timeNow = System.currentTimeMillis()
        if (timeNow > timeForStartCount + 3000) {
            indexesBy5sec = 0
            timeForStartCount = timeNow
        } else {
            indexesBy5sec++
        }
        // Passing no FocusHelper clears the manager's focusRequester rather than keeping the
        // previous one.
        focusManager?.focusRequester = focusHelper?.focusRequester
        _listGridPosition.value = selectedGridIndex
        _listScreenState.value = ListScreenState(selectedGridIndex, focusHelper, selectedItemId, indexesBy5sec)
    }

    init {
        // Toggles the init focus block when activation is allowed
        if (focusManager != null && focusManager.isBlockInitFocusCanBeActivated) {
            val isBlockInitFocusEnable = focusManager.isBlockInitFocusEnable
            focusManager.isBlockInitFocusEnable = false
            if (!isBlockInitFocusEnable) {
                focusManager.isBlockInitFocusEnable = true
            }
        }
    }

    // The list screen's header shows while the selection is in the grid's first row.
    fun isNeedHeaderShow(columns: Int): Boolean = listGridPosition.intValue < columns

    // Up from the first row hands focus to the page indicator; the selection and the focus
    // manager's last requester stay, so focus can come back to the same item.
    fun onTopReached() {}
}
