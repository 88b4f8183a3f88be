/*
 * Shows a paged VOD collection as a vertical grid of cards on set-top-box screens and restores the
 * grid to a starting item chosen by id. The item list, start position, bundle and callbacks are
 * captured once in remember blocks. They are then handed to the shared base grid composable,
 * together with a card renderer and an optional bundle header. Clicking a Movie card dispatches a
 * details action through onActionFunc, and clicking the bundle header dispatches a back action.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.list

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenVerticalGridNew
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.rememberedListScreenState

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.Vod
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.StbBundleListHeader
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieDetailsAction
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard

import kotlin.reflect.KFunction1
import com.tordanor.android.base_core.paging.dataList

@Composable
fun StbVodListVerticalGrid(
    currentType: SourceDataType,
    sourceData: PagingSource<*>,
    initPosition: Int?,
    onActionFunc: KFunction1<MovieAction, Unit>,
    headerName: String,
    currentNavigationItems: NavigationItems,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    // A snapshot taken on first composition; a different sourceData passed later does not replace
    // this list.
    val screenItemsList = remember { sourceData.dataList }

    // This is an item id, not an index: the given position, else the first item's id, else 0.
    val initPositionHolder = remember { initPosition ?: screenItemsList?.firstOrNull()?.id ?: 0 }
    // Turns the id into a grid index. Given ids [5, 9, 12], id 9 gives index 1, id 7 is not found
    // and gives 0, and id -1 also gives 0.
    val startPosition: Int = remember {
        val position = if (initPositionHolder != -1 && screenItemsList != null) {
            screenItemsList.indexOfFirst { it?.id == initPositionHolder }
        } else {
            0
        }
        if (position == -1) 0 else position
    }
    val scrollState = rememberedListScreenState(startPosition)

    // Only a CustomBundleType source carries a bundle; for all other types this stays null and no
    // header is shown.
    val bundle = remember {
        mutableStateOf(if (currentType is CustomSourceType.CustomBundleType) currentType.bundleItem else null)
    }

    val localContext = LocalContext.current
    // Remembered without keys, so it keeps the onActionFunc and currentNavigationItems from the
    // first composition.
    val onOpenDetails: (Movie, Context, SourceDataType) -> Unit =
        remember {
            { movie, context, dataType ->
                onActionFunc(formMovieDetailsAction(movie, context, currentNavigationItems, dataType, false))
            }
        }

    // The placeholder item has id -1 and an empty name; it is a TvShow for TvShow and TvShowBundle
    // content and a Movie for everything else.
    val emptyItem = remember<Vod> {
        if (currentType.contentType !is CustomContentType.TvShow &&
            currentType.contentType !is CustomContentType.TvShowBundle
        ) {
            Movie(id = -1, name = "", isFavorite = false, isBlockedByAcl = false)
        } else {
            TvShow(name = "", id = -1, isFavorite = false, isBlockedByAcl = false)
        }
    }

    // Only Movie items open details; any other clicked item type does nothing here.
    val onOpenItemScreen: (Any) -> Unit = remember {
        { item ->
            if (item is Movie) {
                onOpenDetails(item, localContext, currentType)
            }
        }
    }

    // The card size depends only on screen height and the fixed MoviesLastAddedType, whatever
    // currentType is.
    val cardSize = getStbCardSizeByType(
        LocalConfiguration.current.screenHeightDp,
        SourceDataType.MoviesLastAddedType,
    )

    // Starts the grid with startPosition as its first visible item, so the restored item is in
    // view on entry.
    val lazyVerticalGridState: LazyGridState = rememberLazyGridState(initialFirstVisibleItemIndex = startPosition)

    // A bundle's name takes priority over the supplied header text.
    val gridTitle = bundle.value?.name ?: headerName

    // A bundle is shown that has not been purchased yet
    val isBundleNotPurchased = bundle.value != null && bundle.value?.purchaseInfo == null

    // Passes the item id (initPositionHolder), not startPosition, as the initial position
    // argument.
    StbBaseListScreenVerticalGridNew(
        sourceData,
        initPositionHolder,
        gridTitle,
        emptyItem,
        onOpenItemScreen,
        lazyVerticalGridState,
        { item, modifier, _, _, content, _ ->
            StbVodVerticalSimpleCard(item, modifier, content, cardSize)
        },
        cardSize.width,
        cardSize.height,
        { modifier, focusRequester ->
            val bundleItem = bundle.value
            // The header slot renders nothing when there is no bundle.
            if (bundleItem != null) {
                // Clicking the bundle header leaves the screen through a back action.
                val onBundleHeaderClick = remember {
                    { onActionFunc(MovieAction.OnBackAction()) }
                }
                StbBundleListHeader(bundleItem, modifier, focusRequester, onBundleHeaderClick)
            }
        },
        scrollState,
        Modifier,
        onExternalKeyEvents,
        6,
        isBundleNotPurchased,
        true,
        bundle.value,
    )
}
