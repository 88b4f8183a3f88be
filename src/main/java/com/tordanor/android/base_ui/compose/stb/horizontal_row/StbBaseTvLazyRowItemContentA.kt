/*
 * Renders one card of a horizontal TV lazy row for a given index, tying it to a shared
 * StbGridFocusController and a shared map of per-id update counters. The row calls invoke from a
 * LazyItemScope, which looks up the item, registers a counter under its id, and wraps the Card in
 * a key built from id and counter, so bumping the counter from outside rebuilds the card. Focus
 * writes the card's requester and index into the controller, and clicks reach onClick only for the
 * unselected index.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Glow
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.getDefaultFocusedCardBorder
import kotlinx.collections.immutable.PersistentList

/**
 * One instance serves every index of the row, so all per-card state is created inside invoke.
 */
internal class StbBaseTvLazyRowItemContentA(
    private val items: List<BaseIdEntity>,
    private val updatersMap: MutableScatterMap<Int, MutableIntState>,
    private val cardHeight: Dp,
    private val cardWidth: Dp,
    private val gridFocusController: StbGridFocusController,
    private val itemSource: PersistentList<BaseIdEntity>,
    private val containerColor: Color,
    private val focusedContainerColor: Color,
    private val selectedIndex: Int?,
    private val onClick: (BaseIdEntity) -> Unit,
    private val content: @Composable (item: BaseIdEntity,
                                      isFocused: Boolean,
                                      isSelected: Boolean,
                                      isScrollingActive: () -> Boolean) -> Unit,

    private val isScrollingActive: () -> Boolean
) {

    @Composable
    @OptIn(ExperimentalTvMaterial3Api::class)
    operator fun LazyItemScope.invoke(index: Int) {
        // Throws IndexOutOfBoundsException if index is outside items; itemSource is a separate
        // list that is only passed on to key handling.
        val item = items[index]
        // Remembered outside the key block, so the requester and interaction source survive a
        // counter-driven rebuild of the card.
        val focusRequester = remember { FocusRequester() }
        val interactionSource = remember { MutableInteractionSource() }
        val value12dp = appDimens.value12dp
        // Remembered without keys, so the shape keeps the dimension read in the slot's first
        // composition.
        val cardShape = remember { RoundedCornerShape(value12dp) }
        // Registers an update counter for items with a real id; changing it recreates the card.
        // Keyed on the id, so a slot that now shows another item gets a new counter.
        val updaterState = remember(item.id) {
            if (item.id != -1) {
                mutableIntStateOf(0)
            } else {
                null
            }
        }
        // Keyed on the id, so the old id is removed and the new one registered when the slot
        // shows another item; removing an absent id such as -1 does nothing.
        DisposableEffect(item.id) {
            if (updaterState != null) updatersMap[item.id] = updaterState
            onDispose {
                updatersMap.remove(item.id)
            }
        }
        // Reading intValue here subscribes this item to its counter. For example, id 42 with
        // counter 0 gives key "420", and setting the counter to 1 gives "421", which discards and
        // rebuilds everything inside, including the Card. Items with id -1 always get "-1null".
        key(item.id.toString() + updaterState?.intValue.toString()) {
            val cardModifier = Modifier
                .semantics {
                    testTag = index.toString()
                }
                .focusRequester(focusRequester)
                .height(cardHeight)
                .width(cardWidth)
                .onFocusChanged {
                    // Writes both requester and index directly, so the latest focused card wins
                    // without the isFocused guard in updateLastFocusRequester.
                    if (it.isFocused) {
                        gridFocusController.lastFocusRequester = focusRequester
                        gridFocusController.lastFocusedIndex = index
                    }
                }
                .onKeyEvent { keyEvent ->
                    defaultCardKeyEvent(keyEvent, index, itemSource)
                }

            Card(
                    onClick = {
                        if (index != selectedIndex) {
                            onClick(item)
                        }
                    },
                    modifier = cardModifier,
                    shape = CardDefaults.shape(cardShape),
                    colors = CardDefaults.colors(
                            containerColor = containerColor,
                            focusedContainerColor = focusedContainerColor,
                    ),
                    border = CardDefaults.border(
                            border = Border.None,
                            focusedBorder = getDefaultFocusedCardBorder(cardShape)
                    ),
                    glow = CardDefaults.glow(glow = Glow.None, focusedGlow = Glow.None),
                    interactionSource = interactionSource,
            ) {
                val isFocused by interactionSource.collectIsFocusedAsState()
                // Keeps the requester of the last focused card current after recomposition
                if (gridFocusController.lastFocusedIndex == index) {
                    // Keyed on Unit, it runs once each time this content enters composition with
                    // the matching index, not on every recomposition, and hands the controller
                    // this slot's requester.
                    LaunchedEffect(Unit) {
                        gridFocusController.updateLastFocusRequester(focusRequester, false)
                    }
                }
                // isSelected is true only for the card at selectedIndex.
                content(
                        item, isFocused, selectedIndex == index, isScrollingActive,
                )
            }
        }
    }
}
