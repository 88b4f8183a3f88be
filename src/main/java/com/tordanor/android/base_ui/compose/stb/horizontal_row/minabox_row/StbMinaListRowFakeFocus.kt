/*
 * Builds horizontally scrolling rows of cards for a TV UI, either from a fixed list or from a
 * paging source, each optionally topped by a title and subtitle header. The outer row functions
 * stack the header over a content function, which sizes the row, prepares a per-item update map
 * and hands MinaList a remembered item lambda. Every card goes through ViewportItem, which keeps
 * one item state controller per item id and reads an int state from the shared map, so the
 * screen's updater can recompose a single card by bumping that id's counter. The map is filled up
 * front for fixed lists and by each card when it first composes.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.collection.mutableScatterMapOf
import androidx.collection.MutableScatterMap
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import com.tordanor.android.base_ui.compose.stb.horizontal_row.InternalItemState
import com.tordanor.android.base_ui.compose.stb.horizontal_row.SelectedRowValues
import kotlin.reflect.KFunction0
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardBorder
import androidx.tv.material3.CardColors
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import androidx.tv.material3.Glow
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Regular
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.getDefaultFocusedCardBorder
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseHorizontalRowItemStateController
import kotlin.reflect.KFunction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Row with a header and a horizontally scrolling list of items.
 */
@Composable
fun <T : BaseIdEntity> StbBaseMinaListFakeFocusableRow(
    items: ListDto<T>,
    contentItem: @Composable (T, State<Boolean>, Int, State<Boolean>, State<Boolean>, MutableInteractionSource) -> Unit,
    state: MinaListState,
    baseSize: Dp,
    name: String,
    componentStateProperty: KFunction<*>,
    selectedItemSharedLambda: (SelectedRowValues) -> Unit,
    previewContent: @Composable (Any?, Any?, Any?, Any?) -> Unit,
    click: (T, Int) -> Unit,
    isFixedWidth: Boolean,
    hasStartPadding: Boolean = true,
    isSelected: Boolean = false,
    isFocusable: Boolean,
    itemWidth: Dp,
    horizontalPadding: Dp = appDimens.defaultPaddingLike168.dp,
    dimensions: MinaListPxDimensions,
    subtitle: String,
    style: Style,
    index: Int,
) {
    // With a fixed width the column is clamped to itemWidth and the row content is centered inside
    // it; otherwise both take their natural size.
    Column(modifier = if (isFixedWidth) Modifier.width(itemWidth) else Modifier) {
        BasicRowHeaderComponent(title = name, subtitle = subtitle)

        // horizontalPadding becomes the row's end content padding, while the start padding is
        // chosen inside from isSelected.
        StbBaseMinaListFakeRowContent(
            items = items,
            contentItem = contentItem,
            state = state,
            baseSize = baseSize,
            componentStateProperty = componentStateProperty,
            selectedItemSharedLambda = selectedItemSharedLambda,
            previewContent = previewContent,
            click = click,
            hasStartPadding = hasStartPadding,
            isSelected = isSelected,
            isFocusable = isFocusable,
            itemWidth = itemWidth,
            rowPadding = horizontalPadding,
            dimensions = dimensions,
            modifier = if (isFixedWidth) Modifier.align(Alignment.CenterHorizontally) else Modifier,
            style = style,
            index = index,
        )
    }
}

@Composable
fun BasicRowHeaderComponent(title: String, subtitle: String) {
    // Empty strings skip their text entirely, so a row with neither title nor subtitle spends no
    // height on a header.
    if (title.isNotEmpty()) {
        StbTextTitle1Bold(
            text = title,
            color = appColors.textAndIcons.primary,
            modifier = Modifier.padding(
                start = appDimens.defaultPaddingLike168.dp,
            ),
        )
    }

    // The subtitle is clipped to one line and uses the title's start padding so both texts line
    // up.
    if (subtitle.isNotEmpty()) {
        StbTextTitle2Regular(
            modifier = Modifier.padding(
                start = appDimens.defaultPaddingLike168.dp,
            ),
            text = subtitle,
            color = appColors.textAndIcons.primary,
            maxLines = 1,
        )
    }
}

@Composable
internal fun ScrollingListener(isScrolling: () -> Boolean, controller: StbBaseHorizontalRowItemStateController) {
    // The effect is keyed on the value read during composition, so it restarts each time
    // composition sees the flag flip, and the action reads fresh values through the lambda; an
    // unchanged value leaves the running effect alone.
    LaunchedEffect(isScrolling()) {
        ScrollingListenerAction(isScrolling, controller).invoke()
    }
}

