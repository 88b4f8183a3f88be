/*
 * Lays out a vertical stack of rows as a lazy layout that keeps one selected row in view and
 * slides the other rows around it. Each composition rebuilds the content's item list from the
 * state data, and a remembered measure policy then reads the selected position from the state,
 * measures only rows within three indices of it, and works out where each one goes. Start
 * positions come from the previous placement snapshot kept by the positions provider, so a row
 * moves from its last visual position toward a new target through an Animatable offset. One of two
 * placement strategies is picked on every measure from the grid placement style of the current
 * screen state. The finished list goes to placeItems together with the animation controller.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.lazy.layout.LazyLayout
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasurePolicy
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.GridPlacementStyle
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.provideStubType
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.grids.list.AnimatedValue
import com.tordanor.android.base_ui.compose.stb.grids.list.AnimationController
import com.tordanor.android.base_ui.compose.stb.grids.list.CustomLazyRowsScopeImpl
import com.tordanor.android.base_ui.compose.stb.grids.list.ItemProvider
import com.tordanor.android.base_ui.compose.stb.grids.list.LazyLayoutItemContent
import com.tordanor.android.base_ui.compose.stb.grids.list.MeasuredItem
import com.tordanor.android.base_ui.compose.stb.grids.list.PlaceableInfo
import com.tordanor.android.base_ui.compose.stb.grids.list.PositionsProvider
import com.tordanor.android.base_ui.compose.stb.grids.list.placeItems
import kotlin.math.abs

/**
 * The height is converted once per composition into the pixel box height that every placement
 * target is measured against. The vertical positioning decides both the top offset given to the
 * positions provider and, in the default strategy, whether the selected row is centred.
 */
