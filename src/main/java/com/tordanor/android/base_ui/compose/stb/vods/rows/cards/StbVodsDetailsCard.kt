/*
 * Draws the cards for a TV-show details screen with androidx.tv `Card`: an episode thumbnail card,
 * an episode row that pairs the thumbnail with a focusable description card, a paid-season header
 * card, and text-only season entries. `StbTvShowEpisodeExtendedCard` reads a `TvShowEpisode`,
 * picks its cheapest parsable price and builds a duration string, then feeds both cards in one
 * `Row`. The description card registers its own `FocusRequester` with a shared `ListFocusHelper`
 * under its list index and reports its index to it when focused. The season entry overload that
 * takes a `TvShowSeason` works out whether it is selected and delegates to the flat overload,
 * which colours the text and shows the episode count.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Glow
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getIconByResolution
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.stb.StbPaymentState
import com.tordanor.android.base_ui.compose.stb.StbShortsLabel
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Regular
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.getDefaultFocusedCardBorder
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper
import java.util.Locale

/**
 * A 16:9 card of fixed width `widthFraction`. The caller's modifier is chained after the focus
 * requester, width and aspect ratio, so it applies on top of that sizing. `aspectRatio` matches
 * height constraints first only when `isMatchHeight` is false. With width first and a width of
 * 320.dp, the card is 180.dp tall.
 */
@Composable
fun StbTvShowEpisodeCard(
    imageUrl: String?,
    name: String,
    purchaseInfo: PurchaseInfo?,
    priceSettings: PriceSettings?,
    isFree: Boolean,
    modifier: Modifier,
    requester: FocusRequester,
    isMatchHeight: Boolean,
    imageText: String?,
    displayNumber: String?,
    widthFraction: Dp,
    itemClick: (() -> Unit),
    source: MutableInteractionSource,
    length: String?,
    latestPosition: Long?,
    isWatched: Boolean
) {
    // Remembered once, so the content receives the same placeholder lambda on every recomposition.
    val placeholder: @Composable () -> Unit = remember { @Composable { Box(modifier = Modifier.fillMaxSize()) } }
    val value12dp = getAppDimens().value12dp
    // `remember` has no key, so the shape keeps the `value12dp` from the first composition.
    val shape = remember { RoundedCornerShape(value12dp) }
    // The caller's `interactionSource` is handed to the `Card`, so the caller can observe this
    // card's focus and press state.
    Card(
        onClick = itemClick,
        modifier = Modifier
            .focusRequester(requester)
            .width(widthFraction)
            .aspectRatio(16f / 9f, matchHeightConstraintsFirst = isMatchHeight == false)
            .then(modifier),
        shape = CardDefaults.shape(shape),
        border = CardDefaults.border(focusedBorder = getDefaultFocusedCardBorder(shape)),
        colors = CardDefaults.colors(containerColor = getAppColors().surface.dark),
        interactionSource = source,
    ) {
        StbTvShowEpisodeCardContent(
            imageUrl,
            placeholder,
            purchaseInfo,
            isFree,
            imageText,
            displayNumber,
            length,
            latestPosition,
            isWatched
        )
    }
}

/**
 * Lays out one episode as a row: thumbnail card, a spacer, and a description card. All of them are
 * derived from the same `TvShowEpisode` and share `widthFraction` and `isMatchHeight`.
 */
