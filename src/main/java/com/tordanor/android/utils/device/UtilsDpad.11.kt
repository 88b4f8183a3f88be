/*
 * Compose for TV composables that draw season cards for a TV show. The text-type card works out
 * whether its season is selected and passes that flag to another overload. The extended card puts
 * a 16:9 image card and a description card side by side in a Row. Both cards get the same width,
 * expanded flag and key-event flag. Click and key handlers come from factory functions wrapped in
 * remember, keyed on their inputs, so they are rebuilt only when those inputs change.
 */
package com.tordanor.android.utils.device

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.Dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.compose.stb.getDefaultFocusedCardBorder
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.seasonExtendedClickHandler
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.seasonExtendedContent
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.seasonExtendedKeyHandler
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.seasonSimpleImageClickHandler
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.seasonSimpleImageContent
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.seasonSimpleImageKeyHandler
import com.tordanor.android.base_ui.payments.getLowestPrice
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens

@Composable
fun StbTvShowSeasonCardTextType(
    source: MutableInteractionSource,
    item: TvShowSeason,
    onClick: () -> Unit,
    requester: FocusRequester,
    selectedSeasonIdResult: () -> Int?,
    getEpisodeCounts: (Int) -> Unit,
    index: Int,
) {
    // The selected id comes from a lambda read during composition; a null result means no season
    // is selected.
    val checkedItemId = selectedSeasonIdResult()

    // For example, a selected id of 3 marks only the season whose id is 3, and a null id leaves
    // every card unselected.
    val isSelected = checkedItemId != null && item.id == checkedItemId

    // Passes the name, the computed flag and the season id to the overload that takes these values
    // by position, so their order must match its parameters.
    StbTvShowSeasonCardTextType(
        item.name, requester, source, onClick,
        isSelected, getEpisodeCounts, item.id, index
    )
}

@Composable
fun StbTvShowSeasonExtended(
    name: String,
    description: String?,
    width: Dp,
    isExpanded: Boolean,
    item: BaseNameEntity,
    displayNumber: String?,
    descriptionClick: (BaseNameEntity, FocusRequester) -> Unit,
    isKeyEventEnabled: Boolean,
) {
    // This card creates and keeps its own requester and hands it to the click handler, so
    // descriptionClick receives this card's requester rather than the one the parent passed in.
    val requester = remember { FocusRequester() }
    val value12dp = getAppDimens().value12dp

    // remember has no key, so the shape keeps the first value12dp even if getAppDimens later
    // returns a different size.
    val shape = remember { RoundedCornerShape(value12dp) }

    Card(
        onClick = remember(descriptionClick, item, requester) { seasonExtendedClickHandler(descriptionClick, item, requester) },
        modifier = Modifier
            .width(width)
            .focusRequester(requester)
            .onKeyEvent(remember(isKeyEventEnabled) { seasonExtendedKeyHandler(isKeyEventEnabled) })
            .aspectRatio(16f / 9f, matchHeightConstraintsFirst = !isExpanded),
        shape = CardDefaults.shape(shape),
        border = CardDefaults.border(
            focusedBorder = getDefaultFocusedCardBorder(shape),
        ),
        colors = CardDefaults.colors(
            containerColor = Color.Transparent,
            focusedContainerColor = getAppColors().surface.opacityLight10,
        ),
    ) {
        seasonExtendedContent(name, description)
    }
}

@Composable
fun StbTvShowSeasonExtendedCard(
    item: TvShowSeason,
    image: String?,
    requester: FocusRequester,
    isExpanded: Boolean,
    width: Dp,
    descriptionClick: (name: BaseNameEntity, requester: FocusRequester) -> Unit,
    clickedLambda: (season: TvShowSeason) -> Unit,
    isKeyEventEnabled: Boolean,
) {
    val name = item.name
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image card receives the caller's requester, so focus requested from outside lands on
        // the image and not on the description. The price is the lowest from seasonPriceSettings,
        // or null when the season has no price settings.
        StbTvShowSeasonSimpleImageCard(
            image = image, name = item.name,
            info = item.purchaseInfo, seasonPriceSettings = item.seasonPriceSettings?.getLowestPrice(), isFree = item.free,
            requester = requester, isExpanded = isExpanded,
            width = width, clickedLambda = clickedLambda, season = item,isKeyEventEnabled=isKeyEventEnabled
        )
        // The gap scales with card width; for example, a 200dp card gives a 20dp gap.
        Spacer(Modifier.width(width * 0.1F))

        StbTvShowSeasonExtended(
            name, item.description, width, isExpanded, item,
            item.displayNumber, descriptionClick, isKeyEventEnabled = isKeyEventEnabled
        )
    }
}

@Composable
fun StbTvShowSeasonSimpleImageCard(
    image: String?,
    name: String,
    info: PurchaseInfo?,
    seasonPriceSettings: PriceSettings?,
    isFree: Boolean,
    requester: FocusRequester,
    isExpanded: Boolean,
    width: Dp,
    clickedLambda: (season: TvShowSeason) -> Unit,
    season: TvShowSeason?,
    isKeyEventEnabled: Boolean,
) {
    val value12dp = getAppDimens().value12dp
    // As in the extended card, this unkeyed remember fixes the corner radius at its first value.
    val shape = remember { RoundedCornerShape(value12dp) }
    Card(
        onClick = remember(season, clickedLambda) { seasonSimpleImageClickHandler(season, clickedLambda) },
        modifier = Modifier
            .width(width)
            .focusRequester(requester)
            .onKeyEvent(remember(isKeyEventEnabled) { seasonSimpleImageKeyHandler(isKeyEventEnabled) })
            .aspectRatio(16f / 9f, matchHeightConstraintsFirst = !isExpanded),
        shape = CardDefaults.shape(shape),
        border = CardDefaults.border(
            focusedBorder = getDefaultFocusedCardBorder(shape),
        ),
        colors = CardDefaults.colors(
            containerColor = getAppColors().surface.dark,
        ),
    ) {
        seasonSimpleImageContent(image, info, isFree)
    }
}
