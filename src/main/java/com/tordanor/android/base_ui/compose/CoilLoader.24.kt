/*
 * Holds Compose UI helpers and small utilities. The tablet episode composable draws a highlighted,
 * clickable row with a card, an episode number and a title. The set-top-box screen parent builds
 * remembered click lambdas and hands them, with its own arguments, to
 * StbCustomModuleScreenVerticalGrid. The remaining functions format a caption, build
 * FocusItemValues with default coordinates, and forward movie-list queries to VodRepositoryImpl.
 * The functions share no state with one another.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS16
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileTvShowEpisodeCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getCardSizeForEpisodeTypePlayerSmall
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.VodRepository
import java.util.Locale
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1

/**
 * Renders one episode as a row whose whole area handles both tap and long press through
 * combinedClickable, with the card and text centred vertically.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MobileTvShowEpisodeCardWithTextPlayerTablet(
    episode: TvShowEpisode,
    isSelected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // Selection only changes the row background, so an unselected row stays transparent and shows
    // whatever lies beneath it.
    val backgroundColor = if (isSelected) getAppColors().surface.opacityLight10 else Color.Transparent
    Box(
        modifier = modifier
            .background(backgroundColor, RectangleShape)
            .combinedClickable(role = Role.Button, onLongClick = onLongClick, onClick = onClick)
    ) {
        // The size is read once and used for both width and height, so every card in this row type
        // gets the same fixed dimensions.
        val cardSize = getCardSizeForEpisodeTypePlayerSmall()
        Row(
            modifier = Modifier
                .matchParentSize()
                .padding(horizontal = getAppDimens().value24dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The arguments are positional, so their order must match MobileTvShowEpisodeCard's
            // parameter list. A null watched value is passed as false.
            MobileTvShowEpisodeCard(
                episode.backgroundImageUrl,
                episode.purchaseInfo,
                episode.free,
                Modifier
                    .width(cardSize.width)
                    .height(cardSize.height),
                episode.length,
                episode.latestPosition,
                true,
                episode.watched ?: false
            )
            Spacer(modifier = Modifier.width(getAppDimens().value16dp))
            // When the id is -1, only the card and the spacer are drawn, and the number and title
            // column is left out.
            if (episode.id != -1) {
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The number text comes from the localized string resource, with displayNumber
                    // as its format argument.
                    TextLabel1S14(
                        modifier = Modifier.fillMaxWidth(),
                        text = LocalAppLocalizator.current.translateStringRes(
                            R.string.episode_number,
                            episode.displayNumber
                        ),
                        color = getAppColors().textAndIcons.secondary,
                        textAlign = TextAlign.Left,
                        fontWeight = FontWeight.Normal
                    )
                    // A null name is shown as an empty string, and the title is cut to one line.
                    TextTitleS16(
                        modifier = Modifier.fillMaxWidth(),
                        text = episode.name ?: "",
                        color = getAppColors().textAndIcons.primary,
                        textAlign = TextAlign.Left,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

/**
 * Forwards its arguments unchanged to the vertical grid and adds itemClick. onAction reaches the
 * grid twice: directly, and wrapped inside itemClick.
 */
@Composable
fun StbCustomModuleScreenParent(
    onLoadMore: KFunction<Unit>,
    onAction: KFunction1<Any?, Unit>,
    onRowFocused: KFunction<Unit>,
    focusRequester: FocusRequester,
    onBack: KFunction<Unit>,
    onItemFocused: (Any?) -> Unit,
    dataProvider: DataProvider<*>,
    sourceDataType: SourceDataType,
    selectedRowIndex: Int?
) {
    val context = LocalContext.current
    val dialogManager = LocalDialogManager.current
    // Returns its first argument and ignores the rest, so (item, row, position, context) yields
    // item. It is remembered with no keys, so it is created once for the life of this composition.
    val resultActionProvider: (Any?, Any?, Any?, Any?) -> Any? = remember { { item, _, _, _ -> item } }
    // remember is keyed on onAction and dialogManager, so this lambda is rebuilt whenever a
    // recomposition passes new values for them.
    val onClick: (Any?) -> Unit = remember(onAction, dialogManager) {
        { action ->
            if (dialogManager != null) {
                onAction(action)
            } else {
                onAction(action)
            }
        }
    }
    // Runs each click through resultActionProvider and then onClick, so onAction always receives
    // the clicked item. It is rebuilt whenever onClick changes.
    val itemClick: (Any?, Any?, Any?) -> Unit = remember(onClick) {
        { item, row, position -> onClick(resultActionProvider(item, row, position, context)) }
    }
    // Every argument is positional, so this order must match the grid's parameter list exactly.
    StbCustomModuleScreenVerticalGrid(
        onLoadMore,
        onRowFocused,
        onItemFocused,
        onAction,
        focusRequester,
        onBack,
        dataProvider,
        sourceDataType,
        selectedRowIndex,
        itemClick
    )
}

/**
 * Joins the two strings with the hint in parentheses, so title "Auto" and hint "720p" give "Auto
 * (720p)".
 */
fun formAutoQualityCaption(title: String, hint: String): String {
    return "$title ($hint)"
}

/**
 * Only fixPositionX is required. Every other coordinate and the width default to -1000, and
 * isTopActual defaults to false, before all of them are passed positionally into FocusItemValues.
 */
fun generateFocusItem(
    fixPositionX: Int,
    positionX: Int = -1000,
    positionY: Int = -1000,
    fixPositionY: Int = -1000,
    itemWidth: Int = -1000,
    isTopActual: Boolean = false
) = FocusItemValues(fixPositionX, positionX, positionY, fixPositionY, itemWidth, isTopActual)

/**
 * The repository must be a VodRepositoryImpl, because any other VodRepository makes the cast throw
 * ClassCastException. Defaults fill in a SearchData(null, false), descending order and no purchase
 * filter before the call is forwarded.
 */
suspend fun getMovieList(
    repository: VodRepository,
    filterCategoryId: Int,
    pageNumber: String,
    sortType: Int,
    searchData: SearchData = SearchData(null, false),
    isAscending: Boolean = false,
    purchaseList: List<PurchaseInfo>? = null
) = (repository as VodRepositoryImpl).getMovieList(
    filterCategoryId,
    pageNumber,
    sortType,
    searchData,
    isAscending,
    purchaseList
)