@Composable
fun StbTvShowEpisodeExtendedCard(
    source: MutableInteractionSource,
    item: TvShowEpisode,
    itemClick: () -> Unit,
    requester: FocusRequester,
    isMatchHeight: Boolean,
    imageText: String?,
    widthFraction: Dp,
    descriptionClick: (TvShowEpisode, FocusRequester) -> Unit,
    modifier: Modifier,
    listFocusHelper: ListFocusHelper,
    index: Int,
) {
    // A null episode name becomes an empty string, and that string is used as the title for both
    // cards.
    val title = item.getName() ?: ""

    Row(verticalAlignment = Alignment.CenterVertically) {
        // cheapest price among the ones that parse as a number
        val minPS: PriceSettings? = item.getEpisodePriceSettings()?.mapNotNull { settings ->
            kotlin.runCatching {
                // The `toFloatOrNull` check runs before `toFloat`, so non-numeric prices are
                // dropped as null. For example, prices "4.99", "abc" and "2.50" keep only the
                // first and third, and the third wins with 2.5. When the price list is null or
                // empty, or no price parses, `minPS` is null.
                if (settings.getPrice().toFloatOrNull() != null) {
                    settings.getPrice().toFloat()
                } else {
                    null
                }
            }.getOrNull()?.let { price -> settings to price }
        }?.minByOrNull { it.second }?.first

        // The modifier passed in already sets `width(widthFraction)` ahead of the caller's
        // modifier, and the card applies the same width again on its own.
        StbTvShowEpisodeCard(
            imageUrl = item.getBackgroundImageUrl(),
            name = title,
            purchaseInfo = item.getPurchaseInfo(),
            priceSettings = minPS,
            isFree = item.getFree(),
            modifier = Modifier
                .width(widthFraction)
                .then(modifier)
                .onKeyEvent { keyEvent ->
                    false
                },
            requester = requester,
            isMatchHeight = isMatchHeight,
            imageText = imageText,
            displayNumber = item.getDisplayNumber(),
            widthFraction = widthFraction,
            itemClick = itemClick,
            source = source,
            length = item.getLength(),
            latestPosition = item.getLatestPosition(),
            isWatched = item.getWatched() ?: false
        )

        val context = LocalContext.current
        // The gap is 10% of the card width, so a 300.dp card leaves 30.dp before the description
        // card.
        Spacer(modifier = Modifier.width(widthFraction * 0.1f))

        // remember is keyed on the length, so the duration is worked out again when a different
        // length arrives here. A null length is parsed as an empty string.
        val duration = remember(item.getLength()) {
            // The length string is first turned into milliseconds. That number is then passed with
            // the localized hour and minute markers to build the text. The markers are read inside
            // `remember`, so they are only re-read when the length changes.
            DateFormatUtilsProvider.getUtils().getHoursMinuteFromMillis(
                DateFormatUtilsProvider.getUtils().getMillisFromVideoTimeString(item.getLength() ?: ""),
                localizator(R.string.hour_marker),
                localizator(R.string.minute_marker),
            )
        }

        // The formatted duration is passed as the first argument, which `StbTvShowEpisodeExtended`
        // takes as `imageUrl` and hands on as the third argument of its content.
        StbTvShowEpisodeExtended(
            duration,
            title,
            item.getDescription(),
            widthFraction,
            isMatchHeight,
            descriptionClick,
            item,
            listFocusHelper,
            index,
        )
    }
}

/**
 * A focusable card showing the episode text, sized like the thumbnail card. It owns a
 * `FocusRequester`, hands that requester to `descriptionClick` together with the episode, and ties
 * itself to `ListFocusHelper` through `index`.
 */
@Composable
fun StbTvShowEpisodeExtended(
    imageUrl: String?,
    name: String,
    displayText: String?,
    widthFraction: Dp,
    isMatchHeight: Boolean,
    descriptionClick: (TvShowEpisode, FocusRequester) -> Unit,
    item: TvShowEpisode,
    listFocusHelper: ListFocusHelper,
    index: Int,
) {
    // The requester survives recompositions, so the helper and the click callback always see the
    // same instance for this card.
    val requester = remember { FocusRequester() }
    val value12dp = getAppDimens().value12dp
    val shape = remember { RoundedCornerShape(value12dp) }
    // The click lambda is rebuilt only when `item` or `descriptionClick` changes. The container is
    // transparent until focused, then switches to the light surface tint.
    Card(
        onClick = remember(item, descriptionClick) { { descriptionClick(item, requester) } },
        modifier = Modifier
            .width(widthFraction)
            .focusRequester(requester = requester)
            .aspectRatio(16f / 9f, matchHeightConstraintsFirst = isMatchHeight == false)
            .onKeyEvent {
                false
            }
            .onFocusEvent {
                // onFocusEvent fires on every focus state change, including focus loss, so
                // onFocus(index) is called only while this card is focused.
                if (it.isFocused) {
                    listFocusHelper.onFocus(index)
                }
            },
        shape = CardDefaults.shape(shape),
        border = CardDefaults.border(focusedBorder = getDefaultFocusedCardBorder(shape)),
        colors = CardDefaults.colors(
            containerColor = Color.Transparent,
            focusedContainerColor = getAppColors().surface.opacityLight10,
        ),
    ) {
        StbTvShowEpisodeExtendedContent(name, displayText, imageUrl)
    }
    // `SideEffect` runs after every successful composition, so the helper gets the requester again
    // each time. If `index` changes, the same requester is registered under the new index.
    SideEffect {
        listFocusHelper.addRequester(index, requester)
    }
}

/**
 * A 16:9 header card showing the season text, with a trailing `Box` that takes its modifier from
 * the caller. The card sits inside a `Row` so that it is vertically centred.
 */
