/*
 * Draws a titled, single-row horizontal grid whose height leaves room above and below each item,
 * and reports scroll-state changes to a row controller. StbBaseHorizontalFakeFocusableRow adds an
 * optional title and hands every argument to StbBaseHorizontalFakeRowContent. The content derives
 * the row height and the vertical padding from the item height, then calls contentItem once per
 * data element. Only the element at selectedItemIndex is marked focused, and only while the row
 * itself is focused.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseHorizontalRowItemStateController
import kotlin.reflect.KFunction

@Composable
fun ScrollingListener(isScrolling: () -> Boolean, controller: StbBaseHorizontalRowItemStateController) {
    // Keyed on the current Boolean, so the effect runs again only when the value flips;
    // recomposing with an unchanged value does not call the controller again.
    LaunchedEffect(isScrolling()) {
        controller.onScrollStateChanged(isScrolling())
    }
}

@Composable
fun StbBaseHorizontalFakeFocusableRow(
    items: ListDto<*>,
    contentItem: @Composable (Any?, Int, Boolean, Dp, () -> Int, Int) -> Unit,
    state: LazyGridState,
    itemHeight: Dp,
    name: String,
    componentStateProperty: KFunction<*>,
    selectedItemSharedLambda: (Any?) -> Unit,
    previewContent: @Composable (Any?, Any?, Any?, Any?) -> Unit,
    click: (Any?, Int) -> Unit,
    isCentered: Boolean,
    isFocused: Boolean,
    hasStartPadding: Boolean,
    isPreviewEnabled: Boolean,
    rowWidth: Dp,
    endPadding: Dp,
    selectedItemIndex: Int
) {
    Column {
        // With an empty name no title is drawn, and the grid sits at the top of the column.
        if (name.isNotEmpty()) {
            StbTextTitle1Bold(
                name,
                getAppColors().textAndIcons.primary,
                modifier = Modifier.padding(start = getAppDimens().defaultPaddingLike168)
            )
        }
        StbBaseHorizontalFakeRowContent(
            items,
            contentItem,
            state,
            itemHeight,
            componentStateProperty,
            selectedItemSharedLambda,
            previewContent,
            click,
            isCentered,
            isFocused,
            hasStartPadding,
            isPreviewEnabled,
            rowWidth,
            endPadding,
            selectedItemIndex
        )
    }
}

@Composable
fun StbBaseHorizontalFakeRowContent(
    items: ListDto<*>,
    contentItem: @Composable (Any?, Int, Boolean, Dp, () -> Int, Int) -> Unit,
    state: LazyGridState,
    itemHeight: Dp,
    componentStateProperty: KFunction<*>,
    selectedItemSharedLambda: (Any?) -> Unit,
    previewContent: @Composable (Any?, Any?, Any?, Any?) -> Unit,
    click: (Any?, Int) -> Unit,
    isCentered: Boolean,
    isFocused: Boolean,
    hasStartPadding: Boolean,
    isPreviewEnabled: Boolean,
    rowWidth: Dp,
    endPadding: Dp,
    selectedItemIndex: Int
) {
    val data = items.data
    // This is the item height as a plain number, scaled by ten percent. For example, 300dp gives
    // 30 and 500dp gives 50.
    val tenPercentOfHeight = remember(itemHeight) { 0.1f * itemHeight.value }
    val value40dp = getAppDimens().value40dp
    // vertical room for the focused item, at least 40dp
    val verticalSpace = remember(tenPercentOfHeight, value40dp) { if (tenPercentOfHeight < value40dp.value) value40dp.value else tenPercentOfHeight }
    // The item height plus the vertical room. Example: 300dp items get max(30, 40) = 40, so the
    // row is 340dp tall.
    val rowHeight = remember(itemHeight, verticalSpace) { itemHeight.value + verticalSpace }
    // Remembered with no key, this lambda reads the index only when called. It keeps reading the
    // state passed on the first composition.
    val firstVisibleIndexProvider: () -> Int = remember { { state.firstVisibleItemIndex } }
    // Also remembered with no key, so the hash stays that of the first state even if a different
    // state is passed later.
    val rowHash = remember { state.hashCode() }
    val value12dp = getAppDimens().value12dp
    val modifier = Modifier.width(rowWidth).height(rowHeight.dp).testTag("horizontal_grid")
    val horizontalArrangement = if (isCentered) {
        Arrangement.Center
    } else {
        Arrangement.spacedBy(getAppDimens().value16dp)
    }
    // The room is split evenly top and bottom. With 40 that is 20 each, so the 340dp row leaves
    // exactly 300dp for the item.
    val verticalPadding = verticalSpace / 2
    val startPadding = if (hasStartPadding) getAppDimens().defaultPaddingLike168 else 0.dp
    // A horizontal grid with one fixed row behaves as a single scrolling row; Arrangement.Bottom
    // places each item on the bottom edge of that row.
    LazyHorizontalGrid(
        rows = GridCells.Fixed(1),
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(
            start = startPadding,
            top = verticalPadding.dp,
            end = endPadding,
            bottom = verticalPadding.dp
        ),
        horizontalArrangement = horizontalArrangement,
        verticalArrangement = Arrangement.Bottom
    ) {
        // An item gets true only when the whole row is focused and its index equals
        // selectedItemIndex. With the row unfocused, every item gets false.
        items(data.size) { index ->
            contentItem(
                data[index],
                index,
                isFocused && index == selectedItemIndex,
                value12dp,
                firstVisibleIndexProvider,
                rowHash
            )
        }
    }
}
