/*
 * Shows a paged horizontal row of TV cards. BasicPagingHelper turns the paging source into content
 * state that the LazyRow reads, and its callback sets isNeedRestore on the focus controller. Every
 * composed index asks the source to load, and positions not yet loaded are filled by the stub
 * generator. Each card with a real id registers a counter in updatersMap, which an update routine
 * started once with LocalUiUpdater can bump. The card content receives the id joined with that
 * counter's value. Focus enters the row at the last focused card, each card records itself when it
 * gains focus, and leaving the row sets isNeedRestore.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Glow
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.getDefaultFocusedCardBorder
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BasicPagingHelper
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.scrollListenerPagingHelper
import com.tordanor.android.base_ui.rememberStbGridFocusController
import kotlinx.collections.immutable.toPersistentList

@Composable
fun StbBaseTvLazyRowPaging(
    modifier: Modifier? = Modifier,
    itemSource: PagingSource<BaseIdEntity>,
    content: @Composable (MutableInteractionSource?, (() -> Boolean)?, BaseIdEntity?, Int) -> Unit,
    onClick: (BaseIdEntity) -> Unit,
    state: LazyListState,
    paddingValues: PaddingValues,
    defaultItemHeight: Dp,
    defaultItemWidth: Dp,
    stubItemGeneratorLambda: (Int) -> BaseIdEntity,
    showSelectionItem: Int? = null,
    horizontalSpacing: Dp,
) {
    val focusGridViewModel = rememberStbGridFocusController()
    val coroutineScope = rememberCoroutineScope()

    // Remembered without keys, so the helper stays bound to the itemSource and scope from first
    // composition.
    val pagingHelper = remember {
        BasicPagingHelper(itemSource, coroutineScope) { focusGridViewModel.isNeedRestore = it }
    }
    val isScrollingActive = remember { { state.isScrollInProgress } }
    // Also unkeyed, so it keeps calling loadPageIfNeed on the first source for every composed
    // index.
    val loadPageIfNeed = remember { { index: Int -> itemSource.loadPageIfNeed(index) } }

    val updaterState = LocalUiUpdater.current
    // One update counter per shown item id; bumping it recreates that card
    val updatersMap = remember { MutableScatterMap<Int, MutableIntState>() }
    // Keyed on Unit, so this collects for the whole lifetime of the row and does not restart.
    LaunchedEffect(key1 = Unit) {
        stbBaseTvLazyRowPagingUpdate(stubItemGeneratorLambda, updaterState, updatersMap)
    }

    // Reading isScrollingActive() here restarts the effect each time scrolling starts or stops
    LaunchedEffect(isScrollingActive()) {
        // When the key changes, LaunchedEffect cancels the previous run, so only one listener call
        // is active at a time.
        scrollListenerPagingHelper(pagingHelper, isScrollingActive)
    }

    val focusManager = LocalFocusManager.current
    // Entering the row focuses the last focused card, or falls back to the default focus search if
    // no card has had focus.
    val focusPropertiesHandler = remember(focusGridViewModel) {
        { properties: FocusProperties ->
            properties.enter = { focusGridViewModel.lastFocusRequester ?: FocusRequester.Default }
        }
    }
    // Leaving the row flags the controller, so focus can be restored to the last card on return.
    val onFocusChangedHandler = remember(focusGridViewModel) {
        { focusState: FocusState -> if (!focusState.hasFocus) focusGridViewModel.isNeedRestore = true }
    }
    val value12dp = appDimens.value12dp
    // Remembered without keys, so the corner radius is read from appDimens only once.
    val cardShape = remember { RoundedCornerShape(value12dp) }

    LazyRow(
        modifier = (modifier ?: Modifier)
            .focusProperties(focusPropertiesHandler)
            .onFocusChanged(onFocusChangedHandler)
            .keyRestrictModForInterceptRow(keyHandle = { false }),
        state = state,
        contentPadding = paddingValues,
        horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
        content = {
            val items = pagingHelper.content.value
            items(count = items.size) { index ->
                loadPageIfNeed(index)
                // Until the page holding this index loads, a stub is used.
                val item = items.getOrNull(index) ?: stubItemGeneratorLambda(index)
                // The slots have no keys, so this requester and interaction source belong to the
                // position, not to the item shown there.
                val requester = remember { FocusRequester() }
                val source = remember { MutableInteractionSource() }
                // Items with a real id get an update counter; id -1 gets none.
                val counter = remember(item.id) {
                    // An id of 42 gets a new state starting at 0, stored as updatersMap[42]; a
                    // later id change at this slot builds another.
                    if (item.id != -1) mutableIntStateOf(0).also { updatersMap[item.id] = it } else null
                }
                // Only this slot's own counter is removed: another slot may hold the id by now.
                DisposableEffect(item.id) { onDispose { counter?.let { updatersMap.remove(item.id, it) } } }
                // The key string joins the id with the counter value. Id 42 with counter 3 gives
                // "423", and id -1 has no counter, so it gives "-1null".
                val cardContent = StbBaseTvLazyRowPagingCardContent(
                    showSelectionItem, index, focusGridViewModel, focusManager,
                    item.id.toString() + counter?.intValue.toString(), content, source, isScrollingActive, item, requester
                )
                // The card is fixed to the default item size, and its focused border uses the same
                // rounded shape as the card.
                Card(
                    onClick = {
                        if (!isScrollingActive()) {
                            // Clicks that arrive while the row is scrolling are dropped, so
                            // nothing opens from a card that is still moving.
                            onClick(item)
                        }
                    },
                    modifier = Modifier
                        .size(width = defaultItemWidth, height = defaultItemHeight)
                        .focusRequester(requester)
                        .onFocusChanged {
                            if (it.isFocused) {
                                // The row's enter rule reads this requester, so focus re-entering
                                // the row returns to this card.
                                focusGridViewModel.lastFocusRequester = requester
                                // The index is recorded alongside the requester, so the focus
                                // controller knows which position this card holds.
                                focusGridViewModel.lastFocusedIndex = index
                            }
                        }
                        .onKeyEvent { defaultCardKeyEvent(it, index, items.toPersistentList()) },
                    shape = CardDefaults.shape(cardShape),
                    colors = CardDefaults.colors(containerColor = appColors.surface.dark),
                    border = CardDefaults.border(border = Border.None, focusedBorder = getDefaultFocusedCardBorder(cardShape)),
                    glow = CardDefaults.glow(glow = Glow.None, focusedGlow = Glow.None),
                    interactionSource = source,
                ) {
                    // The prebuilt content runs in the card's own scope.
                    cardContent.invoke(this)
                }
            }
        },
    )
}
