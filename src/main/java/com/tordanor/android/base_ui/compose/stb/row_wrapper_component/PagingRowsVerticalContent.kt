package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.semantics.semantics

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbKeyEventsEngine
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.LazyRowsState
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.RowsVerticalPositioning

import kotlinx.coroutines.CoroutineScope

/**
 * Content of the paging vertical rows: a full-size box that handles the key events
 * of the rows and hosts the rows themselves.
 */
internal fun pagingRowsVerticalContent(
    controller: StbRowsVerticalComponentController,
    state: LazyRowsState,
    requester: FocusRequester,
    onExternalKeyAction: (KeyEvent) -> Boolean,
    isNeedSimulateUpByOkClick: (KeyEvent) -> Boolean,
    scope: CoroutineScope,
    content: @Composable (BaseNameEntity, Int, Int, Boolean, Modifier) -> Unit,
    header: @Composable (BaseNameEntity) -> Unit,
    onClick: (BaseNameEntity) -> Unit,
    onScroll: (Boolean) -> Unit,
    itemCount: Int,
    onFocus: (BaseNameEntity) -> Unit,
    itemSpacing: Float,
    isPreviewVisible: Boolean,
    positioning: RowsVerticalPositioning,
): @Composable () -> Unit = {
    val selectedValueProvider =
        remember { SelectedValueProvider(controller = controller, classId = 0) }

    val keyEventsEngine = remember { StbKeyEventsEngine(scope) }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .handleKeyEventsComposable(
                componentController = controller,
                onExternalKeyAction = onExternalKeyAction,
                requester = requester,
                state = state,
                mapOfFocusedItem = controller.focusItemsMap,
                sharedEvents = keyEventsEngine,
                isNeedSimulateUpByOkClick = isNeedSimulateUpByOkClick,
                onClick = selectedValueProvider,
                scrollingListener = { index: Int, offset: Int ->
                    state.requestScrollToItem(index, offset)
                },
            ).semantics { }
    ) {
        // The rows and the box's key handler (as sharedEvents) get the same remembered
        // keyEventsEngine, so both work on one instance. The engine and the classId 0 click
        // provider are remembered without keys, so they keep the first scope and controller across
        // recompositions. Scroll requests from key handling go straight to requestScrollToItem
        // with the given index and offset.
        PagingRowsContentFunction(
            controller,
            content,
            keyEventsEngine,
            header,
            state,
            onClick,
            onScroll,
            itemCount,
            onFocus,
            itemSpacing,
            isPreviewVisible,
            positioning
        )
    }
}