@Composable
internal fun <T : BaseIdEntity> StbBaseMinaListFakeRowContent(
    items: ListDto<T>,
    contentItem: @Composable (T, State<Boolean>, Int, State<Boolean>, State<Boolean>, MutableInteractionSource) -> Unit,
    state: MinaListState,
    baseSize: Dp,
    componentStateProperty: KFunction<*>,
    selectedItemSharedLambda: (SelectedRowValues) -> Unit,
    previewContent: @Composable (Any?, Any?, Any?, Any?) -> Unit,
    click: (T, Int) -> Unit,
    hasStartPadding: Boolean = true,
    isSelected: Boolean = false,
    isFocusable: Boolean,
    itemWidth: Dp,
    rowPadding: Dp,
    dimensions: MinaListPxDimensions,
    modifier: Modifier = Modifier,
    style: Style? = null,
    index: Int,
) {
    // A tenth of the base size, remembered without keys; example: baseSize 400dp gives 40dp.
    val equalizeOffset = remember { baseSize * 0.1f }
    // The style picks a floor for the extra row height from poster orientation and size; without a
    // style the floor is value24dp, the same floor the paging row always uses.
    val thumbHeight: Dp = if (style != null) {
        if (style.posterOrientation == PosterOrientation.Horizontal) {
            when (style.posterSize) {
                PosterSize.L -> appDimens.value64dp
                PosterSize.M -> appDimens.value56dp
                PosterSize.S -> appDimens.value48dp
            }
        } else {
            when (style.posterSize) {
                PosterSize.L -> appDimens.value80dp
                PosterSize.M -> appDimens.value72dp
                PosterSize.S -> appDimens.value64dp
            }
        }
    } else {
        appDimens.value24dp
    }
    // The larger of the tenth and the floor, remembered without keys, so the row height keeps the
    // baseSize and style of the first composition. Example: 40dp against a smaller floor stays
    // 40dp, giving rowSize 440dp.
    val equalizer = remember {
        equalizeOffset.coerceAtLeast(thumbHeight)
    }
    val rowSize = remember {
        baseSize + equalizer
    }

    // One check object per row, passed to every card as hasInvisibleItemsOnStart and watched by
    // each card's ScrollingListener.
    val onStateChanged = remember { TranslateXRunningCheck(state) }
    // The state's hash is taken once and handed to each card's controller as stateHash.
    val hash = remember {
        state.hashCode()
    }
    val rowModifier = Modifier
        .width(itemWidth)
        .height(rowSize)
        .then(modifier)
        .testTag("horizontal_grid")

    // One state per item id, so that an update of a single item recomposes only its card
    val updateScopeMap = remember {
        // Ids of -1 and see-all entries get no prefilled counter; ViewportItem still creates and
        // registers one for them when they compose.
        mutableScatterMapOf<Int, MutableIntState>().apply {
            items.data.forEach {
                if (it.id != -1 && it !is BaseSeeAll) {
                    this[it.id] = mutableIntStateOf(0)
                }
            }
        }
    }
    val itemUpdater = LocalUiUpdater.current
    // Restarts whenever a new items object arrives, handing the action the current updater and
    // this row's map.
    LaunchedEffect(items) {
        StbBaseMinaListFakeRowContentAction(items, itemUpdater, updateScopeMap).invoke()
    }

    // Half the extra height goes above and half below the cards, so with equalizer 40dp each side
    // gets 20dp and the cards sit centered in the taller row.
    val sizeDiff = equalizer / 2
    // Only a selected row is indented at its start; an unselected row starts flush at 0dp.
    val startPadding = if (isSelected) {
        appDimens.defaultPaddingLike168.dp
    } else {
        0.dp
    }
    // Remembered without keys so MinaList always receives one lambda instance; it keeps the
    // callbacks and row index of the first composition, and the item arriving as Any? is cast
    // unchecked to T.
    val content = remember<@Composable (Int, Any?) -> Unit> {
        { itemIndex, item ->
            ViewportItem(
                item = item as T,
                index = itemIndex,
                updateScopeMap = updateScopeMap,
                content = contentItem,
                previewContent = previewContent,
                click = click,
                componentStateProperty = componentStateProperty,
                selectedItemSharedLambda = selectedItemSharedLambda,
                hasInvisibleItemsOnStart = onStateChanged,
                stateHash = hash,
                rowIndex = index,
            )
        }
    }
    // PaddingValues order is start, top, end, bottom: start from isSelected, end from rowPadding,
    // top and bottom from sizeDiff.
    MinaList(
        modifier = rowModifier,
        items = items,
        dimensions = dimensions,
        state = state,
        itemContent = content,
        contentPadding = PaddingValues(startPadding, sizeDiff, rowPadding, sizeDiff),
    )
}

