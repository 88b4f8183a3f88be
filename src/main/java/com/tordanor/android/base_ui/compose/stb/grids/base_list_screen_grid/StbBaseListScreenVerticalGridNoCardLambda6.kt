/*
 * Builds the body of a paged vertical grid driven by D-pad keys: gridContent reads the current
 * list from helper.content, lays it out in a LazyVerticalGrid and wraps each entry in a card drawn
 * by cardContent. Each item gets its own FocusRequester and interaction source and, for ids other
 * than -1, a MutableIntState that sits in the shared map while the item is composed and reaches
 * the card through LocalInternalKeyStateProvider. A key handler on every cell sends Back, Up,
 * Left, Down and Menu either to the nav bar controller or to onExternalKeyEvents. invoke runs
 * gridContent with the caller's Composer.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.LocalInternalKeyStateProvider
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BasicPagingHelper
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

import kotlinx.coroutines.android.awaitFrame

/**
 * All fields are captured once at construction and read by gridContent on every composition; map
 * is shared with whoever looks up per-item states by entity id.
 */
internal class StbBaseListScreenVerticalGridNoCardLambda6(
    private val helper: BasicPagingHelper,
    private val topPadding: Dp,
    private val sidePadding: Dp,
    private val spacing: Dp,
    private val gridStart: Dp,
    private val gridEnd: Dp,
    private val cells: GridCells,
    private val state: LazyGridState,
    private val entity: BaseNameEntity,
    private val map: MutableScatterMap<Int, MutableIntState?>,
    private val listener: StbBaseListScreenStateListener,
    private val verticalListIndex: Int,
    private val showPlaceholder: Boolean,
    private val isDefaultBack: Boolean,
    private val onExternalKeyEvents: Function1<KeyEvent, Boolean>,
    private val navBarController: NavBarController,
    private val requester: FocusRequester,
    private val manager: FocusManager,
    private val cardContent: @Composable (BaseNameEntity, Modifier, MutableInteractionSource, FocusRequester, @Composable () -> Unit, Int) -> Unit,
    private val onIndexSelected: Function1<Int, Unit>
) : Function2<Composer, Int, Unit> {

    /**
     * The top and bottom content padding both equal topPadding plus value16dp, so for a topPadding
     * of 8dp and a value16dp of 16dp the first and last rows get 24dp of space.
     */
    private val gridContent: @Composable () -> Unit = {
        val list by helper.content
        val gridRequester = remember { FocusRequester() }
        LazyVerticalGrid(
            columns = cells,
            modifier = Modifier
                .testTag("StbVerticalBasicGridNoCard")
                .padding(start = gridStart, end = gridEnd)
                .focusRequester(gridRequester)
                .focusGroup()
                .keyRestrictModForInterceptColumn { false },
            state = state,
            contentPadding = PaddingValues(
                start = sidePadding,
                top = getAppDimens().value16dp + topPadding,
                end = sidePadding,
                bottom = topPadding + getAppDimens().value16dp
            ),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
            content = remember<LazyGridScope.() -> Unit>(
                helper.content,
                entity,
                map,
                listener,
                verticalListIndex,
                showPlaceholder,
                isDefaultBack,
                onExternalKeyEvents,
                navBarController,
                requester,
                manager,
                cardContent
            ) {
                {
                    // The item block is remembered against the listed inputs, so it is rebuilt
                    // only when one of them changes; list is a delegated state read, so the count
                    // and entries reflect the latest helper.content each time the block runs.
                    items(
                        count = (list as List<*>).size,
                        itemContent = itemBlock@{ index: Int ->
                            val contentItem = (list as List<*>)[index] as BaseNameEntity?
                            key(contentItem?.id) {
                                // Runs on every composition of every item, so the callback
                                // receives the index of each cell being composed, not of the cell
                                // holding focus.
                                onIndexSelected(index)
                                // A null entry falls back to the stub entity; because this is
                                // remembered, a later value under the same key does not replace
                                // the entity first seen.
                                val properValue = remember { contentItem ?: entity }
                                val state = remember {
                                    // Only ids other than -1 get a counter, and it is written into
                                    // map under that id; a second item with the same id would
                                    // overwrite the first one's entry.
                                    if (properValue.id != -1) mutableIntStateOf(0).apply { map[properValue.id] = this } else null
                                }
                                // Keyed on Unit, so the effect starts once per item and its
                                // dispose runs only when the item leaves composition, for example
                                // when it scrolls out or the list drops it.
                                DisposableEffect(key1 = Unit) {
                                    onDispose {
                                        if (properValue.id != -1) {
                                            // Removing the entry keeps map limited to ids whose
                                            // cells are currently composed, so lookups by id never
                                            // reach a disposed item's state.
                                            map.remove(properValue.id)
                                        }
                                    }
                                }
                                val requester = remember { FocusRequester() }
                                val interactionSource = remember { MutableInteractionSource() }
                                // Remembered once per item, so the inner cell keeps the index and
                                // entity captured at its first composition.
                                val currentCell = remember<@Composable () -> Unit> {
                                    {
                                        // Receives the same requester and interaction source that
                                        // are later passed to cardContent, so the inner cell and
                                        // the card share one focus target and one focus status.
                                        CoilComponents(
                                            listener = listener,
                                            currentVerticalList = verticalListIndex,
                                            currentIndex = index,
                                            itemFocusRequester = requester,
                                            currentFocusedItemStatus = interactionSource,
                                            itemData = properValue,
                                            showPlaceholder = showPlaceholder,
                                        )
                                    }
                                }
                                val focusModifier = Modifier
                                    .focusRequester(requester)
                                    .onKeyEvent {
                                        // The native event is wrapped into a new Compose KeyEvent
                                        // whenever it is forwarded to onExternalKeyEvents.
                                        val nativeKeyEvent = it.nativeKeyEvent
                                        // Returning true consumes the event so focus does not
                                        // move; returning false lets the grid's default focus
                                        // search or a parent handle it.
                                        when {
                                            it.key == Key.Back -> {
                                                // With isDefaultBack set, Back is consumed on both
                                                // key down and key up, but only the key-down event
                                                // is forwarded; otherwise Back passes through
                                                // unhandled.
                                                if (isDefaultBack) {
                                                    if (it.type == KeyEventType.KeyDown) {
                                                        onExternalKeyEvents(androidx.compose.ui.input.key.KeyEvent(nativeKeyEvent))
                                                    }
                                                    true
                                                } else false
                                            }

                                            it.key == Key.DirectionUp -> {
                                                // Consumed for indices 0 to 3; on key down it opens
                                                // the nav bar with this cell's requester only when
                                                // the nav bar is not vertical, so with a vertical
                                                // nav bar Up on these cells does nothing.
                                                if (index < 4) {
                                                    if (it.type == KeyEventType.KeyDown) {
                                                        if (AppConfigProvider.config.isVerticalNavBar.not())
                                                            navBarController.updateNavBarState(true, requester, false)
                                                    }

                                                    true

                                                } else false
                                            }

                                            it.key == Key.DirectionLeft -> {
                                                if (AppConfigProvider.config.isVerticalNavBar) {
                                                    // Applies only with a vertical nav bar and indices
                                                    // divisible by 4, such as 0, 4 or 8; for index 5 the
                                                    // event is not consumed and focus moves left
                                                    // normally.
                                                    if (index % 4 == 0) {
                                                        if (it.type == KeyEventType.KeyDown) {
                                                            navBarController.updateNavBarState(true, requester, false)
                                                        }

                                                        true

                                                    } else false
                                                } else false
                                            }

                                            it.key == Key.DirectionDown -> {
                                                // Consumed only on the last entry, so Down cannot
                                                // move focus past the end; with 10 entries, index 9
                                                // returns true and index 8 returns false.
                                                index == (list as List<*>).lastIndex
                                            }

                                            it.key == Key.Menu -> {
                                                // Menu is consumed on both key down and key up but
                                                // opens the nav bar only on key down, using the
                                                // two-argument updateNavBarState.
                                                if (it.type == KeyEventType.KeyDown) {
                                                    navBarController.updateNavBarState(true, requester)
                                                }

                                                true
                                            }

                                            else -> onExternalKeyEvents(androidx.compose.ui.input.key.KeyEvent(nativeKeyEvent))
                                        }
                                    }

                                // This local state is the same object stored in map under the
                                // entity id, so a write made through map reaches this card, while
                                // an id of -1 provides null.
                                CompositionLocalProvider(
                                    LocalInternalKeyStateProvider provides state,
                                ) {
                                    // The card must apply focusModifier and requester to its
                                    // focusable element, otherwise the key handling above never
                                    // receives events for this cell.
                                    cardContent(
                                        properValue,
                                        focusModifier,
                                        interactionSource,
                                        requester,
                                        currentCell,
                                        index
                                    )
                                }
                            }
                        })
                }
            }
        )

        val barController = LocalNavBarController.current
        LaunchedEffect(
            key1 = Unit,
            block = {
                awaitFrame()
                barController.setBasicContentRequesterForFeature(gridRequester)
            }
        )
    }

    /**
     * p1 and p2 are passed through unchanged to the cast lambda.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Composer, p2: Int) {
        // A composable lambda is compiled to a function taking the composer and the change flags.
        (gridContent as (Composer, Int) -> Unit)(p1, p2)
    }
}
