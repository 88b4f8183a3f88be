/*
 * Builds horizontal LazyRows of TV cards in three forms: one for a fixed list, one for a list
 * whose null slots a stub generator can fill, and a titled wrapper that picks the starting scroll
 * position from a selected id. Each row uses a grid focus controller. When focus enters the row it
 * goes to the last focused card's requester, and when the row loses focus, isNeedRestore is set. A
 * map of MutableIntState counters is shared between the per-index item content and an update
 * routine started once against LocalUiUpdater. Every shown row passes a preview key handler that
 * returns false, so key events go on to the cards.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.rememberStbGridFocusController
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList

/**
 * A null modifier falls back to Modifier. classValue is passed only to the update routine started
 * below.
 */
@Composable
fun <T : BaseIdEntity> StbBaseTvLazyRow(
    modifier: Modifier? = Modifier,
    itemSource: PersistentList<T>,
    content: @Composable (item: T, isFocused: Boolean, isSelected: Boolean, isScrollingActive: () -> Boolean) -> Unit,
    onClick: (T) -> Unit,
    state: LazyListState,
    paddingValues: PaddingValues,
    cardHeight: Dp,
    cardWidth: Dp,
    selectedIndex: Int? = null,
    itemSpacing: Dp,
    containerColor: Color = getAppColors().surface.dark,
    focusedContainerColor: Color = getAppColors().surface.dark,
    classValue: String,
) {
    val focusController = rememberStbGridFocusController()

    // Read lazily by the items, so scrolling state is checked only when needed
    val isScrollingActive = remember { { state.isScrollInProgress } }

    val updater = LocalUiUpdater.current
    val keyRestrict = remember { MutableScatterMap<Int, MutableIntState>() }

    // Keyed on Unit, so the updater, map and classValue from the first composition are used for as
    // long as the row stays composed.
    LaunchedEffect(key1 = Unit, block = {
        stbBaseTvLazyRow7Update(updater, keyRestrict, classValue)
    })

    // Keyed on the controller, so the lambda is rebuilt only when the controller changes, not on
    // every recomposition.
    val focusPropertiesAllowed = remember(focusController) { stbBaseTvLazyRowFocusProperties(focusController) }
    val onItemFocused = remember(focusController) { stbBaseTvLazyRowFocusChanged(focusController) }
    // Because generics are erased, these casts do no runtime check. The content wrapper casts each
    // item back to T before calling content, so callers still receive their own type.
    @Suppress("UNCHECKED_CAST")
    val itemContent = StbBaseTvLazyRowItemContentA(
        itemSource, keyRestrict, cardHeight, cardWidth, focusController, itemSource as PersistentList<BaseIdEntity>,
        containerColor, focusedContainerColor, selectedIndex, onClick as (BaseIdEntity) -> Unit,
        { item, isFocused, isSelected, isScrolling -> content(item as T, isFocused, isSelected, isScrolling) },
        isScrollingActive
    )

    // Items are added by count without keys, so each slot is identified by its index. itemContent
    // is invoked with the index as its receiver call.
    LazyRow(
        modifier = (modifier ?: Modifier)
            .focusProperties(focusPropertiesAllowed)
            .onFocusChanged(onItemFocused)
            .keyRestrictModForInterceptRow(keyHandle = { false }),
        state = state,
        userScrollEnabled = true,
        contentPadding = paddingValues,
        horizontalArrangement = Arrangement.spacedBy(itemSpacing),
        content = {
            items(itemSource.size) { index -> with(itemContent) { invoke(index) } }
        }
    )
}


/**
 * Variant for lists with stub items: content takes T?, spacing is fixed at value16dp,
 * and no focus restorer is set.
 */