@Composable
internal fun <T : BaseIdEntity> StbBaseMinaListFakeFocusableRowPaging(
    source: PagingSourceImpl<T>,
    contentItem: @Composable (T, State<Boolean>, Int, State<Boolean>, State<Boolean>, MutableInteractionSource) -> Unit,
    state: MinaListState,
    baseSize: Dp,
    name: String,
    componentStateProperty: KFunction<*>,
    selectedItemSharedLambda: (SelectedRowValues) -> Unit,
    previewContent: @Composable (Any?, Any?, Any?, Any?) -> Unit,
    click: (T, Int) -> Unit,
    itemWidth: Dp,
    rowPadding: Dp,
    dimensions: MinaListPxDimensions,
    subtitle: String,
    index: Int,
    customHeader: (@Composable () -> Unit)? = null,
    stubItem: T,
    topItem: T? = null,
    startPadding: Dp = appDimens.defaultPaddingLike168.dp,
) {
    // Unlike the fixed-list row, this column always takes itemWidth.
    Column(modifier = Modifier.width(itemWidth)) {
        // A custom header replaces the default one, in which case name and subtitle are not shown.
        if (customHeader != null) {
            customHeader()
        } else {
            BasicRowHeaderComponent(title = name, subtitle = subtitle)
        }

        StbBaseMinaListFakeRowContentPaging(
            pagingSource = source,
            contentItem = contentItem,
            state = state,
            baseSize = baseSize,
            componentStateProperty = componentStateProperty,
            selectedItemSharedLambda = selectedItemSharedLambda,
            previewContent = previewContent,
            click = click,
            itemWidth = itemWidth,
            rowPadding = rowPadding,
            dimensions = dimensions,
            index = index,
            stub = stubItem,
            topItem = topItem,
            startPadding = startPadding,
        )
    }
}

@Composable
internal fun <T : BaseIdEntity> StbBaseMinaListFakeRowContentPaging(
    pagingSource: PagingSourceImpl<T>,
    contentItem: @Composable (T, State<Boolean>, Int, State<Boolean>, State<Boolean>, MutableInteractionSource) -> Unit,
    state: MinaListState,
    baseSize: Dp,
    componentStateProperty: KFunction<*>,
    selectedItemSharedLambda: (SelectedRowValues) -> Unit,
    previewContent: @Composable (Any?, Any?, Any?, Any?) -> Unit,
    click: (T, Int) -> Unit,
    itemWidth: Dp,
    rowPadding: Dp,
    dimensions: MinaListPxDimensions,
    index: Int,
    stub: T,
    topItem: T?,
    startPadding: Dp,
) {
    // Same height rule as the fixed-list row, but with no style the floor is always value24dp;
    // example: baseSize 400dp gives equalizer 40dp when that floor is smaller.
    val equalizeOffset = remember { baseSize * 0.1f }
    val leastSize = appDimens.value24dp
    val equalizer = remember { equalizeOffset.coerceAtLeast(leastSize) }
    val rowSize = remember {
        baseSize + equalizer
    }

    // As in the fixed-list row, one check object and one state hash are shared by every card of
    // this row.
    val onStateChanged = remember { TranslateXRunningCheck(state) }
    val hash = remember {
        state.hashCode()
    }
    val rowModifier = Modifier
        .width(itemWidth)
        .height(rowSize)
        .testTag("horizontal_grid")

    // Rebuilt only when the source or topItem changes; each emitted list gets topItem, when
    // present, in front of the loaded data.
    val flow: Flow<ListDto<T>> = remember(pagingSource, topItem) {
        pagingSource.linkListFlow().map { ListDto(listOfNotNull(topItem).plus(it)) }
    }
    // Snapshot of the data already loaded, with the same topItem prefix, serving as the value
    // until the flow first emits.
    val items = ListDto(listOfNotNull(topItem).plus(pagingSource.dataList))
    val listFlow: State<ListDto<T>> = flow.collectAsState(
        items,
    )
    // Starts empty, because pages arrive later; each card registers its own counter as it
    // composes.
    val updateScopeMap = remember {
        mutableScatterMapOf<Int, MutableIntState>()
    }
    val itemUpdater = LocalUiUpdater.current
    // Keyed on Unit, so the action starts once for the row's lifetime with the first stub, updater
    // and map.
    LaunchedEffect(Unit) {
        StbBaseMinaListFakeRowContentPagingAction(stub, itemUpdater, updateScopeMap).invoke()
    }
    val items1: ListDto<T> = listFlow.value

    val sizeDiff = equalizer / 2
    // Every composition of a card passes its index to loadPageIfNeed, letting the source decide
    // whether to fetch the next page while the user scrolls.
    val content = remember<@Composable (Int, Any?) -> Unit> {
        { itemIndex, item ->
            pagingSource.loadPageIfNeed(itemIndex)
            // A null item is drawn as the stub, so the card still has an id and a controller
            // before its data arrives.
            ViewportItem(
                item = (item ?: stub) as T,
                index = itemIndex,
                updateScopeMap = updateScopeMap,
                content = contentItem,
                previewContent = previewContent,
                click = click,
                componentStateProperty = componentStateProperty,
                selectedItemSharedLambda = selectedItemSharedLambda,
                hasInvisibleItemsOnStart = onStateChanged,
                stateHash = hash,
                rowIndex = index,
            )
        }
    }
    // items1 is the latest collected list, so MinaList sees new pages as the flow emits them.
    MinaList(
        modifier = rowModifier,
        items = items1,
        dimensions = dimensions,
        state = state,
        itemContent = content,
        contentPadding = PaddingValues(startPadding, sizeDiff, rowPadding, sizeDiff),
    )
}

