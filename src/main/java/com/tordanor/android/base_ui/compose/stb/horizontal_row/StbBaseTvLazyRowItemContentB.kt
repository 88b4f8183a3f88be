/*
 * Renders one card of a horizontal TV lazy row whose items may be null, filling gaps from
 * stubItemGeneratorLambda and still drawing a card when no item results. Each card with a real id
 * gets an update counter in updatersMap. The Card is wrapped in a key of id and counter, so
 * bumping the counter rebuilds it. Focus goes through the controller's updateLastFocusRequester,
 * which here only sets the requester, and clicks are forwarded only for non-null items.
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
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.getDefaultFocusedCardBorder
import kotlinx.collections.immutable.PersistentList

/**
 * One instance serves all indices of the row; every per-card value is created inside invoke.
 */
internal class StbBaseTvLazyRowItemContentB(
    private val items: List<BaseIdEntity?>,
    private val stubItemGeneratorLambda: ((index: Int) -> BaseIdEntity?),
    private val updatersMap: MutableScatterMap<Int, MutableIntState>,
    private val cardHeight: Dp,
    private val cardWidth: Dp,
    private val gridFocusController: StbGridFocusController,
    private val itemsSource: PersistentList<BaseIdEntity>,
    private val onClick: (BaseIdEntity) -> Unit,
    private val content: @Composable (item: BaseIdEntity?,
                                      isFocused: Boolean,
                                      isSelected: Boolean,
                                      isScrollingActive: () -> Boolean) -> Unit,
    private val isScrollingActive: () -> Boolean
) {

    @Composable
    @OptIn(ExperimentalTvMaterial3Api::class)
    operator fun LazyItemScope.invoke(index: Int) {
        val interactionSource = remember { MutableInteractionSource() }
        // A null entry is replaced by the generated stub, which may itself be null; then the card
        // ignores clicks and content receives null.
        val item = items[index] ?: stubItemGeneratorLambda(index)
        val value12dp = appDimens.value12dp
        val cardShape = remember { RoundedCornerShape(value12dp) }
        val focusRequester = remember { FocusRequester() }
        // Registers an update counter for items with a real id; changing it recreates the card.
        // Keyed on the id, so a slot that now shows another item gets a new counter.
        val updaterState = remember(item?.id) {
            if (item != null && item.id != -1) {
                // The counter is put into the map during composition, as soon as it is created,
                // rather than when an effect commits.
                mutableIntStateOf(0).also { updatersMap[item.id] = it }
            } else {
                null
            }
        }
        // Keyed on the nullable id, so switching to another item, or to or from a null item,
        // disposes the old registration.
        DisposableEffect(item?.id) {
            onDispose {
                // Only this card's own counter is removed: another card may hold the id by now.
                if (item != null && updaterState != null) {
                    updatersMap.remove(item.id, updaterState)
                }
            }
        }

        // A null item or one with id -1 gives a key such as "nullnull" or "-1null"; for a real
        // item, bumping its counter changes the key and rebuilds the Card below.
        key(item?.id.toString() + updaterState?.intValue.toString()) {
            val cardModifier = Modifier
                .semantics {
                    testTag = index.toString()
                }
                .focusRequester(focusRequester)
                .height(cardHeight)
                .width(cardWidth)
                .onFocusChanged {
                    if (it.isFocused) {
                        // Passing false always replaces the stored requester; lastFocusedIndex is
                        // not written here, so the check below relies on whatever index the
                        // controller last received.
                        gridFocusController.updateLastFocusRequester(focusRequester, false)
                    }
                }
                .onKeyEvent { keyEvent ->
                    defaultCardKeyEvent(keyEvent, index, itemsSource)
                }

            Card(
                    onClick = {
                        if (item != null) {
                            onClick(item)
                        }
                    },
                    modifier = cardModifier,
                    shape = CardDefaults.shape(cardShape),
                    colors = CardDefaults.colors(
                            containerColor = appColors.surface.dark,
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
                    // Runs once each time this content enters composition at the matching index,
                    // not on every recomposition.
                    LaunchedEffect(Unit) {
                        gridFocusController.updateLastFocusRequester(focusRequester, false)
                    }
                }
                // isSelected is always false in this variant.
                content(
                        item, isFocused, false, isScrollingActive
                )
            }
        }
    }
}
