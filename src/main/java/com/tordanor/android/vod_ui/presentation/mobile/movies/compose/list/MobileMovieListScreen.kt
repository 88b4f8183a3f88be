/*
 * Renders the mobile movie list as a vertical grid of poster cards sized from the screen width,
 * with an optional bundle banner and a header taken from the list type. Remembered callbacks turn
 * user input into actions, and all of them go through the single onAction function. A tap on a
 * movie sends a details action, or shows the unavailable content dialog for blocked content. The
 * banner asks for the bundle's payment state, and back sends a back action.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobileVerticalGridWithExtrasComponent
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileVodVerticalCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieDetailsAction
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieListUiState
import kotlin.reflect.KFunction1

/**
 * Expects the content variant of the list state; uiState.state supplies the list type used for the
 * banner, the header and details navigation.
 */
@Composable
fun MovieMovieListScreen(
    uiState: MovieListUiState.Content,
    onAction: KFunction1<Action, Unit>,
) {
    val currentListState = uiState.state
    val modifier = Modifier.fillMaxSize()
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        isPortrait()
        val dialogManager = LocalDialogManager.current
        // Card width scales with the current screen width in dp as a type-specific fraction times
        // the width (for example 0.3 × 400 dp gives 120 dp), and the height is derived from that
        // width for the same source type.
        val width = LocalConfiguration.current.screenWidthDp.toFloat()
        val sourceType = SourceDataType.MoviesLastAddedType
        val cardWidth = getMobileCardWidthPercentFromTotalByType(sourceType) * width
        val cardHeight = getMobileCardHeightByCardWidth(sourceType, cardWidth)
        val cardSize = DpSize(cardWidth.dp, cardHeight.dp)
        // Remembered with the card size as key, so the card follows the current
        // card size.
        val cardPlaceholder: @Composable (Movie, Modifier) -> Unit = remember(cardSize) {
            @Composable { movie: Movie, itemModifier: Modifier ->
                Box(modifier = itemModifier.size(cardSize)) { MobileVodVerticalCard(movie, cardSize) }
            }
        }
        // remember has no key, so the banner is read once when this composable enters composition;
        // it stays null unless the list type is a CustomBundleType.
        val bannerBundle: BundleItem? = remember {
            (currentListState.type as? CustomSourceType.CustomBundleType)?.bundleItem
        }
        val context = LocalContext.current
        // Also remembered without a key, so the lambda keeps the context, dialog manager, list
        // state and onAction captured on first composition.
        val onItemClick: (Movie) -> Unit = remember {
            { movie: Movie ->
                // A tapped movie opens its details.
                val updateState = formMovieDetailsAction(movie, context, NavigationItems.MOVIE_LIST, currentListState.type, false)
                // Content blocked for the user opens the unavailable content dialog instead
                if (movie.isBlockedByAcl) {
                    dialogManager.showUnavailableContentDialog(movie.name, movie.id)
                } else {
                    onAction(updateState)
                }
            }
        }
        val emptyMovie = remember {
            // Filler item handed to the grid, with id -1.
            Movie(id = -1, name = "", isFavorite = false)
        }
        // Stands for the banner slot in the grid and carries the bundle id, or Int.MIN_VALUE when
        // there is no bundle, which differs from the filler's -1.
        val buildInMovie = remember {
            Movie(
                id = bannerBundle?.id ?: Int.MIN_VALUE,
                name = "",
                isFavorite = false,
            )
        }
        // The bundle banner asks for the bundle's payment state.
        val onGridAction: (BundleItem) -> Unit = remember {
            { bundle: BundleItem ->
                onAction(CommonAction.CheckPaymentStateAction(bundleItem = bundle))
            }
        }
        val onBack: () -> Unit = remember {
            {
                onAction(MovieAction.OnBackAction())
            }
        }
        // Arguments are positional, so their order has to match the component's parameter list;
        // the cast to PagingSource<Movie> checks only the PagingSource class at runtime, not its
        // element type.
        MobileVerticalGridWithExtrasComponent(
            uiState.pagingSourceItems as PagingSource<Movie>,
            uiState.selectedItem?.id,
            cardPlaceholder,
            emptyMovie,
            cardWidth,
            onItemClick,
            cardHeight,
            buildInMovie,
            bannerBundle,
            onGridAction,
            currentListState.type.getTypeHeader(false),
            onBack,
            Modifier.padding(top = getAppDimens().value48dp),
        )
    }
}
