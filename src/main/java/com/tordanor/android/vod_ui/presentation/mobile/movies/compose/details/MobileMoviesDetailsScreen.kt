/*
 * Renders a mobile movie details page with three parts: a poster with a muted, delayed video
 * preview of the selected movie, a row of other movies from the same paging source, and a header
 * whose title appears once the page is scrolled. MobileMoviesDetailsScreen keeps the selected
 * movie and its favorite, trailer and play callbacks in one state holder. It rebuilds that holder
 * when the incoming UI state carries a changed movie and logs a page view once per new id. It
 * passes the holder to MobileMoviesDetailsScreenContent, which mirrors it locally and owns one
 * player shared by every preview, releasing it when the content leaves composition. Every user
 * intent leaves through onActionFunc as a BaseAction, and locked movies pass through the locked
 * dialog first.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseDetailsPosterComponent
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileCommonPreviewBgOverlay
import com.tordanor.android.base_ui.compose.mobile.components.MobilePreviewItemBgImage
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.getPosterSize
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieSeeAllAction
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState
import com.tordanor.android.MediaEngineImpl
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.formMediaObject
import com.tordanor.media_ui.compose.mobile.MobilePlayerPreviewBoxWithBgImage
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlin.reflect.KFunction1
import kotlinx.coroutines.delay
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.dataType

/**
 * Draws nothing until a selected movie is known. If the first uiState has no selectedItem, the
 * screen stays empty until a later state brings one through the effect below.
 */
