/*
 * Draws a vertical list of horizontal rows through CustomLazyRows, with per-row scroll and
 * selection state. For each RowWrapper it creates two scroll states: a MinaListState and a
 * LazyGridState. A flag read once per row picks which one the scroll lambdas use. A
 * StbMainScreenVerticalComponentInternalController is built from those lambdas, the shared
 * key-event flow and the component-state flow. While the row is composed, the controller tracks
 * focus and scrolling, and on disposal its selected index is written back into saveable state.
 * Stub rows show a placeholder fake-focusable row; all other rows are handed to the caller's
 * contentItem.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.base_rows.SelectedItem
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.AutoScrollParams
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.ComponentStateNew
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.LocalVerticalRowsController
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbMainScreenVerticalComponentInternalController
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.grids.list.CustomLazyRowsScopeImpl
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListPxDimensions
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListState
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbBaseMinaListFakeFocusableRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.reflect.KFunction0

/**
 * Items that are not RowWrapper render nothing. Each remaining row keeps its own index, dimensions
 * and scroll states, remembered on its first composition.
 */
@Composable
fun StbRowsVerticalComponent(
    updateSelectedRowItem: (SelectedItem) -> Unit,
    contentItem: @Composable (StbVerticalRowsContentItemParams) -> Unit,
    rowSpacing: Dp,
    updateSelectedInternalRowItemLambda: (Any) -> Unit,
    sharedEvents: () -> Flow<KeyEvent>,
    getSelectedVerticalItemIndex: () -> Int,
    state: LazyRowsState,
    getIsCarouselEnabled: (RowWrapper) -> Boolean,
    getAutoScrollParams: (RowWrapper) -> AutoScrollParams?,
    selectedItemIndex: Int,
    innerRowSpacing: Dp,
    componentState: KFunction0<Flow<ComponentStateNew>>,
    getDimensions: (RowWrapper) -> MinaListPxDimensions,
    contentPadding: Dp,
    isLooped: Boolean,
    positioning: RowsVerticalPositioning,
) {
    //TODO check for unnecessary recompositions from state
    val dto = remember { ListDto(generateStubItems()) }
    // The list gets the row spacing, a fixed 0f, the content padding, the looping flag and the
    // positioning. The per-row content is built by the lambda below.
    CustomLazyRows(
        Modifier
            .fillMaxSize()
            .testTag("stb_vertical_list"),
        state,
        CustomLazyRowsScopeImpl { vmItem, verticalRowIndex ->
            if (vmItem !is RowWrapper) return@CustomLazyRowsScopeImpl

            // only the currently selected vertical row restores the selected item index
            val verticalItemIndex = rememberSaveable {
                mutableIntStateOf(if (getSelectedVerticalItemIndex() == verticalRowIndex) selectedItemIndex else 0)
            }

            // Dimensions are remembered once per row, so a later getDimensions result does not
            // affect a row already composed.
            val dimensions = remember { getDimensions(vmItem) }
            val startXOffset = remember {
                // The x offset is the item index times the item width plus start padding. For
                // example, width 200, padding 16 and index 3 give x = 648. It is remembered, so it
                // keeps the index from first composition.
                Offset(((dimensions.itemWidth + dimensions.startPadding) * verticalItemIndex.intValue).toFloat(), 0f)
            }
            // This flag is fixed at first composition, so the lambdas below keep using the same
            // scroll state for the row's lifetime.
            val isUseBaseState = remember { getIsCarouselEnabled(vmItem) }
            // The provider ignores its argument and always returns the same remembered start
            // offset.
            val startXOffsetProvider = remember { { _: Any? -> startXOffset } }
            val minaState = remember { MinaListState(verticalItemIndex.intValue, startXOffsetProvider) }
            val baseState = rememberLazyGridState(verticalItemIndex.intValue)

            // The lambda reads live state on each call, so the controller sees the current scroll
            // activity and not a snapshot.
            val isScrollActive = remember<() -> Boolean> {
                {
                    if (isUseBaseState) {
                        baseState.isScrollInProgress
                    } else {
                        // Any exception while reading the mina translation is treated as "not
                        // scrolling".
                        try {
                            minaState.minaBoxState.translateX.isRunning
                        } catch (e: Exception) {
                            false
                        }
                    }
                }
            }
            // The count comes from the grid's layout info or from the mina state, following the
            // same flag as isScrollActive.
            val totalCount = remember<() -> Int> {
                { if (isUseBaseState) baseState.layoutInfo.totalItemsCount else minaState.totalItemsCount }
            }
            // Each call launches a separate coroutine in the given scope. Nothing cancels an
            // earlier animation before the new one starts.
            val scrollTo = remember<(Int, CoroutineScope) -> Unit> {
                { index, coroutineScope ->
                    coroutineScope.launch {
                        if (isUseBaseState) {
                            baseState.animateScrollToItem(index)
                        } else {
                            val minaBoxState = minaState.minaBoxState
                            // This asks the position provider for the offset that puts the item at
                            // the center alignment, starting from the current translation.
                            // animateTo then moves both axes there.
                            val offset = minaBoxState.positionProvider.getOffset(
                                index,
                                Alignment.Center,
                                0f,
                                0f,
                                minaBoxState.translateX.value,
                                minaBoxState.translateY.value,
                            )
                            minaBoxState.animateTo(offset.x, offset.y)
                        }
                    }
                }
            }

            // selectedIndex, isCarouselEnabled and autoScrollParams are read on every composition.
            // The controller, however, is created inside remember and only takes their first
            // values.
            val selectedIndex = verticalItemIndex.intValue
            val isCarouselEnabled = getIsCarouselEnabled(vmItem)
            val autoScrollParams = getAutoScrollParams(vmItem)
            // The check is made at call time against the rows state flow. For example, position 4
            // and row index 2 give true.
            val isNeedHideOther = remember { { _: Any? -> state.internalStateFlow.value.position > verticalRowIndex } }

            val scope = rememberCoroutineScope()
            // The controller holds this row's scope, so coroutines it launches end when the row
            // leaves composition.
            val integralRowState = remember {
                StbMainScreenVerticalComponentInternalController(
                    scope, componentState, verticalRowIndex, selectedIndex,
                    sharedEvents, isScrollActive, totalCount, isCarouselEnabled, scrollTo, autoScrollParams,
                    vmItem, updateSelectedRowItem, isNeedHideOther,
                )
            }

            // Keyed on Unit, the effect runs once each time the row enters composition.
            DisposableEffect(Unit) {
                // The row follows the rows' focus state and key events while it is composed.
                integralRowState.launch()
                // Writing back the controller's last selected index stores the user's position in
                // the row's saveable state.
                onDispose { verticalItemIndex.intValue = integralRowState.selectedIndex.intValue }
            }

            val rowModifier = remember {
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            }
            // The row receives this bound reference so it can attach its own internal state to the
            // controller.
            val linkInternalState = integralRowState::linkInternalState
            val rowsController = LocalVerticalRowsController.current
            val rowId = vmItem.id

            // Alpha is looked up per row id through LocalVerticalRowsController inside composed.
            // The semantics report the row at index verticalRowIndex, column 0, each with span 1.
            val verticalInnerRowItemModifier = rowModifier
                .composed { alpha(rowsController.getRowAlpha(rowId)) }
                .semantics { collectionItemInfo = CollectionItemInfo(verticalRowIndex, 1, 0, 1) }

            Box(
                modifier = verticalInnerRowItemModifier,
                contentAlignment = Alignment.TopStart,
            ) {
                // For stub rows, the card size comes from the style's poster orientation and size,
                // the Vod content type and the screen height in dp.
                if (vmItem.type is SourceDataType.StubType) {
                    val cardSize = getStbCardSizeByOrientationAndSize(vmItem.type.style.posterOrientation, vmItem.type.style.posterSize, CustomContentType.Vod, LocalConfiguration.current.screenHeightDp)
                    // The placeholder row shares minaState with the controller. The controller can
                    // therefore drive its scrolling just as it drives a real row.
                    StbBaseMinaListFakeFocusableRow(
                        dto,
                        { _, _, _, _, _, _ -> },
                        minaState,
                        cardSize.height,
                        "",
                        linkInternalState,
                        updateSelectedInternalRowItemLambda,
                        { _, _, _, _ -> },
                        { _, _ -> },
                        false,
                        true,
                        true,
                        false,
                        innerRowSpacing,
                        0.dp,
                        dimensions,
                        "",
                        vmItem.type.style,
                        verticalRowIndex,
                    )
                } else {
                    // Both minaState and baseState are passed in, so contentItem can use either
                    // one.
                    contentItem(
                        StbVerticalRowsContentItemParams(
                            vmItem,
                            dimensions,
                            minaState,
                            linkInternalState,
                            updateSelectedInternalRowItemLambda,
                            innerRowSpacing,
                            baseState,
                            verticalRowIndex,
                        ),
                    )
                }
            }
        },
        rowSpacing,
        0f,
        contentPadding,
        isLooped,
        positioning,
    )
}

/**
 * Each entity's id equals its position, so ids run from 0 up to MAX_ITEMS_IN_HOME_PAGE_ROW minus
 * one.
 */
private fun generateStubItems(): List<BaseIdEntity> =
    mutableListOf<BaseIdEntity>().apply {
        // If the constant is zero or less, repeat does nothing and the list stays empty.
        repeat(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW) { index ->
            add(
                object : BaseIdEntity {
                    override val id: Int = index
                },
            )
        }
    }
