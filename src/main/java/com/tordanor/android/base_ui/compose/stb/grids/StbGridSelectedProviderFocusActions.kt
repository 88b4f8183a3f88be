/*
 * Links one focusable grid item to the list screen's selection state, which
 * StbBaseListScreenStateListener holds. Each time the item's focus changes, the composable waits a
 * frame and reports the item as selected if it is still focused. Once per entry into composition
 * it runs the initial-selection path: after a frame, the initially selected item either saves its
 * focus request or reports itself selected. Then, for that same item only, it may request focus
 * directly.
 */
package com.tordanor.android.base_ui.compose.stb.grids

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.ListScreenState
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import kotlinx.coroutines.android.awaitFrame

/**
 * Ties a grid item to the list screen's selection: focusing the item selects it, and the initially
 * selected item takes the selection, or the focus, once it is first drawn.
 */
@Composable
fun StbGridSelectedProvider(
    screenStateListener: StbBaseListScreenStateListener,
    index: Int,
    requester: FocusRequester,
    initialSelectedId: Int?,
    itemId: Int,
    interactionSource: MutableInteractionSource,
    blockDefault: Boolean,
    withSideEffect: Boolean,
    isForceEnable: Boolean,
) {
    val isFocused = interactionSource.collectIsFocusedAsState()
    val screenState = screenStateListener.listScreenState.collectAsState()
    // The effect is keyed on the focus value, so it restarts on each gain or loss of focus, and a
    // restart cancels a frame wait still pending for the previous value.
    LaunchedEffect(isFocused.value) {
        focusIfFocusedAfterFrame(screenStateListener, index, requester, itemId, isFocused)
    }
    LaunchedEffect(Unit) {
        focusAfterFrameIfSelected(blockDefault, itemId, initialSelectedId, withSideEffect, requester, screenState, screenStateListener, index)
        // The forced path runs only for the item whose id equals the initial id. A null initial id
        // never matches.
        if (initialSelectedId == itemId) {
            focusAfterFrameIfForced(blockDefault, index, isForceEnable, itemId, initialSelectedId, screenStateListener, screenState, requester)
        }
    }
}

internal suspend fun focusIfFocusedAfterFrame(screenStateListener: StbBaseListScreenStateListener, index: Int, requester: FocusRequester, itemId: Int, isFocused: State<Boolean>) {
    // Waiting a frame lets focus settle, so only an item still focused afterwards updates the
    // selection, with isInitial false.
    awaitFrame()
     if (isFocused.value)
                        screenStateListener.updateSelected(
                            selectedGridIndex = index,
                            focusHelper = FocusHelper(
                                focusRequester = requester,
                                isInitial = false
                            ),
                            selectedItemId = itemId
                        )
}

internal suspend fun focusAfterFrameIfSelected(blockDefault: Boolean, itemId: Int, initialSelectedId: Int?, withSideEffect: Boolean, requester: FocusRequester, screenState: State<ListScreenState>, screenStateListener: StbBaseListScreenStateListener, index: Int) {
    awaitFrame()

    when {
        // Does nothing when defaults are blocked, when a focus helper has already been set on the
        // screen state, or when this item is not the initially selected one.
        blockDefault
                || screenState.value.focusHelper != null
                || initialSelectedId == null
                || initialSelectedId != itemId -> {}

        else -> {
            // With withSideEffect set, the request is only saved via saveRequest and the selection
            // is left unchanged.
            if (withSideEffect) {
                requester.saveRequest()
            } else {
                // Any exception from updateSelected is swallowed here.
                runCatching {
                    screenStateListener.updateSelected(
                        selectedGridIndex = index,
                        focusHelper = FocusHelper(
                            focusRequester = requester,
                            isInitial = false
                        ),
                        selectedItemId = itemId
                    )
                }
            }
        }
    }

}

internal suspend fun focusAfterFrameIfForced(blockDefault: Boolean, index: Int, isForceEnable: Boolean, itemId: Int, initialSelectedId: Int?, screenStateListener: StbBaseListScreenStateListener, screenState: State<ListScreenState>, requester: FocusRequester) {
    // The checks below apply only when defaults are blocked or another grid index is selected. For
    // example, if blockDefault is false and currentSelectedGridIndex equals index, the checks are
    // skipped and focus is requested straight away.
    if (blockDefault || screenState.value.currentSelectedGridIndex != index) {
        // In that case forcing must be enabled and no focus helper may be set yet.
        if (!isForceEnable || screenState.value.focusHelper != null) return
        if (initialSelectedId == null || itemId != initialSelectedId) return
    }
    // With a null focusManager, the block step is skipped and focus is requested.
    val focusManager = screenStateListener.focusManager
    // The initial-focus block is one-shot: clear it and skip this request if it was set.
    focusManager?.apply {
        val wasBlockInitFocusEnable = isBlockInitFocusEnable
        isBlockInitFocusEnable = false
        if (wasBlockInitFocusEnable) {
            return
        }
    }
    // Any exception from requestFocus is swallowed, so an unattached requester does not fail the
    // launched effect.
    runCatching { requester.requestFocus() }
}
