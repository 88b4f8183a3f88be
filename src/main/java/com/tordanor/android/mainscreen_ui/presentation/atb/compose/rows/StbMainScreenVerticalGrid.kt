package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.GridPlacementStyle
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbBaseMinaListFakeFocusableRow
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbDefaultGridCard
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen

import androidx.compose.foundation.interaction.MutableInteractionSource
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.compose.StbBundleCard
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardHorizontal
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardVertical
import com.tordanor.android.base_ui.compose.stb.StbTopCard
import com.tordanor.android.base_ui.compose.stb.channels.StbChannelTypeCardNew1
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard
import com.tordanor.android.base_ui.compose.stb.movie_night.StbMovieNightCard
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard
import com.tordanor.android.base_ui.partners.stb.StbPartnersExtendedCard

import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction
import kotlinx.coroutines.flow.SharedFlow

/**
 * Home-screen grid of rows fed by dataProvider: each row is drawn by
 * StbMainScreenVerticalGridRowsContent, the focused item's preview by StbMainScreenPreviewItem,
 * and focus, auto-scroll and the initial row and item go straight to StbRowsMinaScreen.
 */
@Composable
fun StbMainScreenVerticalGrid(
    onMainActionFunc: KFunction<*>,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    isAutoScrollEnable: Boolean,
    autoScrollInterval: Long,
    onTvActionFunc: KFunction<*>,
    movieOnAction: KFunction<*>,
    tvShowOnAction: KFunction<*>,
    contentRequester: FocusRequester,
    dataProvider: DataProvider,
    type: SourceDataType?,
    index: Int?,
    itemClick: (item: BaseNameEntity, type: SourceDataType, index: Int) -> Unit,
) {
    // Read during composition so the remembered row content gets a context.
    val context = LocalContext.current

    // Both content lambdas are created once and kept for the whole composition.
    val rowsContent = remember<@Composable (StbVerticalRowsContentItemParams) -> Unit> {
        { params ->
            StbMainScreenVerticalGridRowsContent(
                params, context, itemClick, onMainActionFunc, movieOnAction, tvShowOnAction, onTvActionFunc,
            )
        }
    }
    val getCurrentRowType = remember { StbMainScreenVerticalGridRowType(dataProvider, 0) }
    val previewItem = remember<@Composable ((KeyEvent) -> Unit, () -> State<*>, () -> SharedFlow<*>, () -> State<*>, (Boolean) -> Unit) -> Unit> {
        { onKeyLambda, getSelectedFocusItem, sharedEvents, previewData, updateIsAutoScrollBlocked ->
            StbMainScreenPreviewItem(
                onKeyLambda, getSelectedFocusItem, sharedEvents, previewData,
                { rowIndex: Int -> getCurrentRowType(rowIndex) as SourceDataType? ?: SourceDataType.DefaultType },
                updateIsAutoScrollBlocked, autoScrollInterval, isAutoScrollEnable,
            )
        }
    }

    // Mixed content rows get a null index; a null type gives a null typeId.
    StbRowsMinaScreen(
        dataProvider,
        rowsContent,
        previewItem,
        onExternalKeyEvents,
        contentRequester,
        isAutoScrollEnable,
        autoScrollInterval,
        type?.typeId,
        if (type?.contentType is CustomContentType.Mixed) null else index,
        true,
    )
}

/**
 * One row of the home grid: the card kind follows the row's content type (movie night, live
 * events, channels, shows, movies, bundles, partner products), a banner row shows the banner
 * preview, a stub row a placeholder. A click on a card goes to itemClick with the row's type.
 */