@Composable
fun MobileMoviesDetailsScreen(
    onActionFunc: KFunction1<BaseAction, Unit>,
    uiState: MoviePreviewUiState.Content,
) {
    // Read during composition so the remembered "see all" lambda can form its action with a
    // context.
    val context = LocalContext.current

    val dialogManager = LocalDialogManager.current
    // Shows the locked-content dialog and runs the action once it is unlocked
    val kidsLockedAction: (Movie, BaseAction) -> Unit = remember {
        { item: Movie, action: BaseAction ->
            dialogManager.updateDialogDto(
                LockedDialogDto(item) { onActionFunc.invoke(action) },
            )
        }
    }

    // Built once from the first uiState. The click lambdas capture this item, so its favorite flag
    // and trailer URL are fixed until a changed item replaces them.
    val selected = remember {
        // Null when the first uiState has no selected item. The play callback checks isLocked on
        // the captured item when clicked. It builds the same player state change as the trailer
        // click, differing only in the first boolean argument.
        mutableStateOf(
            uiState.selectedItem?.let { item ->
                SelectedMovieData(
                    selectedItem = item,
                    favClick = { onActionFunc.invoke(CommonAction.UpdateFavoriteStateAction(item, !item.isFavorite)) },
                    trailerClick = { onActionFunc.invoke(MovieAction.UpdateModelState(MoviesModel.GlobalMoviesModelState.Player(uiState.state.type, uiState.state.dataTitleDefault, uiState.state.dataTitleForOneItem), item, NavigationItems.MOVIE_PREVIEW, true, false)) },
                    playClick = {
                        val action = MovieAction.UpdateModelState(MoviesModel.GlobalMoviesModelState.Player(uiState.state.type, uiState.state.dataTitleDefault, uiState.state.dataTitleForOneItem), item, NavigationItems.MOVIE_PREVIEW, false, false)
                        if (item.isLocked) {
                            kidsLockedAction(item, action)
                        } else {
                            onActionFunc.invoke(action)
                        }
                    },
                )
            },
        )
    }

    // Keyed on Unit, so onDispose sees the uiState from the first composition. The stored
    // selection is cleared on leaving composition only when that first state had no selected item.
    DisposableEffect(Unit) {
        onDispose {
            if (uiState.selectedItem == null) {
                selected.value = null
            }
        }
    }

    // Stored data and its callbacks are rebuilt whenever the selected item changes, and the page
    // view fires once per distinct id.
    LaunchedEffect(uiState) {
        // A state without a selected item leaves the stored selection untouched, so the last movie
        // shown stays on screen.
        uiState.selectedItem?.let { item ->
            val isNewId = selected.value == null || selected.value?.selectedItem == null || item.id != selected.value?.selectedItem!!.id
            // isNewId is true when nothing is stored or the ids differ. With the same id, the
            // holder is still rebuilt when the incoming item is not equal to the stored one, so
            // later clicks capture the newer item. An equal item with the same id changes nothing.
            if (isNewId || item != selected.value?.selectedItem) {
                selected.value =
                    SelectedMovieData(
                        selectedItem = item,
                        favClick = { onActionFunc.invoke(CommonAction.UpdateFavoriteStateAction(item, !item.isFavorite)) },
                        trailerClick = { onActionFunc.invoke(MovieAction.UpdateModelState(MoviesModel.GlobalMoviesModelState.Player(uiState.state.type, uiState.state.dataTitleDefault, uiState.state.dataTitleForOneItem), item, NavigationItems.MOVIE_PREVIEW, true, false)) },
                        playClick = {
                            val action = MovieAction.UpdateModelState(MoviesModel.GlobalMoviesModelState.Player(uiState.state.type, uiState.state.dataTitleDefault, uiState.state.dataTitleForOneItem), item, NavigationItems.MOVIE_PREVIEW, false, false)
                            if (item.isLocked) {
                                kidsLockedAction(item, action)
                            } else {
                                onActionFunc.invoke(action)
                            }
                        },
                    )
                // Sent only for a new id, so refreshed copies of the same movie are not logged
                // again. Missing stars or directors go out as empty strings, and nothing is sent
                // when no analytics engine is set.
                if (isNewId) AnalyticsEngineProvider.analyticsEngine?.onEvent(
                    AnalyticsEvent.PageView(
                        AnalyticsScreenType.MOVIEVIEW,
                        0,
                        "",
                        0,
                        item.mediaStatisticsType.name,
                        item.name,
                        "",
                        uiState.state.dataTitleDefault,
                        "",
                        "",
                        "",
                        item.stars ?: "",
                        item.directors ?: "",
                    ),
                )
            }
        }
    }

    // Handles taps in the row. It is remembered once, so it reads the selection through the state
    // holder rather than a captured value. Items with id -1 and taps on the movie already selected
    // send nothing, and the result is true in every case.
    val selectItem: (Movie, Int, Boolean) -> Boolean = remember {
        { item: Movie, _: Int, selectForPlay: Boolean ->
            if (item.id != -1) {
                val current = selected.value
                if (current?.selectedItem == null || item.id != current.selectedItem.id) {
                    // A locked movie first shows the locked dialog. Its unlock action selects with
                    // selectForPlay false whatever the tap asked for, while an unlocked movie
                    // passes selectForPlay through.
                    if (item.isLocked) {
                        dialogManager.updateDialogDto(
                            LockedDialogDto(item) {
                                onActionFunc.invoke(MovieAction.SelectMovieAction(item, false, false))
                            },
                        )
                    } else {
                        onActionFunc.invoke(
                            MovieAction.SelectMovieAction(
                                item,
                                false,
                                selectForPlay,
                            ),
                        )
                    }
                }
            }
            true
        }
    }
    // The "more" link exists only when the source holds more movies than the row shows. For
    // example, with a cap of 10, eleven items give a callback and ten give null, which hides the
    // link. The remembered lambda keeps the type from the state it was first built with.
    val onMoreClick: (() -> Unit)? =
        if (uiState.pagingSourceItems.dataList.size > ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW) {
            remember {
                {
                    // Opens the list of the movies the details page shows.
                    onActionFunc.invoke(formMovieSeeAllAction(NavigationItems.MOVIE_PREVIEW, uiState.state.type, context))
                }
            }
        } else {
            null
        }

    // Read once so the null check and the call below use the same value.
    val selectedWatcherData = selected.value
    if (selectedWatcherData?.selectedItem != null) {
        MobileMoviesDetailsScreenContent(
            pagingSource = uiState.pagingSourceItems as PagingSource<Movie>,
            onActionFunc = onActionFunc,
            onItemSelect = selectItem,
            onMoreClick = onMoreClick,
            selectedData = selectedWatcherData,
        )
    }
}

