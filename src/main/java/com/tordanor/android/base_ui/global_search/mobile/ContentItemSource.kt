/*
 * Builds the composable that draws one category row of mobile global search results. The factory
 * picks a card renderer and a "see all" handler from the category's content type. It removes a
 * trailing see-all entry from the card list, then either draws a no-results placeholder or passes
 * the cards, header and handlers to a horizontal row. Card clicks go through ItemClick by default,
 * but the fallback branch replaces that handler after it is created. Every handler forwards to the
 * caller's itemClick with the category type attached.
 */
package com.tordanor.android.base_ui.global_search.mobile

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileChannelCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens

/**
 * Returns a composable lambda instead of drawing directly, so the caller can run it for each
 * RowsCreationData. The context is used only to build the row header, with isSearch set to true.
 */
fun contentItemSource(
    context: Context,
    itemClick: (item: BaseNameEntity, type: SourceDataType, index: Int) -> Unit,
): @Composable (RowsCreationData) -> Unit = { creationItem ->
    val categoryCard = creationItem.content
    val size = getMobileCardSize(
        categoryCard.items.firstOrNull(),
        categoryCard.isActive,
        cardContentType = categoryCard.type.contentType,
        isLandscapeOrientation = false
    )
    val header = categoryCard.type.getTypeHeader(context = context, isSearch = true)

    var cardClick: (item: BaseNameEntity, index: Int) -> Boolean = remember(itemClick, creationItem) {
        // remember is keyed on itemClick and creationItem, so this handler is rebuilt whenever
        // either of them changes.
        ItemClick(itemClick = itemClick, creationItem = creationItem)
    }
    var seeAllClick: (() -> Unit)? = null
    // A trailing "see all" entry is shown as a separate action instead of a card
    val hasSeeAll =
        ((categoryCard.type !is SourceDataType.SourceDataEmptyType) && (categoryCard.items.last() is BaseSeeAll))
    val data = (if (hasSeeAll) categoryCard.items.dropLast(1) else categoryCard.items)
    val contentType = categoryCard.type.contentType
    val content: @Composable (BaseNameEntity, Int) -> Unit = when {
        (contentType == CustomContentType.LiveEvent) -> {
            // The live-event see-all handler sends a LiveEventsSeeAll entity. It is created only
            // when a trailing see-all item was found; otherwise seeAllClick stays null.
            if (hasSeeAll) {
                seeAllClick = remember(itemClick, creationItem) { LiveEventSeeAllClick(itemClick = itemClick, creationItem = creationItem) }
            }
            // The card reads size.value when it draws, so it follows the size computed above from
            // the first item.
            remember { liveEventCardContent(creationItem = creationItem, size = size) }
        }

        (contentType == CustomContentType.TvChannel) -> {
            if (hasSeeAll) {
                seeAllClick = remember(itemClick, creationItem) { TvChannelSeeAllClick(itemClick = itemClick, creationItem = creationItem) }
            }
            // tvChannelCardContent is a single top-level instance and ignores the card index.
            remember { tvChannelCardContent }
        }

        ((contentType == CustomContentType.Vod) || (contentType == CustomContentType.TvShow)) -> {
            // Vod and TvShow rows share the vertical VOD card. The renderer is built before the
            // see-all check, so it exists whether or not a see-all handler is set.
            val vodContent = remember { vodCardContent(size = size) }
            if (hasSeeAll) {
                seeAllClick = remember(itemClick, creationItem) { VodSeeAllClick(itemClick = itemClick, creationItem = creationItem) }
            }
            vodContent
        }

        else -> {
            // For any other content type, cards draw nothing and clicks return false, replacing
            // the ItemClick handler. No see-all handler is set.
            cardClick = remember { emptyCardClick }
            remember { emptyCardContent }
        }
    }

    if (categoryCard.type.contentType is CustomContentType.Empty) {
        // Placeholder for a category whose content type is Empty: an icon and a title on one line,
        // with a hint about typos below, all centred.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .height(getAppDimens().value88dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(id = R.drawable.redesign_search_ic_empty),
                    tint = getAppColors().textAndIcons.secondary,
                    contentDescription = "",
                    modifier = Modifier.size(getAppDimens().value18dp)
                )
                TextTitle1B18Bold(
                    text = LocalAppLocalizator.current.translateStringRes(
                        stringId = R.string.search_no_result_placeholder
                    ),
                    color = getAppColors().textAndIcons.secondary,
                    modifier = Modifier.padding(start = getAppDimens().value12dp),
                    textAlign = TextAlign.Center
                )
            }
            TextBodyB1Size16(
                modifier = Modifier.padding(all = getAppDimens().value4dp),
                text = LocalAppLocalizator.current.translateStringRes(
                    stringId = R.string.check_typos_notification
                ),
                color = getAppColors().textAndIcons.secondary,
                textAlign = TextAlign.Center
            )
        }
    } else {
        // For example, items [A, B, SeeAll] give data [A, B], so card indices 0 and 1 still match
        // their positions in the original list. The see-all entry is reachable only through
        // seeAllClick. Card height and item width are read from the size state here.
        MobileBaseHorizontalRowWithHeader(
            data = ListDto(data),
            cardContent = content,
            rowHeader = header,
            itemClick = cardClick,
            width = creationItem.width,
            selectedItems = creationItem.state,
            cardHeight = size.value.height,
            seeAllItemClick = seeAllClick,
            itemWidth = size.value.width,
            rowType = categoryCard.type.style,
            headerDescription = categoryCard.type.description,
        )
    }
}

private val tvChannelCardContent: @Composable (BaseNameEntity, Int) -> Unit = { item, _ ->
    MobileChannelCard(item)
}

private val emptyCardContent: @Composable (BaseNameEntity, Int) -> Unit = { _, _ -> }

/**
 * Returns false for every entity and index.
 */
private val emptyCardClick: (BaseNameEntity, Int) -> Boolean = { _, _ -> false }