@Composable
fun <T : BaseIdEntity> StbBaseTvLazyRow(
    modifier: Modifier = Modifier,
    items: PersistentList<T?>,
    content: @Composable (item: T?, isFocused: Boolean, isSelected: Boolean, isScrollingActive: () -> Boolean) -> Unit,
    onClick: (T) -> Unit,
    state: LazyListState,
    paddingValues: PaddingValues,
    cardHeight: Dp,
    cardWidth: Dp,
    stubItemGeneratorLambda: (index: Int) -> T?,
) {
    // Read lazily by the items, so scrolling state is checked only when needed
    val isScrollingActive = remember { { state.isScrollInProgress } }
    // The item content gets this controller, so the row's enter rule and its cards use the same
    // last focused requester.
    val focusController = rememberStbGridFocusController()
    val keyRestrict = remember { MutableScatterMap<Int, MutableIntState>() }
    val updater = LocalUiUpdater.current

    // Runs once on entering composition, so the effect holds the generator passed at that time,
    // not ones passed on later recompositions.
    LaunchedEffect(key1 = Unit, block = {
        @Suppress("UNCHECKED_CAST")
        stbBaseTvLazyRowPagingUpdate(stubItemGeneratorLambda as (Int) -> BaseIdEntity, updater, keyRestrict)
    })

    // Uses the same enter and restore rules as the first variant.
    val focusPropertiesAllowed = remember(focusController) {
        stbBaseTvLazyRowFocusProperties(focusController)
    }
    val onItemFocused = remember(focusController) {
        stbBaseTvLazyRowFocusChanged(focusController)
    }
    // Unlike the first variant, content is cast as a whole to the nullable BaseIdEntity signature
    // instead of being wrapped.
    @Suppress("UNCHECKED_CAST")
    val itemContent = StbBaseTvLazyRowItemContentB(
        items, stubItemGeneratorLambda, keyRestrict, cardHeight, cardWidth, focusController,
        items as PersistentList<BaseIdEntity>, onClick as (BaseIdEntity) -> Unit,
        content as @Composable (BaseIdEntity?, Boolean, Boolean, () -> Boolean) -> Unit, isScrollingActive
    )

    // Spacing is taken from value16dp here, not from a parameter.
    LazyRow(
        modifier = modifier.focusProperties(focusPropertiesAllowed)
            .onFocusChanged(onItemFocused)
            .keyRestrictModForInterceptRow(
                keyHandle = { false },
            ),
        state = state,
        userScrollEnabled = true,
        contentPadding = paddingValues,
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
        content = {
            items(items.size) { index -> with(itemContent) { invoke(index) } }
        }
    )
}

@Composable
fun StbBaseTvLazyRowWithHeader(
    items: ListDto<BaseNameEntity>,
    contentItem: @Composable (Int, BaseNameEntity, Boolean, Modifier) -> Unit,
    click: (BaseNameEntity) -> Unit,
    itemHeight: Dp,
    selectedId: Int,
    name: String,
    modifier: Modifier,
    itemWidth: Dp,
    onItemFocus: (BaseNameEntity) -> Unit
) {
    val data = items.data
    // Picks the starting index. With ids [5, 7, 9], selectedId 7 gives index 1. selectedId 8 is
    // not found, so currentId falls back to 5 and the index is 0. A negative selectedId gives 0
    // without searching, and empty data gives 0 because indexOfFirst returns -1.
    val selectedEntity = data.firstOrNull { it.id == selectedId }
    val currentId = selectedEntity?.id ?: data.firstOrNull()?.id
    val initialIndex = if (selectedId >= 0) {
        val index = data.indexOfFirst { it.id == currentId }
        if (index == -1) 0 else index
    } else {
        0
    }
    // rememberLazyListState uses initialIndex only on first composition, so a later change to
    // selectedId does not scroll the row.
    val state = rememberLazyListState(initialIndex)
    Column(modifier = modifier) {
        StbTextTitle1Bold(
            name,
            getAppColors().textAndIcons.primary,
            modifier = Modifier.padding(start = getAppDimens().value168dp)
        )
        // Uses the same 168dp start inset as the title, so cards line up under it.
        val padding = PaddingValues(
            start = getAppDimens().value168dp,
            top = getAppDimens().value24dp,
            end = getAppDimens().value168dp,
            bottom = getAppDimens().value24dp
        )
        // A focused card tells its item; the content gets the item's index in the row.
        StbBaseTvLazyRow(
            itemSource = data.toPersistentList(),
            content = { item, isFocused, _, _ ->
                if (isFocused) LaunchedEffect(item) { onItemFocus(item) }
                contentItem(data.indexOf(item), item, isFocused, Modifier)
            },
            onClick = click,
            state = state,
            paddingValues = padding,
            cardHeight = itemHeight,
            cardWidth = itemWidth,
            itemSpacing = getAppDimens().value16dp,
            classValue = (data.firstOrNull()?.javaClass ?: BaseNameEntity::class.java).toString(),
        )
    }
}

/**
 * onPreviewKeyEvent runs from parent to child, so a handler returning true would consume the event
 * before any card saw it.
 */
public fun Modifier.keyRestrictModForInterceptRow(keyHandle: (KeyEvent) -> Boolean): Modifier =
    composed(inspectorInfo = NoInspectorInfo) {
        Modifier.onPreviewKeyEvent { keyHandle(it) }
    }

// Focus entering the row goes to the card that had it last, if any.
private fun stbBaseTvLazyRowFocusProperties(focusController: StbGridFocusController): (FocusProperties) -> Unit = {
    it.enter = { focusController.lastFocusRequester ?: FocusRequester.Default }
}

// Leaving the row marks it for restoring focus to the last focused card on return.
private fun stbBaseTvLazyRowFocusChanged(focusController: StbGridFocusController): (FocusState) -> Unit = {
    if (!it.hasFocus) focusController.isNeedRestore = true
}