/**
 * Owns the scroll state, a local copy of the selected data and the single preview player. The
 * poster, the row and the header all read that copy.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MobileMoviesDetailsScreenContent(
    pagingSource: PagingSource<Movie>,
    onActionFunc: KFunction1<BaseAction, Unit>,
    onItemSelect: (Movie, Int, Boolean) -> Boolean,
    onMoreClick: (() -> Unit)?,
    selectedData: SelectedMovieData,
) {
    val scrollState = rememberScrollState()

    // This local copy follows the selected data, so the poster and header also update for changes
    // to the same movie.
    val currentSelected = remember { mutableStateOf(selectedData) }
    // Runs after composition, so after a change the poster shows the previous data until this
    // effect swaps it in. Equal data leaves the copy alone.
    LaunchedEffect(selectedData) {
        if (currentSelected.value != selectedData) {
            currentSelected.value = selectedData
        }
    }

    val portraitState = isPortrait()
    val configuration = LocalConfiguration.current
    // Card width in dp is the screen width scaled by the share for the last-added card type. For
    // example, a 400 dp screen with a 0.3 share gives 120 dp. The height derives from that width
    // for the same type and sizes both the cards and the row.
    val screenWidth = configuration.screenWidthDp.toFloat() * getMobileCardWidthPercentFromTotalByType(SourceDataType.MoviesLastAddedType)
    val screenHeight = getMobileCardHeightByCardWidth(SourceDataType.MoviesLastAddedType, screenWidth)
    val moreCardModifier = DpSize(
        width = screenWidth.dp,
        height = screenHeight.dp,
    )

    // Its height fixes the height of the poster block below.
    val posterSize = getPosterSize()

    val isScrollInProgress = remember {
        mutableStateOf(false)
    }
    // Keyed on the scroll state, so one collector lives as long as the content. snapshotFlow emits
    // only when the comparison changes, so the flag flips at the first scrolled pixel and back at
    // the very top.
    LaunchedEffect(scrollState) {
        snapshotFlow {
            scrollState.value > 0
        }.collect {
            isScrollInProgress.value = it
        }
    }

    // The application object must implement MediaEngineProvider, or this cast throws.
    val mediaEngine = (LocalContext.current.applicationContext as MediaEngineProvider).provideMediaEngine()
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Created once and shared by every movie's preview. It is reset between movies and
        // released only when this content leaves composition.
        val player = remember {
            mediaEngine.getNormalPlayer(true) as ExoPlayerMedia3
        }
        // Releases the player on leaving. The per-movie dispose below only resets it, so the
        // player stays usable when the selected movie changes.
        DisposableEffect(key1 = Unit) {
            onDispose {
                player.release()
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(state = scrollState)
                .semantics {
                    testTagsAsResourceId = true
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Derived so that readers recompose only when the 50-pixel threshold is crossed, not
            // on every scrolled pixel.
            val isScrolledVerticallyMore50 =
                remember {
                    derivedStateOf {
                        scrollState.value > 50
                    }
                }

            // The poster reads the movie through a remembered provider of the local copy, while
            // flags and callbacks come from its current value. videoPreviewAllowed requires the
            // engine to be a MediaEngineImpl, or the cast throws.
            MobileBaseDetailsPosterComponent(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(posterSize.height),
                isNotGuest = !AppConfigProvider.config.isGuestMode,
                shareIsEnableAndSupported = AppConfigProvider.config.isSharingContentEnabled,
                selectedItemProvider = remember { { currentSelected.value.selectedItem } },
                isTrailerPresent = currentSelected.value.selectedItem.trailerPresent,
                favClick = currentSelected.value.favClick,
                trailerClick = currentSelected.value.trailerClick,
                selectedItemIsInFavoriteList = currentSelected.value.selectedItem.isFavorite,
                isBlockedByAcl = currentSelected.value.selectedItem.isBlockedByAcl,
                isItemSelectedBefore = true,
                playClick = currentSelected.value.playClick,
                currentSelectedBaseItem = currentSelected.value.selectedItem,
                previewContent = { selectedItem, index ->
                    key(selectedItem) {
                        // Inside key(selectedItem), each movie gets a fresh media object state, so
                        // a new movie starts without a preview until its delay passes.
                        val mediaObject = remember { mutableStateOf<TordanorMediaObject?>(null) }
                        // On a new id, the shared player drops the previous stream and its volume
                        // is set to zero.
                        LaunchedEffect(selectedItem.id) {
                            player.reset()
                            player.updateVolumeLevel(0.0F)
                        }
                        // Starts the preview after a delay, or stops it once the screen is scrolled down
                        LaunchedEffect(isScrolledVerticallyMore50.value) {
                            // Scrolling past 50 pixels stops and clears the preview. Scrolling
                            // back to 50 or less relaunches this effect, which waits the full
                            // delay again. A relaunch also cancels a pending delay, so quick
                            // scrolls never start a preview.
                            if (isScrolledVerticallyMore50.value) {
                                player.reset()
                                mediaObject.value = null
                                return@LaunchedEffect
                            }
                            delay(ConfigValues.VIDEO_PREVIEW_DELAY)
                            // Built with the source's data type, or DefaultType when the source
                            // has none.
                            mediaObject.value = formMediaObject(
                                selectedItem,
                                pagingSource.dataType ?: SourceDataType.DefaultType,
                                mediaEngine,
                            )
                        }
                        // On a tablet in landscape the preview fills the poster area. Otherwise it
                        // is full width at 16:9, so a 360 dp width gives 202.5 dp of height. Both
                        // variants are padded from the top by value48dp.
                        val previewModifier =
                            if (isTablet() && !portraitState.value) {
                                Modifier
                                    .padding(top = getAppDimens().value48dp)
                                    .fillMaxSize()
                                    .clip(RectangleShape)
                            } else {
                                Modifier
                                    .padding(top = getAppDimens().value48dp)
                                    .fillMaxWidth()
                                    .aspectRatio(16f / 9f)
                                    .clip(RectangleShape)
                            }
                        // Receives the shared player and the media object, which is null during
                        // the delay and after a scroll stop. The content lambda supplies the
                        // movie's background image and its overlay.
                        MobilePlayerPreviewBoxWithBgImage(
                            player,
                            Modifier.fillMaxSize(),
                            mediaObject.value,
                            {},
                            true,
                            {
                                MobilePreviewItemBgImage(selectedItem, index)
                                MobileCommonPreviewBgOverlay(Modifier.fillMaxSize())
                            },
                            previewModifier,
                        )
                        // Resets the shared player when this movie's preview leaves composition,
                        // for example when key moves to another movie. This way one movie's stream
                        // is not left in the player for the next.
                        DisposableEffect(Unit) {
                            onDispose {
                                player.reset()
                            }
                        }
                    }
                },
                videoPreviewAllowed = (mediaEngine as MediaEngineImpl).isVideoPreviewEnableWithConnectionType(),
            )

            // Remembered without a key, so the row keeps the first MAX_ITEMS_IN_HOME_PAGE_ROW
            // movies from first composition even if the source loads more later. The "more" link
            // leads to the rest.
            val items = remember { ListDto(pagingSource.dataList.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW)) }
            val headerString = LocalAppLocalizator.current.engine.translateById(R.string.more_like_this)
            MobileBaseHorizontalRowWithHeader(
                items,
                { item, _ ->
                    Box(modifier = Modifier.size(moreCardModifier)) {
                        // The index passed is the item's first position in the row list, found by
                        // indexOf.
                        MobilePreviewItemBgImage(item as Movie, items.data.indexOf(item))
                    }
                },
                headerString,
                remember {
                    { item: Any?, index: Any? ->
                        // Row taps always ask to select for play.
                        onItemSelect(item as Movie, index as? Int ?: 0, true)
                        // The selection result is dropped, since the row callback returns Unit.
                        Unit
                    }
                },
                Dp.Infinity,
                rememberLazyListState(),
                screenHeight.dp,
                onMoreClick,
                0f,
                modifier =
                    Modifier
                        .padding(
                            top = getAppDimens().value16dp,
                            bottom = getAppDimens().value60dp,
                        ),
            )
        }

        // The title shows once the content is scrolled; back steps back from the details.
        MobileBaseHeaderPart(
            title = currentSelected.value.selectedItem.name,
            backClick = remember { { onActionFunc.invoke(MovieAction.OnBackAction()) } },
            isTitleVisible = isScrollInProgress,
        )
    }
}
