/*
 * Derives the display flags for one EPG time cell of one channel row and exposes them as Compose
 * state. Two coroutines on the main dispatcher write into the same _focusedParam: one follows
 * PinCodeLockedUtils.lastEnabledId for lockable items, and the other maps each EpgGlobalState
 * emission to focus, row focus, PIN, selection and dialog flags. The cell's identity comes from
 * channelIndex, channelId and item.timeRange, which are fixed at construction.
 */
package com.tordanor.android.epg_ui.presentation

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_core.PinCodeLockedUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.reflect.KFunction0

class EpgItemStateControllerInterval(
    scope: CoroutineScope,
    val epgGlobalStateProvider: KFunction0<Flow<EpgGlobalState>>,
    val item: TimeIntervalParams,
    val channelIndex: Int,
    val isItemCanBeLocked: Boolean,
    val channelId: Int,
) {
    /**
     * Starts with every flag false and time 0, so the cell renders unfocused until the first
     * global state arrives.
     */
    private val _focusedParam = mutableStateOf(FocusedParam(false, 0L, false, false, false, false))
    val focusedParam: State<FocusedParam> = _focusedParam

    init {
        if (isItemCanBeLocked) {
            // Only lockable items listen for PIN lock changes; each emission writes back a new
            // FocusedParam built from the current field values unchanged.
            scope.launch(Dispatchers.Main) {
                PinCodeLockedUtils.lastEnabledId
                    .collect {
                        _focusedParam.value = FocusedParam(
                            _focusedParam.value.isFocused,
                            _focusedParam.value.timeFocused,
                            _focusedParam.value.isPinCorrect,
                            _focusedParam.value.isRowFocused,
                            _focusedParam.value.isSelected,
                            _focusedParam.value.isSelectDialogActive,
                        )
                    }
            }
        }

        scope.launch(Dispatchers.Main) {
            // collectLatest drops the handling of an older state when a newer one arrives, so only
            // the latest focus position is applied.
            epgGlobalStateProvider()
                .collectLatest { epgGlobalState ->
                    val fCurIndex = epgGlobalState.focusedChannelIndex
                    val fCurTime = epgGlobalState.timeFocused
                    val selectedId = epgGlobalState.lastSelectedEpgItem
                    val isVisibleFocus = epgGlobalState.isFocusVisible

                    // For example, with channelIndex 3 and timeRange 100..200, a focus at index 3
                    // and time 150 is inside the cell, while time 250 or index 4 is not.
                    val isInFocusedCell = fCurIndex == channelIndex && item.timeRange.contains(fCurTime)
                    val isFocused =
                        isInFocusedCell && isVisibleFocus && !epgGlobalState.isChannelFocusActive
                    val isChannelRowFocused = epgGlobalState.focusedChannelIndex == channelIndex && isVisibleFocus
                    // A PIN counts as correct only when the unlocked channel id matches this
                    // cell's channelId; cells that cannot be locked always report false.
                    val isPinCorrect = if (isItemCanBeLocked) {
                        val pinCorrectId = epgGlobalState.pinCorrectForChannelId
                        pinCorrectId != null && pinCorrectId == channelId
                    } else false

                    val isSelected = selectedId != null && selectedId.id == channelId
                    // The select dialog flag is set only for the cell under the focus position.
                    val isSelectDialogActive = epgGlobalState.isSelectDialogActive && isInFocusedCell

                    // The state is written only when a flag changes, or when the focus time moves
                    // while the cell stays focused; time moves inside an unfocused cell do not
                    // trigger a write.
                    if (isChannelRowFocused != _focusedParam.value.isRowFocused ||
                        isFocused != _focusedParam.value.isFocused ||
                        (_focusedParam.value.isFocused && _focusedParam.value.timeFocused != fCurTime) ||
                        _focusedParam.value.isPinCorrect != isPinCorrect ||
                        isSelected != _focusedParam.value.isSelected ||
                        isSelectDialogActive != _focusedParam.value.isSelectDialogActive
                    ) {

                        _focusedParam.value = FocusedParam(
                            isFocused,
                            epgGlobalState.timeFocused,
                            isPinCorrect,
                            isChannelRowFocused,
                            selectedId != null && selectedId.id == channelId,
                            isSelectDialogActive
                        )
                    }
                }
        }
    }
}
