package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileChannelCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileEventCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileVodVerticalCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.movie_night.mobile.MobileMovieNightCard
import com.tordanor.android.base_ui.partners.mobile.MobilePartnersCard

/**
 * A row of cards under its type's header: channels, live events, bundles, partner products and
 * movie-night titles get their cards, any other item its poster card at the row's card size; a
 * trailing see-all item is not drawn as a card but as the header's see-all link. A click goes to
 * onItemClick with the row's type; on a banner row only when clickFilter has not handled it (an
 * external banner opens its link there).
 */
@Composable
fun MobileBaseRow(
    data: RowsCreationData,
    onItemClick: (SourceDataType, BaseNameEntity, Int) -> Unit,
    clickFilter: (BaseNameEntity, Int) -> Boolean,
) {
    val context = LocalContext.current
    val row = data.content
    val style = row.type.style
    val cardSize = getMobileCardSize(style.posterSize, style.posterOrientation, row.type.contentType, style.topContent)
    val items = row.items.filter { it !is BaseSeeAll }
    val seeAll = row.items.lastOrNull() as? BaseSeeAll
    val click: (Any?, Any?) -> Unit = remember(row) {
        { item, index ->
            val entity = item as BaseNameEntity
            val position = index as? Int ?: items.indexOf(entity)
            if (row.type.contentType !is CustomContentType.Banner || !clickFilter(entity, position)) {
                onItemClick(row.type, entity, position)
            }
        }
    }
    MobileBaseHorizontalRowWithHeader(
        items = ListDto(items),
        contentItem = { item, _ ->
            when (item) {
                is ChannelItem -> MobileChannelCard(item)
                is LiveEvent -> MobileEventCard(item, cardSize.value, style.posterOrientation)
                is BundleItem -> MobileBundleCard(item, items.indexOf(item))
                is PartnerProductItem -> MobilePartnersCard(item, cardSize.value, false)
                is MovieNightItem -> MobileMovieNightCard(Modifier, item, cardSize.value, style.posterOrientation)
                is BaseNameEntity -> MobileVodVerticalCard(item, cardSize.value, style.posterOrientation)
            }
        },
        name = row.type.getTypeHeader(context, false),
        click = click,
        rowWidth = data.width,
        state = data.state,
        headerHeight = cardSize.value.height,
        onTap = seeAll?.let { { onItemClick(row.type, it, row.items.lastIndex) } },
        spacing = cardSize.value.width.value,
        style = style,
        description = row.type.description,
    )
}