/**
 * One card of a row: it follows the row's focus through its own item controller, is recomposed
 * whenever the screen's updater bumps its item, and draws through the row's card content.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun <T : BaseIdEntity> ViewportItem(
    item: T,
    index: Int,
    updateScopeMap: MutableScatterMap<Int, MutableIntState>,
    content: @Composable (T, State<Boolean>, Int, State<Boolean>, State<Boolean>, MutableInteractionSource) -> Unit,
    previewContent: @Composable (Any?, Any?, Any?, Any?) -> Unit,
    click: (T, Int) -> Unit,
    componentStateProperty: KFunction<*>,
    selectedItemSharedLambda: (SelectedRowValues) -> Unit,
    hasInvisibleItemsOnStart: () -> Boolean,
    stateHash: Int,
    rowIndex: Int,
) {
    // Keying by id ties the counter, interaction source and controller to the item rather than its
    // slot, so a shifted list does not hand one item's state to another.
    key(item.id) {
        // Registered under the item's id, so an update of this item recomposes only its card.
        val updateScope = remember { updateScopeMap[item.id] ?: mutableIntStateOf(0) }
        // Writes the counter into the map once per entry into composition, replacing any prefilled
        // entry with the same or a newer instance; the empty onDispose leaves the entry in place
        // after the card leaves.
        DisposableEffect(Unit) {
            updateScopeMap[item.id] = updateScope
            onDispose { }
        }
        // The read itself is the subscription: without it, raising this id's counter would not
        // recompose the card.
        updateScope.intValue
        val interactionSource = remember { MutableInteractionSource() }
        val scope = rememberCoroutineScope()
        // Created once per id from the first composition's item and index; the unchecked casts
        // treat the property reference as a StateFlow getter and widen click to BaseIdEntity.
        val controller = remember {
            StbBaseHorizontalRowItemStateController(
                interactionSource, scope, componentStateProperty as KFunction0<StateFlow<InternalItemState?>>, index,
                selectedItemSharedLambda, item, previewContent, click as (BaseIdEntity, Int) -> Unit, false,
                hasInvisibleItemsOnStart, stateHash, rowIndex,
            )
        }
        // Restarts the controller's scrolling action whenever the row's hidden-start check changes
        // value.
        ScrollingListener(hasInvisibleItemsOnStart, controller)
        // The card draws from the controller's focus, focus-visible and selected states and gets
        // the same interaction source the controller was built with.
        content(item, controller.isFocused, index, controller.isFocusVisible, controller.isSelected, interactionSource)
    }
}
