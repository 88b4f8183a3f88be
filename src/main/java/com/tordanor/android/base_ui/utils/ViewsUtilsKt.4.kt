/*
 * Builds the set-top-box main screen pieces in Compose: a vertical stack of rows filled with
 * placeholder items, a focusable category column, a grid wrapper and a full-window description
 * popup. The rows component creates its placeholder list once and passes it, along with every
 * callback and the shared LazyRowsState, to listById inside CustomLazyRows. The category column
 * and the grid content both read LocalCustomFocusManager for key handling. StbTvMainScreenGrid
 * provides its own instance of that manager, so everything composed beneath it uses that instance
 * rather than any outer one.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.LocalCustomFocusManager
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.LazyRowsState
import com.tordanor.android.base_ui.compose.stb.grids.list.CustomLazyRowsScopeImpl
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import kotlinx.collections.immutable.PersistentList
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

@Composable
fun StbRowsVerticalComponent(
    updateSelectedRowItem: (Int) -> Unit,
    contentItem: @Composable (Any) -> Unit,
    rowsSpacing: Dp,
    updateSelectedInternalRowItemLambda: (ScrollStates) -> Unit,
    sharedEvents: KFunction1<InCarouselState, Unit>,
    getSelectedVerticalItemIndex: () -> Int,
    state: LazyRowsState,
    getIsCarouselEnabled: (Int) -> Boolean,
    getAutoScrollParams: (Int) -> Pair<Float, Long>,
    initialIndex: Int,
    itemSpacing: Dp,
    componentState: KFunction0<LocalRowState>,
    getDimensions: (Any?) -> Int,
) {
    // Placeholder items shown in every row until real content arrives
    val rowDto = remember {
        val list = ArrayList<Any>()
        // The list is built in remember with no keys, so it happens once and recomposition reuses
        // the same ListDto. Each stub holds its own position, so with a maximum of N items the
        // indexes run from 0 to N-1.
        for (index in 0 until ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW) {
            list.add(StubRowItem(index))
        }
        ListDto(list)
    }
    CustomLazyRows(
        modifier = Modifier.fillMaxSize(),
        state = state,
        CustomLazyRowsScopeImpl {
            // The same LazyRowsState goes to both CustomLazyRows and listById, so the container
            // and its rows read and move one shared scroll state.
            listById(
                rows = rowDto,
                componentState = componentState,
                getSelectedVerticalItemIndex = getSelectedVerticalItemIndex,
                getIsCarouselEnabled = getIsCarouselEnabled,
                getDimensions = getDimensions,
                updateViewState = updateSelectedRowItem,
                updateSelectedInternalRowItem = updateSelectedInternalRowItemLambda,
                sharedEvents = sharedEvents,
                getAutoScrollParams = getAutoScrollParams,
                contentItem = contentItem,
                state = state,
                initialIndex = initialIndex,
                sizeOfScrollItemSpacing = itemSpacing
            )
        },
        rowsSpacing,
        getAppDimens().value40dp,
        0
    )
}

@Composable
fun StbTvMainScreenCategories(
    modifier: Modifier,
    types: PersistentList<SourceDataType>,
    currentIndex: Int?,
    onAction: KFunction1<TvMainActions, Unit>
) {
    val categoriesFocusRequester = remember { FocusRequester() }
    val navBarController = LocalNavBarController.current
    // With a Unit key this runs only once, when the column enters composition. Focus is requested
    // only if the nav bar is not focused, so opening the screen does not take focus away from it.
    LaunchedEffect(Unit) {
        if (!navBarController.isNavBarFocused()) {
            categoriesFocusRequester.requestFocus()
        }
    }
    // Start the list at the selected category, or at the top when none matches
    val initialIndex = remember {
        // For example, with typeIds [3, 5, 8] and currentIndex 5 the result is 1. A null or
        // unmatched currentIndex gives -1, which becomes 0. Because this is remembered with no
        // keys, later changes to currentIndex do not change the starting index.
        types.indexOfFirst { currentIndex != null && it.typeId == currentIndex }.let { if (it == -1) 0 else it }
    }
    // initialFirstVisibleItemIndex only takes effect when the state is first created.
    val lazyRowsState = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex)
    val lastFocusRequester = remember { mutableStateOf<FocusRequester?>(null) }
    // Loss of focus is ignored, so the value keeps pointing at the last focused item after focus
    // leaves the column.
    val updateLastFocusRequester: (Boolean, FocusRequester) -> Unit = { isFocused, requester ->
        if (isFocused) lastFocusRequester.value = requester
    }
    val localCustomFocusManager = LocalCustomFocusManager.current

    LazyColumn(
        modifier = modifier
            .focusRequester(categoriesFocusRequester)
            .onKeyEvent { localCustomFocusManager.onKeyEvent(it) }
            .focusRestorer {
                // When focus comes back into the column it returns to that item. Before any item
                // has been focused, the default requester is used instead.
                lastFocusRequester.value ?: FocusRequester.Default
            },
        state = lazyRowsState,
        contentPadding = PaddingValues(vertical = getAppDimens().value137dp),
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value28dp),
        horizontalAlignment = Alignment.Start
    ) {
        items(types) { type ->
            StbTvMainScreenCategoryItem(
                type = type,
                isSelected = currentIndex != null && type.typeId == currentIndex,
                onAction = onAction,
                updateLastFocusRequester = updateLastFocusRequester
            )
        }
    }
}

@Composable
fun StbTvMainScreenGrid(
    state: TvMainUiState.ContentGridType,
    onAction: KFunction1<TvMainActions, Unit>,
    onExternalKeyEvents: (KeyEvent?) -> Unit
) {
    // remember keeps a single manager for as long as the grid stays in composition, so key
    // handling state is not reset on recomposition.
    val localCustomFocusManager = remember { CustomFocusManager(true) }
    CompositionLocalProvider(LocalCustomFocusManager provides localCustomFocusManager) {
        StbTvMainScreenGridContent(state, onAction, onExternalKeyEvents)
    }
}

@Composable
fun StbTvShowPlayerExpandedDescriptionPopup(
    onCloseExpandedDescriptionLambda: () -> Unit,
    stars: String,
    directors: String,
    description: String,
    name: String,
    label: String
) {
    Popup(
        popupPositionProvider = object : PopupPositionProvider {
            // Returning zero places the popup at the window's top-left corner, whatever the anchor
            // bounds or content size.
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset = IntOffset.Zero
        },
        onDismissRequest = onCloseExpandedDescriptionLambda,
        properties = PopupProperties(focusable = true)
    ) {
        // A focusable popup receives key input. The same close lambda serves both dismiss requests
        // and the content's own close action. The arguments are passed in a different order than
        // this function's parameters.
        StbTvShowPlayerExpandedDescriptionContent(name, label, stars, directors, description, onCloseExpandedDescriptionLambda)
    }
}
