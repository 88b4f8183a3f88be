package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.focusable
import androidx.compose.runtime.State
import androidx.compose.ui.composed
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.flow.SharedFlow

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_ui.compose.stb.base_rows.SelectedItem
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.AutoScrollParams
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbGlobalFakeFocusKeyHandler
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbKeyEventsEngine
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.LazyRowsState
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.RowsVerticalPositioning
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.StbRowsVerticalComponent
import com.tordanor.android.base_ui.compose.stb.horizontal_row.SelectedRowValues
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListPxDimensions
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController

import kotlinx.coroutines.CoroutineScope

/**
 * Content of the paging vertical rows: a full-size box that handles the key events
 * of the rows and hosts the preview above the rows and the rows themselves.
 */
@Composable
internal fun StbMainScreenComponentPaging(
    rowsComponentController: StbRowsVerticalComponentController,
    rowsState: LazyRowsState,
    externalRequester: FocusRequester,
    onExternalKeyAction: (KeyEvent) -> Boolean,
    isNeedSimulateUpByOkClick: (BaseIdEntity?) -> Boolean,
    scope: CoroutineScope,
    previewItem: @Composable ((KeyEvent) -> Unit, () -> State<*>, () -> SharedFlow<*>, () -> State<*>, (Boolean) -> Unit) -> Unit,
    contentItem: @Composable (StbVerticalRowsContentItemParams) -> Unit,
    getIsCarouselEnabled: (RowWrapper) -> Boolean,
    getAutoScrollParams: (RowWrapper) -> AutoScrollParams?,
    rowChildIndex: Int,
    getDimensions: (RowWrapper) -> MinaListPxDimensions,
    gradientStop: Dp,
    isPreviewFocusable: Boolean,
    verticalPositioning: RowsVerticalPositioning,
) {
    val controller = rowsComponentController
    val selectedValueProvider =
        remember { SelectedValueProvider(controller = controller, classId = 0) }

    val keyEventsEngine = remember { StbKeyEventsEngine(scope) }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .handleKeyEventsComposable(
                componentController = controller,
                onExternalKeyAction = onExternalKeyAction,
                requester = externalRequester,
                state = rowsState,
                mapOfFocusedItem = controller.focusItemsMap,
                sharedEvents = keyEventsEngine,
                isNeedSimulateUpByOkClick = isNeedSimulateUpByOkClick,
                onClick = { selectedValueProvider() == true },
            ).semantics { }
    ) {
        // The rows and the box's key handler (as sharedEvents) get the same remembered
        // keyEventsEngine, so both work on one instance. The engine and the classId 0 click
        // provider are remembered without keys, so they keep the first scope and controller across
        // recompositions.
        StbMainScreenComponentPreviewNew(controller, previewItem, keyEventsEngine)
        // Each callback is remembered and rebuilt only when the controller changes.
        val updateSelectedRowItem = remember(controller) {
            { item: SelectedItem -> controller.postEvent(RowsVerticalComponentEvent.UpdateSelectedGlobalItem(item)) }
        }
        val updateSelectedInternalRowItem = remember(controller) {
            { values: Any -> controller.postEvent(RowsVerticalComponentEvent.UpdateSelectedInternalItem(values as SelectedRowValues)) }
        }
        val getSelectedVerticalItemIndex = remember(rowsState) { { rowsState.internalStateFlow.value.position } }
        // The box's size is read on every execution, so a new size reaches the rows without
        // rebuilding any remembered callback.
        StbRowsVerticalComponent(
            updateSelectedRowItem,
            contentItem,
            maxHeight,
            updateSelectedInternalRowItem,
            keyEventsEngine::linkEvents,
            getSelectedVerticalItemIndex,
            rowsState,
            getIsCarouselEnabled,
            getAutoScrollParams,
            rowChildIndex,
            maxWidth,
            controller::linkComponentState,
            getDimensions,
            gradientStop,
            isPreviewFocusable,
            verticalPositioning,
        )
    }
}

/**
 * Takes the rows' focus through the requester, tells the controller when the rows hold real focus,
 * and hands the D-pad keys to the rows' key handler.
 */
private fun Modifier.handleKeyEventsComposable(
    componentController: StbRowsVerticalComponentController,
    onExternalKeyAction: (KeyEvent) -> Boolean,
    requester: FocusRequester,
    state: LazyRowsState,
    mapOfFocusedItem: Map<Int, FocusItemValues>,
    sharedEvents: StbKeyEventsEngine,
    isNeedSimulateUpByOkClick: (BaseIdEntity?) -> Boolean,
    onClick: () -> Boolean,
): Modifier = composed {
    val navBarController = LocalNavBarController.current
    val keyHandler = remember {
        StbGlobalFakeFocusKeyHandler(
            onExternalKeyAction, navBarController, requester, state, componentController, mapOfFocusedItem,
            sharedEvents, onClick, isNeedSimulateUpByOkClick,
        )
    }
    val focusListener = remember { FocusAndAutoScrollListener(componentController, 1) }
    focusRequester(requester)
        .onFocusChanged { focusListener(it) }
        .onKeyEvent(keyHandler)
        .focusable()
}