@Composable
internal fun CustomLazyRows(
    modifier: Modifier,
    state: LazyRowsState,
    content: CustomLazyRowsScopeImpl,
    height: Dp,
    spacing: Float,
    bottomOffset: Dp,
    isNeedSelectedOffsetFromBottom80dp: Boolean,
    verticalPositioning: RowsVerticalPositioning,
) {
    // todo spacing
    val scope = rememberCoroutineScope()
    // Created once with the composition's coroutine scope and the state, and handed to placeItems
    // on every layout pass.
    val animationController = remember { AnimationController(scope, state) }
    // Holding the content in a state lets the ItemProvider, which is created only once, read the
    // current item list through derivedStateOf.
    val customLazyScope = remember { mutableStateOf(content) }
    val data = state.data.value.content
    val contentItemProvider = content.contentItemProvider
    // The item list is cleared and refilled on every recomposition, so it always mirrors
    // state.data and never keeps rows from earlier data.
    content._items.clear()
    data.forEach { itemData -> content._items.add(LazyLayoutItemContent(itemData, contentItemProvider)) }
    // The stub is added after all data rows, so while isHasNext is true the item count is the data
    // size plus one.
    if (state.data.value.isHasNext) {
        // stub item at the end of the rows while more content can be loaded
        content._items.add(LazyLayoutItemContent(provideStubType(SourceDataType.StubType()), contentItemProvider))
    }
    // The holder is written after the list is rebuilt, so the derived items seen by the provider
    // include the stub.
    customLazyScope.value = content

    // Remembered without keys, so the same provider instance lives for the whole composition and
    // gets new items only through the derived state.
    val itemsProvider = remember {
        val perfectItemProvider =
            derivedStateOf { customLazyScope.value.items }
        return@remember ItemProvider(perfectItemProvider)
    }

    // Center uses a fixed dimen as the top offset, and Dynamic carries its own Dp value.
    val selectedItemOffsetFromTopPxManualDp = when (verticalPositioning) {
        RowsVerticalPositioning.Center -> appDimens.value40dp
        is RowsVerticalPositioning.Dynamic -> verticalPositioning.value
    }
    val pxFromTopContentOffset = appDimens.getPxByDpDensity(selectedItemOffsetFromTopPxManualDp)
    val offsetFromBottomPx = appDimens.getPxByDpDensity(bottomOffset)
    // The dimen from value 61 is turned into pixels and passed to the provider unrounded, unlike
    // the two offsets before it.
    val itemInitialOffsetFromBottomPx = appDimens.getPxByDpDensity(appDimens.getDpByValue(61f))
    // The keyless remember builds the provider from the first composition's offsets only; later
    // changes to bottomOffset or verticalPositioning do not rebuild it.
    val positionsProvider = remember {
        return@remember PositionsProvider(
            pxFromTopContentOffset.toInt(),
            offsetFromBottomPx.toInt(),
            itemInitialOffsetFromBottomPx,
        )
    }

    // A stable lambda always returns the same remembered provider, as LazyLayout expects a
    // provider lambda.
    val itemProviderLambda = remember { { itemsProvider } }
    val boxHeightPx = appDimens.getPxByDpDensity(height).toInt()
    // The policy is rebuilt only when one of these keys changes; other parameters are read inside
    // it as captured at that time.
    val measurePolicy = remember(
        itemsProvider,
        positionsProvider,
        state,
        boxHeightPx,
        isNeedSelectedOffsetFromBottom80dp,
        verticalPositioning,
        animationController,
    ) {
        object : LazyLayoutMeasurePolicy {

            override fun LazyLayoutMeasureScope.measure(
                constraints: Constraints,
            ): MeasureResult {
                val itemProvider = itemsProvider
                // The selected position, the previous position and the placement style all come
                // from this one snapshot of internalStateFlow.
                val screenState = derivedStateOf(structuralEqualityPolicy()) { state.internalStateFlow.value }

                val itemCounts = itemProvider.itemCount
                val selectedIndex = screenState.value.position

                // Maps item index to the accumulated top y of that item when every item is stacked
                // from zero. The map is held by the provider and lives across measure passes.
                val itemsCoordinates = itemProvider.itemCoordinates

                // only items around the selected one (+-3) are placed
                val measuredItems = if (itemsCoordinates.isEmpty()
                    || itemsCoordinates.size != itemProvider.itemCount
                ) {
                    // Keeps the placeables from the full pass so rows in the window are not
                    // measured a second time.
                    val itemsTempCoordinates = HashMap<Int, List<Placeable>>()
                    itemsCoordinates.clear()
                    var pxOffsetStart = 0
                    // Each index is measured with unbounded constraints and its top is the sum of
                    // all heights before it. Heights 200, 300 and 250 give tops 0, 200 and 500.
                    for (index in 0 until itemCounts) {
                        val measureResult = measure(index, constraints = Constraints())
                        itemsCoordinates[index] = pxOffsetStart
                        // Only the first placeable's height moves the running offset, so each
                        // item's height is taken from its first placeable.
                        pxOffsetStart += measureResult.first().measuredHeight
                        itemsTempCoordinates[index] = measureResult
                    }

                    val temp = ArrayList<MeasuredItem>()
                    // The window is selectedIndex-3 to selectedIndex+3 inclusive, so at most seven
                    // rows are measured and placed. With selectedIndex 1 it is indices 0 to 4,
                    // because negative keys do not exist.
                    val itemsToFillCoordinates = itemsCoordinates.filter {
                        it.key >= selectedIndex - 3 && it.key <= selectedIndex + 3
                    }

                    itemsToFillCoordinates.forEach { entry ->
                        val index: Int = entry.key
                        itemsTempCoordinates[index]?.let {
                            val iterableItem = MeasuredItem(
                                index = index,
                                yPosition = itemsCoordinates[index] ?: 0,
                                measuredHeight = it.first().measuredHeight,
                                placeables = it,
                            )
                            temp.add(iterableItem)
                        }
                    }

                    temp

                } else {
                    // The cached tops are reused as they are, and only the rows in the window are
                    // measured again.
                    val itemsPlaceablesArray = ArrayList<MeasuredItem>()
                    val itemsToCompose = itemsCoordinates.filter {
                        it.key >= selectedIndex - 3 && it.key <= selectedIndex + 3
                    }
                    itemsToCompose.forEach { indexEntry ->
                        val index: Int = indexEntry.key
                        val placeables = measure(index, constraints = Constraints())
                        val iterableItem = MeasuredItem(
                            index = index,
                            yPosition = itemsCoordinates[index] ?: 0,
                            measuredHeight = placeables.first().measuredHeight,
                            placeables = placeables,
                        )
                        itemsPlaceablesArray.add(iterableItem)
                    }
                    itemsPlaceablesArray
                }

                //---------define pxMeasured position Y for item
                val pxOffsetsList = if (measuredItems.isNotEmpty()) {
                    val currentScreenState = screenState.value
                    val selectedIndex = currentScreenState.position

                    val boxHeightPx = boxHeightPx.toFloat()
                    val prevMovementDirection = currentScreenState.prevSelectedPosition
                    // Rows found in this snapshot start from their last visual position, which is
                    // their y plus the current value of their translation animation.
                    val lastPlacementsSnapShot = positionsProvider.lastPlaceablesSnapShot

                    // Banner mode depends only on the first data item's content type; it changes
                    // the fractions and offsets used below.
                    val banner = state.data.value.content.firstOrNull()?.type?.contentType is CustomContentType.Banner

                    val itemsCount = itemsProvider.itemCount

                    // The previous style is read before the current one is stored, so the branches
                    // can tell whether the style just changed.
                    val prevKinopoiskStyle = positionsProvider.currentPlacementStyle
                    positionsProvider.currentPlacementStyle = currentScreenState.gridPlacementStyle

                    when {
                        // In this strategy the selected row is pinned a fixed distance above the
                        // bottom of the box, and its neighbours are pushed to set positions above
                        // and below.
                        currentScreenState.gridPlacementStyle == GridPlacementStyle.KinopoiskStyle -> {
                            // The gap between the selected row's bottom and the box bottom. With a
                            // box of 1000 px and no banner it is about 104 px. The provider's own
                            // offset is used only when the flag is set and there is exactly one
                            // item.
                            val deepLogicYOffsetToSelectedItemPx = when {
                                !isNeedSelectedOffsetFromBottom80dp || itemsCount != 1 -> when {
                                    banner && selectedIndex == 0 -> (boxHeightPx * 0.15729).toFloat()
                                    else -> (boxHeightPx * 0.10416).toFloat()
                                }
                                else -> positionsProvider.selectedOffsetFromBottomPx
                            }

                            // The amount of the next row that shows above the box bottom. With a
                            // box of 1000 px it is 125 px when the banner row is selected, 83.3 px
                            // otherwise, and 50 px when the flag is set and there is exactly one
                            // item.
                            val deepLogicPadding = when {
                                !isNeedSelectedOffsetFromBottom80dp || itemsCount != 1 -> when {
                                    banner && selectedIndex == 0 -> (boxHeightPx * 0.125).toFloat()
                                    else -> (boxHeightPx * 0.0833).toFloat()
                                }
                                else -> (boxHeightPx * 0.05).toFloat()
                            }

                            val coordinatesList = ArrayList<PlaceableInfo>(measuredItems.size)

                            for (item in measuredItems) {
                                val itemIndex = item.index
                                val itemHeightPx: Int = item.measuredHeight
                                val isSelectedItem = itemIndex == selectedIndex
                                val isPrevItemSelected = itemIndex == selectedIndex - 1
                                val isNextItemSelected = itemIndex == selectedIndex + 1
                                // Rows further up than the previous row are also matched here, but
                                // the when checks the selected row and the previous row first.
                                val isItemBeforePrev = itemIndex < selectedIndex
                                val isNextNextItemSelected = itemIndex == selectedIndex + 2

                                // check last pxOffset
                                val lastPlaceables = lastPlacementsSnapShot.firstOrNull { it.index == item.index }
                                var lastAnimatedValue: AnimatedValue = AnimatedValue()
                                var lastPxOffset: Float

                                when {
                                    // The target puts the selected row's bottom at the gap above
                                    // the box bottom. Box 1000, gap 104 and height 300 give 596.
                                    // With an earlier placement, the row starts where it was and
                                    // animates by the difference.
                                    isSelectedItem -> {
                                        // check if need open animation
                                        if (lastPlaceables != null) {
                                            lastPxOffset = lastPlaceables.y + lastPlaceables.translationValue.animatableValue.value
                                            val animatableTarget = (boxHeightPx - deepLogicYOffsetToSelectedItemPx) - itemHeightPx
                                            val targetPlacement = if (animatableTarget == lastPxOffset) 0f else animatableTarget - lastPxOffset
                                            lastAnimatedValue = AnimatedValue(Animatable(0f, Float.VectorConverter), targetPlacement)
                                        } else {
                                            lastPxOffset = (boxHeightPx - deepLogicYOffsetToSelectedItemPx) - itemHeightPx
                                        }
                                    }
                                    // The previous row's target is -itemHeight, just above the top
                                    // edge. It animates only while it was still below y 0;
                                    // otherwise it jumps straight to that target.
                                    isPrevItemSelected -> {
                                        if (lastPlaceables != null) {
                                            lastPxOffset = lastPlaceables.y + lastPlaceables.translationValue.animatableValue.value
                                            if (lastPxOffset > 0) {
                                                val animatableTarget = -itemHeightPx
                                                val fixedTarget = animatableTarget - lastPxOffset
                                                lastAnimatedValue = AnimatedValue(Animatable(0f, Float.VectorConverter), fixedTarget)
                                            } else {
                                                lastPxOffset = -itemHeightPx.toFloat()
                                            }
                                        } else {
                                            lastPxOffset = -itemHeightPx.toFloat()
                                        }
                                    }
                                    // Rows above the previous one are put a full box height above
                                    // the top and do not animate.
                                    isItemBeforePrev -> {
                                        lastPxOffset = -boxHeightPx
                                    }
                                    // The next row's top is brought to box height minus padding.
                                    // Both arms of the inner if work out to target minus last
                                    // offset, so the row moves exactly onto the target from either
                                    // side.
                                    isNextItemSelected -> {
                                        if (lastPlaceables != null) {
                                            lastPxOffset = lastPlaceables.y + lastPlaceables.translationValue.animatableValue.value
                                            val animatableTarget = (boxHeightPx - deepLogicPadding)
                                            val fixedTarget = if (lastPxOffset > animatableTarget) {
                                                animatableTarget - lastPxOffset
                                            } else {
                                                abs(animatableTarget - lastPxOffset)
                                            }
                                            lastAnimatedValue = AnimatedValue(Animatable(0f, Float.VectorConverter), fixedTarget)
                                        } else {
                                            lastPxOffset = (boxHeightPx - deepLogicPadding)
                                        }
                                    }
                                    // The row two below the selected one goes to boxHeight plus
                                    // its own height, below the bottom edge. It animates only if
                                    // it was still inside the box.
                                    isNextNextItemSelected -> {
                                        if (lastPlaceables != null) {
                                            lastPxOffset = lastPlaceables.y + lastPlaceables.translationValue.animatableValue.value
                                            if (lastPxOffset < boxHeightPx) {
                                                val customTarget =
                                                    (itemHeightPx + boxHeightPx) - lastPxOffset
                                                lastAnimatedValue = AnimatedValue(Animatable(0f, Float.VectorConverter), customTarget)
                                            } else {
                                                lastPxOffset = boxHeightPx + itemHeightPx.toFloat()
                                            }
                                        } else {
                                            lastPxOffset = boxHeightPx + itemHeightPx.toFloat()
                                        }
                                    }
                                    else -> {
                                        // make offset and placement logic for other items
                                        lastPxOffset = boxHeightPx
                                    }
                                }

                                // The last argument is the resting y, that is, the start offset
                                // plus the animation delta.
                                coordinatesList.add(
                                    PlaceableInfo(
                                        lastPxOffset,
                                        lastAnimatedValue,
                                        item.measuredHeight,
                                        item.placeables,
                                        item.index,
                                        (lastPxOffset + lastAnimatedValue.targetY).toInt(),
                                    )
                                )
                            }

                            coordinatesList
                        }
                        else -> {
                            // Copied into a local variable because the rules below may replace it
                            // for this pass only.
                            var contentPaddingTop = positionsProvider.contentPaddingTop
                            val internalContentPaddingTop = positionsProvider.internalContentPaddingTop

                            val selectedItem = measuredItems.firstOrNull { it.index == selectedIndex }
                            val lastSelectedPlaceable = lastPlacementsSnapShot.firstOrNull { it.index == selectedItem?.index }

                            // bottom of the item above the selected one, used as start position without a previous placement
                            val prevItemBottom: Int? =
                                if (prevMovementDirection == 0 && prevKinopoiskStyle != GridPlacementStyle.KinopoiskStyle) {
                                    val prevItem = measuredItems.firstOrNull { it.index == (selectedItem?.index ?: 0) - 1 }
                                    val bottom = (prevItem?.yPosition ?: 0) + (prevItem?.measuredHeight ?: 0)
                                    // The provider's paddings are added only on the first measure,
                                    // when no style was stored yet, and only under Dynamic
                                    // positioning.
                                    if (prevKinopoiskStyle == null && verticalPositioning is RowsVerticalPositioning.Dynamic) {
                                        bottom + (contentPaddingTop + internalContentPaddingTop)
                                    } else {
                                        bottom
                                    }
                                } else {
                                    null
                                }

                            // The selected index must be among the measured rows, otherwise this
                            // non-null assertion throws.
                            val focusedItem = selectedItem!!
                            val lastFocusedPlaceable = lastPlacementsSnapShot.firstOrNull { it.index == focusedItem.index }
                            // The start offset is the row's last visual y when it has one, else
                            // the previous row's bottom, else 0.
                            val lastPxOffset = if (lastFocusedPlaceable != null) {
                                lastFocusedPlaceable.y + lastFocusedPlaceable.translationValue.animatableValue.value
                            } else {
                                (prevItemBottom ?: 0).toFloat()
                            }

                            val focusedIndex = focusedItem.index
                            val focusedHeightPx = focusedItem.measuredHeight
                            // Row 0, and row 1 when the banner is shown, keep the provider's top
                            // padding unchanged.
                            if (focusedIndex != 0 && (!banner || focusedIndex != 1)) {
                                // The row stays where it is only when prevSelectedPosition is 0,
                                // the previous style was null or default, and the row still fits
                                // inside the box. Otherwise a new top is chosen.
                                if (prevMovementDirection != 0
                                    || (prevKinopoiskStyle != null && prevKinopoiskStyle != GridPlacementStyle.DefaultStyle)
                                    || !(focusedHeightPx + lastPxOffset < boxHeightPx)
                                ) {
                                    if (prevMovementDirection == 2 && prevMovementDirection > focusedIndex && banner) {
                                        contentPaddingTop = 0
                                    } else {
                                        val lastIndex = itemsCount - 1
                                        // Every row except the last one, or an only row, is
                                        // centred under Center positioning. Box 1000 and height
                                        // 300 give a top of 350. Dynamic keeps the provider's
                                        // padding.
                                        if (focusedIndex != lastIndex || itemsCount <= 1) {
                                            when (verticalPositioning) {
                                                is RowsVerticalPositioning.Center ->
                                                    contentPaddingTop = (boxHeightPx / 2f - focusedHeightPx / 2f).toInt()
                                                is RowsVerticalPositioning.Dynamic -> Unit
                                            }
                                        } else if (focusedHeightPx + lastPxOffset > boxHeightPx
                                            || boxHeightPx.toInt() - lastPxOffset < internalContentPaddingTop
                                            || focusedIndex == lastIndex
                                        ) {
                                            // The last row of several is aligned to the bottom.
                                            // Box 1000, height 300 and internal padding 40 give
                                            // 660.
                                            contentPaddingTop = (boxHeightPx - (focusedHeightPx + internalContentPaddingTop)).toInt()
                                        } else {
                                            contentPaddingTop = lastPxOffset.toInt()
                                        }
                                    }
                                } else {
                                    // The row keeps its current visual top, so no movement
                                    // happens.
                                    contentPaddingTop = lastPxOffset.toInt()
                                }
                            }

                            val selectedTarget = contentPaddingTop.toFloat()
                            // The selected row animates from its start offset to
                            // contentPaddingTop. A zero delta is used when the two are already
                            // equal.
                            val selectedPlaceable = PlaceableInfo(
                                lastPxOffset,
                                AnimatedValue(
                                    Animatable(0f, Float.VectorConverter),
                                    if (selectedTarget == lastPxOffset) 0f else selectedTarget - lastPxOffset,
                                ),
                                focusedItem.measuredHeight,
                                focusedItem.placeables,
                                focusedItem.index,
                                contentPaddingTop,
                            )

                            // Rows before the selected one are sorted by descending index, so each
                            // one is stacked directly above the row placed before it. Rows after
                            // it are sorted ascending and stack downwards.
                            val itemsBefore = measuredItems.filter { it.index < selectedIndex }.sortedByDescending { it.index }
                            val itemsAfter = measuredItems.filter { it.index > selectedIndex }.sortedBy { it.index }

                            // items above the selected one are stacked upwards from its top
                            var topPx = contentPaddingTop
                            val placeablesBefore = itemsBefore.map { item ->
                                var animatedValue = AnimatedValue()
                                val lastPlaceable = lastPlacementsSnapShot.firstOrNull { it.index == item.index }
                                // Each row above takes its own height plus the internal padding
                                // away from the running top. With a top of 350, padding 20 and
                                // heights 200 then 250, the tops are 130 and then -140.
                                topPx -= item.measuredHeight + internalContentPaddingTop
                                // A banner at index 0 is put just above the top edge and does not
                                // animate, whatever its last placement was.
                                val y = if (banner && item.index == 0) {
                                    (0 - item.measuredHeight).toFloat()
                                } else if (lastPlaceable != null) {
                                    val lastY = lastPlaceable.y + lastPlaceable.translationValue.animatableValue.value
                                    // The delta brings the row from its last visual y to its new
                                    // stacked top.
                                    animatedValue = AnimatedValue(Animatable(0f, Float.VectorConverter), topPx - lastY)
                                    lastY
                                } else {
                                    topPx.toFloat()
                                }
                                PlaceableInfo(y, animatedValue, item.measuredHeight, item.placeables, item.index, topPx)
                            }

                            // items below the selected one are stacked downwards from its bottom
                            var bottomPx = contentPaddingTop + focusedHeightPx
                            val placeablesAfter = itemsAfter.map { item ->
                                val lastPlaceable = lastPlacementsSnapShot.firstOrNull { it.index == item.index }
                                // Each row below starts one internal padding under the bottom of
                                // the row before it. The first one starts under the selected row's
                                // resting bottom.
                                val topY = bottomPx + internalContentPaddingTop
                                val y = if (lastPlaceable != null) {
                                    lastPlaceable.y + lastPlaceable.translationValue.animatableValue.value
                                } else if (lastSelectedPlaceable != null) {
                                    // A row appearing for the first time while the selected row
                                    // already had a placement starts at the box bottom when topY
                                    // is inside the box. When topY is below the box, it starts as
                                    // far below topY as topY is below the box bottom. Either way
                                    // it slides up into place.
                                    abs(boxHeightPx - topY) + topY
                                } else {
                                    topY.toFloat()
                                }
                                // Both arms give topY minus y, so the row always ends at topY.
                                val target = if (y > topY) topY - y else abs(topY - y)
                                // bottomPx moves to this row's bottom before the PlaceableInfo is
                                // built, so the last argument here is the row's bottom edge. This
                                // is what the next row below uses.
                                bottomPx = topY + item.measuredHeight
                                PlaceableInfo(
                                    y,
                                    AnimatedValue(Animatable(0f, Float.VectorConverter), target),
                                    item.measuredHeight,
                                    item.placeables,
                                    item.index,
                                    bottomPx,
                                )
                            }

                            // The order is the rows above from nearest to farthest, then the
                            // selected row, then the rows below in ascending order.
                            val coordinatesList = ArrayList<PlaceableInfo>()
                            coordinatesList.addAll(placeablesBefore)
                            coordinatesList.add(selectedPlaceable)
                            coordinatesList.addAll(placeablesAfter)
                            coordinatesList
                        }
                    }
                } else {
                    emptyList()
                }

                val maxWidth: Int = constraints.maxWidth
                val maxHeight: Int = constraints.maxHeight

                // The layout takes the full maximum size from the incoming constraints, whatever
                // the rows measured.
                return layout(
                    maxWidth,
                    maxHeight,
                ) {
                    // The offsets and animation deltas are handed to placeItems with the animation
                    // controller, which places the rows inside this layout.
                    positionsProvider.placeItems(this, pxOffsetsList, animationController)
                }
            }
        }
    }

    // clipToBounds hides rows whose offsets put them outside the box, such as those at -boxHeight
    // or below the bottom edge. A null prefetchState turns off LazyLayout prefetching.
    LazyLayout(
        itemProvider = itemProviderLambda,
        modifier = modifier.clipToBounds(),
        prefetchState = null,
        measurePolicy = measurePolicy,
    )
}
