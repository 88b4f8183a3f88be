/*
 * Renders one my-list card by picking a card composable from the classId set at construction and
 * drawing it with the fixed tint. The caller passes five untyped arguments whose meaning depends
 * on the slot. Each branch casts only the positions it uses and ignores the rest, so the caller
 * must follow that slot's argument layout or a ClassCastException is thrown during composition.
 * Some branches draw nothing when the item is not of the type they expect.
 */
package com.tordanor.android.my_list_ui.stb.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tordanor.android.base_ui.compose.stb.StbCategoryCard
import com.tordanor.android.base_ui.compose.StbBundleCard

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CategorySeeAll
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleSeeAllItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.tv_core.LiveSeeAllItem
import com.tordanor.android.base_ui.compose.common.getCategoryBgId
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardHorizontal
import com.tordanor.android.base_ui.compose.stb.channels.StbChannelTypeCardNew1
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard
import com.tordanor.android.base_ui.global_search.compose.StbSearchContentCardHorizontal

/**
 * Card content for the my-list rows.
 * Slots 1, 2 and 5 take (item, modifier, source, focusRequester, specialProvider, index);
 * the other slots take (item, onClick, index, onLongClick, isScrollActive, source).
 */
class MyListCardSlot(
    private val classId: Int,
    private val tint: Color,
) {
    /**
     * The suppression covers the casts to function types, whose parameter and return types are
     * erased and so are not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(
        item: BaseNameEntity,
        second: Any,
        third: Any,
        fourth: Any,
        fifth: Any,
        sixth: Any,
    ) {
        // Slots 0 and 4 run identical code, as do 3, 6 and 8, and 7 and the else branch. Any
        // classId outside 0..8, including a negative one, falls through to the category card.
        when (classId) {
            0 -> {
                val isScrollActive = fifth as () -> Boolean
                val source = sixth as MutableInteractionSource
                // A see-all entry in a channel row shows the generic horizontal see-all card
                // instead of a channel card.
                if (item is LiveSeeAllItem) StbSeeAllCardHorizontal(null, tint)
                else StbChannelTypeCardNew1(item, source, Modifier, isScrollActive, null, tint)
            }
            1 -> {
                val modifier = second as Modifier
                val source = third as MutableInteractionSource
                val specialProvider = fifth as @Composable () -> Unit
                // The poster orientation is always horizontal here, whatever the item.
                StbSearchContentCardHorizontal(item, modifier, specialProvider, tint, PosterOrientation.Horizontal, source)
            }
            2 -> {
                val specialProvider = fifth as @Composable () -> Unit
                // An item that is not a LiveEvent draws nothing, and specialProvider runs only for
                // live events, before the card.
                if (item is LiveEvent) {
                    specialProvider()
                    StbLiveEventCard(item, tint)
                }
            }
            3 -> {
                val index = third as Int
                // An item that is neither a BundleItem nor a BundleSeeAllItem draws nothing in
                // this slot.
                if (item is BundleItem) StbBundleCard(null, item, index, tint)
                else if (item is BundleSeeAllItem) StbSeeAllCardHorizontal(null, tint)
            }
            4 -> {
                val isScrollActive = fifth as () -> Boolean
                val source = sixth as MutableInteractionSource
                if (item is LiveSeeAllItem) StbSeeAllCardHorizontal(null, tint)
                else StbChannelTypeCardNew1(item, source, Modifier, isScrollActive, null, tint)
            }
            5 -> {
                StbVodVerticalSimpleCard(
                    item,
                    second as Modifier,
                    fifth as @Composable () -> Unit,
                    tint,
                )
            }
            6 -> {
                val index = third as Int
                if (item is BundleItem) StbBundleCard(null, item, index, tint)
                else if (item is BundleSeeAllItem) StbSeeAllCardHorizontal(null, tint)
            }
            7 -> {
                // The background comes from the third argument, the item's index, not from the
                // item itself.
                val id = getCategoryBgId(third as Int)
                if (item is CategorySeeAll) StbSeeAllCardHorizontal(null, tint)
                else StbCategoryCard(null, item.name ?: "", id, tint)
            }
            8 -> {
                val index = third as Int
                if (item is BundleItem) StbBundleCard(null, item, index, tint)
                else if (item is BundleSeeAllItem) StbSeeAllCardHorizontal(null, tint)
            }
            else -> {
                // Unknown classId values reuse slot 7's category-card behaviour, so third must
                // still be an Int index.
                val id = getCategoryBgId(third as Int)
                if (item is CategorySeeAll) StbSeeAllCardHorizontal(null, tint)
                else StbCategoryCard(null, item.name ?: "", id, tint)
            }
        }
    }
}