@Composable
internal fun StbMainScreenVerticalGridRowsContent(
    params: StbVerticalRowsContentItemParams,
    context: Context,
    itemClick: (item: BaseNameEntity, type: SourceDataType, index: Int) -> Unit,
    onMainActionFunc: KFunction<*>,
    movieOnAction: KFunction<*>,
    tvShowOnAction: KFunction<*>,
    onTvActionFunc: KFunction<*>,
    identification: NavigationItems = NavigationItems.HOME,
) {
    val row = params.contentItem as RowWrapper
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val isKinopoiskStyle = row.type.placementStyle == GridPlacementStyle.KinopoiskStyle
    // Held in a ref so the banner branch can replace it; the card contents read it when drawn.
    val cardSize = remember(row) {
        Ref.LongRef().apply {
            element = getStbCardSizeByOrientationAndSize(
                row.type.style.posterOrientation, row.type.style.posterSize, row.type.contentType,
                screenHeightDp, true, isKinopoiskStyle, context,
            ).packedValue
        }
    }
    val typeHeader = row.type.getTypeHeader(context, false)
    var onClick: (BaseNameEntity, Int) -> Unit = remember(row) { { item, position -> itemClick(item, row.type, position) } }
    var expanded = isKinopoiskStyle
    var horizontalPadding = getAppDimens().defaultPaddingLike168.dp
    var isBannerRow = false
    val contentType = row.type.contentType
    val bannerType = row.type as? CustomSourceType.CustomBannerType
    val cardContent = remember<@Composable (BaseNameEntity, State<Boolean>, Int, State<Boolean>, State<Boolean>, MutableInteractionSource) -> Unit>(row) {
        { item, _, position, _, isSelected, source ->
            StbMainScreenVerticalGridCard(row, DpSize(cardSize.element), item, position, { isSelected.value }, source)
        }
    }
    if (contentType == CustomContentType.PartnerProduct) expanded = false
    if (contentType == CustomContentType.Banner && bannerType != null) {
        // A banner row draws its banner as the row's preview: a small square card, no padding.
        cardSize.element = DpSize(getAppDimens().value12dp, getAppDimens().value12dp).packedValue
        horizontalPadding = 0.dp
        onClick = remember { { _, _ -> } }
        expanded = false
        isBannerRow = true
    }
    // Only a banner row previews its focused item; the other rows leave the preview to the grid.
    val bannerContent = remember<@Composable (Any?, Any?, Any?, Any?) -> Unit>(row) {
        bannerType?.let { StbMainScreenVerticalGridBannerContent(it, identification, onMainActionFunc, movieOnAction, tvShowOnAction, onTvActionFunc) { banner ->
                banner.content?.let { content -> itemClick(content, it.copy(bannerItem = banner), 0) }
            } }
            ?: { _, _, _, _ -> }
    }

    if (contentType is CustomContentType.Stub) {
        StubRow(DpSize(cardSize.element), params.width)
    } else {
        StbBaseMinaListFakeFocusableRow(
            ListDto(row.items),
            cardContent,
            params.minaState,
            DpSize(cardSize.element).height,
            typeHeader,
            params.linkInternalState,
            params.updateSelectedRowValues,
            bannerContent,
            onClick,
            isBannerRow,
            !expanded,
            !isBannerRow,
            isBannerRow,
            params.width,
            horizontalPadding,
            params.dimensions,
            row.type.description,
            row.type.style,
            params.verticalIndex,
        )
    }
}

/**
 * One card of a home row, as the row's content type draws it: movie night, live event, channel,
 * bundle, partner product or (any other type) VOD cards, each row's see-all item as its see-all
 * card. A row styled with top content shows each card inside a numbered top card.
 */
@Composable
internal fun StbMainScreenVerticalGridCard(
    row: RowWrapper,
    size: DpSize,
    item: BaseNameEntity,
    position: Int,
    isScrollActive: () -> Boolean,
    source: MutableInteractionSource,
) {
    val orientation = row.type.style.posterOrientation
    val contentType = row.type.contentType
    val card: (@Composable () -> Unit)? = when {
        contentType == CustomContentType.MovieNight && item is MovieNightItem -> { { StbMovieNightCard(item, size, orientation) } }
        contentType == CustomContentType.LiveEvent && item is LiveEvent -> { { StbLiveEventCard(item, size, orientation) } }
        contentType == CustomContentType.TvChannel && item !is BaseSeeAll -> {
            { StbChannelTypeCardNew1(item, source, Modifier, isScrollActive, null, size) }
        }
        contentType == CustomContentType.VodBundle || contentType == CustomContentType.TvShowBundle ||
            contentType == CustomContentType.TvBundle -> (item as? BundleItem)?.let { { StbBundleCard(Modifier, it, position, size) } }
        contentType == CustomContentType.PartnerProduct && item is PartnerProductItem -> {
            { StbPartnersExtendedCard(Modifier, item, size, size, source, {}) }
        }
        item is BaseSeeAll -> null
        else -> { { StbVodVerticalSimpleCard(item, Modifier, null, size, orientation) } }
    }
    // Cards that take no interaction source sit in a grid card that frames them while the row's focus is on them.
    val framed: @Composable (@Composable () -> Unit) -> Unit = { StbDefaultGridCard(Modifier, source, it, {}) }
    when {
        card == null && (contentType == CustomContentType.Vod || contentType == CustomContentType.TvShow) ->
            framed { StbSeeAllCardVertical(Modifier, size) }
        card == null -> framed { StbSeeAllCardHorizontal(Modifier, size) }
        row.type.style.topContent -> StbTopCard(Modifier, source, size, position, card, {}, orientation)
        contentType == CustomContentType.TvChannel || contentType == CustomContentType.PartnerProduct && item is PartnerProductItem -> card()
        else -> framed(card)
    }
}

/**
 * Solid cyan placeholder: its height comes from size, its width from the argument.
 */
@Composable
fun StubRow(size: DpSize, width: Dp) {
    Box(modifier = Modifier
        .height(size.height)
        .width(width)
        .background(Color.Cyan, shape = RectangleShape))
}
