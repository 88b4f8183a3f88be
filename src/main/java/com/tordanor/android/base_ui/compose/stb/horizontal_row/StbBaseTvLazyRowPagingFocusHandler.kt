/*
 * Handles focus for cards in a paged channel row. The focus handler copies each card's focus into
 * isFocused and, on gaining focus, stores its requester, index and channel in selectedParam. The
 * paging effect runs from a DisposableEffect: it registers the selected card with the grid focus
 * controller, or restores focus once for the last focused card.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.SelectedParam

private class StbBaseTvLazyRowPagingFocusHandler(
    private val requester: FocusRequester,
    private val index: Int,
    private val item: ChannelItem,
    private val selectedParam: MutableState<SelectedParam?>,
    private val isFocused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            // Only gaining focus writes selectedParam; losing focus leaves the previous selection
            // in place.
            selectedParam.value = SelectedParam(requester, index, item)
        }
        isFocused.value = focusState.isFocused
    }
}

private class StbBaseTvLazyRowPagingFocusEffect(
    private val selectedIndex: Int?,
    private val index: Int,
    private val gridFocusController: StbGridFocusController,
    private val requester: FocusRequester,
    private val manager: FocusManager,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        // The selected card takes priority: if selectedIndex equals index, the restore branch is
        // skipped even when this card was also last focused. A null selectedIndex never matches.
        if (selectedIndex == index) {
            gridFocusController.updateLastFocusRequester(requester, true)
        } else if (gridFocusController.lastFocusedIndex == index) {
            // Restore focus only once for the last focused item
            val isNeedRestore = gridFocusController.isNeedRestore
            // The flag is cleared before restoring, so a later run for the same index finds it
            // false and does not restore again.
            gridFocusController.isNeedRestore = false
            if (isNeedRestore) {
                manager.clearFocus(true)
                gridFocusController.requestLastFocus()
            }
        }
        // Dispose does nothing; all the work happens when the effect starts.
        return effectScope.onDispose { }
    }
}

internal fun DisposableEffectScope.StbBaseTvLazyRowPagingEffect(
    selectedIndex: Int?,
    index: Int,
    gridFocusController: StbGridFocusController,
    requester: FocusRequester,
    manager: FocusManager,
): DisposableEffectResult =
    StbBaseTvLazyRowPagingFocusEffect(selectedIndex, index, gridFocusController, requester, manager)(this)