@Composable
fun StbTvShowPaidSeasonCard(
    requester: FocusRequester,
    widthFraction: Dp,
    isMatchHeight: Boolean,
    headerClick: (() -> Unit),
    text: String?,
    modifierParam: Modifier,
) {
    // `remember` has no key, so the `Box` keeps the `modifierParam` from the first composition.
    val trailingContent: @Composable () -> Unit = remember { @Composable { Box(modifier = modifierParam) } }
    val value12dp = getAppDimens().value12dp
    val shape = remember { RoundedCornerShape(value12dp) }

    Row(verticalAlignment = Alignment.CenterVertically) {
        Card(
            onClick = remember { { headerClick() } },
            modifier = Modifier
                .width(widthFraction)
                .focusRequester(requester)
                .aspectRatio(16f / 9f, matchHeightConstraintsFirst = isMatchHeight == false),
            shape = CardDefaults.shape(shape),
            border = CardDefaults.border(focusedBorder = getDefaultFocusedCardBorder(shape)),
            colors = CardDefaults.colors(containerColor = getAppColors().surface.dark),
        ) {
            // `SpaceAround` splits the free width around the text and the trailing box.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceAround,
            ) {
                StbTextTitle2Regular(
                    text = text ?: "",
                )
                trailingContent()
            }
        }
    }
}

/**
 * Adapts a `TvShowSeason` to the flat overload. The season counts as selected when its id equals
 * the current result of `selectedSeasonIdResult`.
 */
@Composable
fun StbTvShowSeasonCardTextType(
    source: MutableInteractionSource,
    item: TvShowSeason,
    onClick: () -> Unit,
    requester: FocusRequester,
    selectedSeasonIdResult: () -> Int?,
    getEpisodeCounts: (Int) -> Int?,
    index: Int,
) {
    // The selection lambda is invoked on each recomposition. A null result never equals the
    // season's `Int` id, so in that case no season is selected.
    StbTvShowSeasonCardTextType(
        selectedText = item.getName(),
        requester = requester,
        source = source,
        onClick = onClick,
        selected = run { item.getId() == selectedSeasonIdResult() },
        getEpisodeCounts = getEpisodeCounts,
        seasonId = item.getId(),
        index = index,
    )
}

/**
 * A season label at the start of a full-width row. For the selected season, an episode count is
 * shown at the end of the same row.
 */
@Composable
fun StbTvShowSeasonCardTextType(
    selectedText: String?,
    requester: FocusRequester,
    source: MutableInteractionSource,
    onClick: () -> Unit,
    selected: Boolean,
    getEpisodeCounts: (Int) -> Int?,
    seasonId: Int,
    index: Int,
) {
    // `fillMaxWidth` lets the label align to `CenterStart` and the count to `CenterEnd` within the
    // same box.
    Box(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        // A rectangular, transparent card with no border and no glow. Focus shows only through the
        // text colour.
        Card(
            onClick = remember(onClick) { { onClick() } },
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterStart)
                .onKeyEvent {
                    false
                }
                .focusRequester(requester),
            shape = CardDefaults.shape(RectangleShape),
            colors = CardDefaults.colors(containerColor = Color.Transparent),
            border = CardDefaults.border(focusedBorder = Border.None),
            glow = CardDefaults.glow(focusedGlow = Glow.None),
            interactionSource = source,
        ) {
            // Focus is collected from the same `source` that is passed to the `Card` as its
            // `interactionSource`.
            val isFocused by source.collectIsFocusedAsState()
            // The primary colour is used when the entry is focused or selected, and the secondary
            // colour otherwise.
            StbTextTitle2Regular(
                text = selectedText ?: "",
                color = if (isFocused || selected) {
                    getAppColors().textAndIcons.primary
                } else {
                    getAppColors().textAndIcons.secondary
                },
            )
        }

        // The count lookup runs on every composition. Text is shown only for the selected season,
        // and only when the lookup returns non-null.
        val episodeCount = getEpisodeCounts(seasonId)
        if (episodeCount != null && selected) {
            // The count is followed by the translated word, lowercased with `Locale.ROOT`. For
            // example, 12 with a translation of "Episodes" yields "12 episodes".
            val countEpisodes = "$episodeCount ${
                LocalAppLocalizator.current.engine.translateById(R.string.episodes).lowercase(Locale.ROOT)
            }"
            // The end padding keeps the count `value149dp` away from the right edge of the box.
            StbTextTitle2Regular(
                text = countEpisodes,
                color = getAppColors().textAndIcons.secondary,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = getAppDimens().value149dp),
            )
        }
    }
}
