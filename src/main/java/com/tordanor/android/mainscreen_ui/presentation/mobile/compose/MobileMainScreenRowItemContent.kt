/*
 * Builds the item composable for a main screen row. The row's data and an integer kind are fixed
 * at construction, and the row then calls it with each item and its position. Kinds 0, 1 and 2
 * wrap the continue watching, partner and channel cards in a Box with a test tag. Kinds 3, 4 and
 * any other value render the same cards without the Box or tag. Card sizes come from
 * getMobileCardSize, using the row's poster size and orientation.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileChannelCardFeatured
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileTopCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileVodContinueWatchingCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.partners.mobile.MobilePartnersCard

/**
 * Item content for a main screen row; [kind] selects which card layout is rendered.
 */
class MobileMainScreenRowItemContent(
    private val data: RowsCreationData,
    private val kind: Int,
) : @Composable (BaseNameEntity, Int) -> Unit {
    @Composable
    override fun invoke(item: BaseNameEntity, index: Int) {
        when (kind) {
            0 -> {
                // The tag uses the position in the row, so index 2 gives mixed_item_2. The tag
                // follows the slot, not the item.
                Box(modifier = Modifier.testTag("mixed_item_$index"), contentAlignment = Alignment.TopStart) {
                    MobileVodContinueWatchingCard(
                        item,
                        data.isScrolling,
                        data.content.getPosterOrientation(),
                    )
                }
            }
            1 -> {
                // The partner card size is always computed for the PartnerProduct content type
                // with featured support off, whatever content type the row declares.
                val cardSize = getMobileCardSize(
                    data.content.type.style.posterSize,
                    data.content.getPosterOrientation(),
                    CustomContentType.PartnerProduct,
                    false,
                )
                // This tag uses the item id rather than the index, so it stays with the item if
                // the row order changes. The cast below throws for any item that is not a
                // PartnerProductItem.
                Box(modifier = Modifier.testTag("partner_item_${item.id}"), contentAlignment = Alignment.TopStart) {
                    MobilePartnersCard(
                        item as PartnerProductItem,
                        cardSize.value,
                        false,
                    )
                }
            }
            2 -> {
                // Items that are not a ChannelItem match no branch and render nothing in this
                // slot.
                if (item is ChannelItem) {
                    if (data.content.isFeaturedCardSupport()) {
                        // Here the size follows the row's own content type and featured flag, and
                        // that flag is true on this branch.
                        val cardSize = getMobileCardSize(
                            data.content.type.style.posterSize,
                            data.content.getPosterOrientation(),
                            data.content.type.contentType,
                            data.content.isFeaturedCardSupport(),
                        )
                        // Keying on the size value discards and rebuilds the top card subtree,
                        // along with its remembered state, whenever the computed size changes.
                        key(cardSize.value) {
                            MobileTopCard(
                                Modifier.testTag("channel_item_$index"),
                                cardSize.value,
                                index,
                                { MobileChannelCardFeatured(item) },
                                data.content.getPosterOrientation(),
                            )
                        }
                    } else {
                        Box(modifier = Modifier.testTag("channel_item_$index"), contentAlignment = Alignment.TopStart) {
                            MobileChannelCardFeatured(item)
                        }
                    }
                }
            }
            3 -> {
                // Kind 3 draws the continue watching card alone, with no wrapper Box and no test
                // tag.
                MobileVodContinueWatchingCard(
                    item,
                    data.isScrolling,
                    data.content.getPosterOrientation(),
                )
            }
            4 -> {
                val cardSize = getMobileCardSize(
                    data.content.type.style.posterSize,
                    data.content.getPosterOrientation(),
                    CustomContentType.PartnerProduct,
                    false,
                )
                MobilePartnersCard(
                    item as PartnerProductItem,
                    cardSize.value,
                    false,
                )
            }
            else -> {
                // This repeats the channel logic of kind 2 without the Box and test tags, and
                // items that are not channels again produce no content.
                if (item is ChannelItem) {
                    if (data.content.isFeaturedCardSupport()) {
                        val cardSize = getMobileCardSize(
                            data.content.type.style.posterSize,
                            data.content.getPosterOrientation(),
                            data.content.type.contentType,
                            data.content.isFeaturedCardSupport(),
                        )
                        key(cardSize.value) {
                            MobileTopCard(
                                Modifier,
                                cardSize.value,
                                index,
                                { MobileChannelCardFeatured(item) },
                                data.content.getPosterOrientation(),
                            )
                        }
                    } else {
                        MobileChannelCardFeatured(item)
                    }
                }
            }
        }
    }
}
