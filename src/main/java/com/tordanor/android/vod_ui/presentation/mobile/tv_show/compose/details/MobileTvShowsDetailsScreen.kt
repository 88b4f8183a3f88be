package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import android.content.Context

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.net11tvplayer.android.R
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseDetailsPosterComponent
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.getPosterSize
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.media_ui.compose.MediaEngineProvider

import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

import kotlinx.coroutines.flow.StateFlow
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.additionalKeys

@Composable
fun MobileTvShowDetailsScreen(
    onActionFunc: KFunction1<MobileTvShowDetailsAction, Unit>,
    uiState: TvShowPreviewUiState.Content,
    contentFlow: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
) {
    // Holds the latest uiState so the callbacks below, each remembered only once, read the current
    // selection when they fire instead of the one from the first composition.
    val state = remember { mutableStateOf(uiState) }
    val trailerAction = remember { { onActionFunc(MobileTvShowDetailsAction.OnStartTrailerClick(state.value.selectedItem)) } }
    val dialogManager = LocalDialogManager.current
    val dialogController = LocalCrutchDialogController.current

    // Falls back to the uiState captured when this lambda was first remembered if the current
    // selection is null.
    val favoriteAction = remember {
        { onActionFunc(MobileTvShowDetailsAction.OnFavoriteClick(state.value.selectedItem ?: uiState.selectedItem)) }
    }

    val collectLogOut = remember { { text: String?, errorCode: String? -> onActionFunc(MobileTvShowDetailsAction.OnFunForURLAction(text, errorCode)) } }

    val playAction = remember {
        {
            onActionFunc(
                MobileTvShowDetailsAction.OnPlayClick(
                    tvShow = state.value.selectedItem ?: uiState.selectedItem,
                    dialogManager = dialogManager,
                    collectLogOut = collectLogOut,
                ),
            )
        }
    }

    // Keyed on Unit, so this runs only when the screen leaves composition, not on each new
    // uiState; it reports the last selected show.
    DisposableEffect(key1 = Unit) {
        onDispose {
            onActionFunc(MobileTvShowDetailsAction.OnDispose(state.value.selectedItem ?: uiState.selectedItem))
        }
    }

    // Copies each new uiState into state after composition, so state can trail the parameter by
    // one frame.
    LaunchedEffect(key1 = uiState) {
        state.value = uiState
    }

    val onMoreLikeThisItemClick = remember {
        { item: BaseNameEntity, index: Int, isLongClick: Boolean ->
            onActionFunc(
                MobileTvShowDetailsAction.OnMoreLikeThisItemClick(
                    item = item,
                    index = index,
                    isLongClick = isLongClick,
                    currentItem = state.value.selectedItem,
                    dialogManager = dialogManager,
                ),
            )
        }
    }

    val onSelectSeasonAction = remember {
        { tvShowSeason: TvShowSeason? ->
            tvShowSeason?.let {
                onActionFunc(MobileTvShowDetailsAction.OnSelectSeason(tvShowSeason = it))
            }
            // Keeps the lambda's result Unit; a null season is ignored rather than sent.
            Unit
        }
    }

    val openMediaOverlayWithAction = remember {
        { episode: BaseNameEntity, selectedIndex: Int ->
            onActionFunc(
                MobileTvShowDetailsAction.OpenMediaOverlay(
                    selectedItem = state.value.selectedItem,
                    selectedTVShowSeason = state.value.selectedSeason,
                    episode = episode,
                    selectIndex = selectedIndex,
                    dialogController = dialogController,
                    dialogManager = dialogManager,
                    collectLogOut = collectLogOut,
                ),
            )
        }
    }

    // the "more like this" header is only clickable when the row cannot show all items
    val openMoreLikeThis: (() -> Unit)? =
        if ((state.value.pagingSourceItems.dataList?.size ?: 0) > ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW) {
            remember { { onActionFunc(MobileTvShowDetailsAction.OpenMoreLikeThis) } }
        } else {
            null
        }

    // Nothing is drawn while no show is selected.
    state.value.selectedItem?.let { selectedItem ->
        MobileTvShowsDetailsScreenContent(
            show = selectedItem,
            source = state.value.pagingSourceItems as PagingSource<TvShow>,
            onAction = onActionFunc,
            trailerAction = trailerAction,
            favoriteAction = favoriteAction,
            playAction = playAction,
            onMoreLikeThisItemClick = onMoreLikeThisItemClick,
            openMoreLikeThis = openMoreLikeThis,
            showUpdate = contentFlow,
            season = state.value.selectedSeason,
            onSelectSeasonAction = onSelectSeasonAction,
            openMediaOverlayWithAction = openMediaOverlayWithAction,
        )
    }
}

@Composable
fun MobileTvShowsDetailsScreenContent(
    show: TvShow,
    source: PagingSource<TvShow>,
    onAction: KFunction1<MobileTvShowDetailsAction, Unit>,
    trailerAction: () -> Unit,
    favoriteAction: () -> Unit,
    playAction: () -> Unit,
    onMoreLikeThisItemClick: (BaseNameEntity, Int, Boolean) -> Unit,
    openMoreLikeThis: (() -> Unit)?,
    showUpdate: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
    season: TvShowSeason?,
    onSelectSeasonAction: (TvShowSeason?) -> Unit,
    openMediaOverlayWithAction: (BaseNameEntity, Int) -> Unit,
) {
    val scrollState = rememberScrollState()
    var showState = remember { mutableStateOf(show) }
    LaunchedEffect(show) {
        showState.value = show
    }
    val portraitState = isPortrait()
    // the whole layout is rebuilt when the orientation changes
    key(portraitState.value) {
        val screenSize = LocalConfiguration.current.screenWidthDp.dp
        val cardWidth = screenSize * getMobileCardWidthPercentFromTotalByType(SourceDataType.MoviesLastAddedType)
        val cradHeight = getMobileCardHeightByCardWidth(SourceDataType.MoviesLastAddedType, cardWidth.value).dp
        val posterSize = DpSize(cardWidth, cradHeight)

        val sizeAdditional = getPosterSize()
        val density = LocalDensity.current
        val appDimens = getAppDimens()
        // Height of a 16:9 video filling the poster width, in px; e.g. a 360 px wide poster gives
        // 360 / 1.777… = 202.5 px. Remembered per orientation, so it keeps its first value until a
        // rotation.
        val buttonTestHeight = remember { with(density) { sizeAdditional.width.roundToPx() } / (16.0f / 9.0f) }
        val show32dpFromHeight = remember { with(density) { appDimens.value32dp.roundToPx() } }
        val parallaxStopOffsetPx = sizeAdditional.height.value * 0.7f + sizeAdditional.height.value
        val isParallaxStopped = remember { { scrollState.value > parallaxStopOffsetPx } }
        val showArrow = remember { mutableStateOf(false) }
        // The header arrow shows once the column is scrolled below its top; at scroll 0 it hides.
        LaunchedEffect(key1 = scrollState) {
            snapshotFlow { scrollState.value }.collect { showArrow.value = it > 0 }
        }

        Box(
            Modifier
                .fillMaxSize()
                .semantics {}
        ) {
            // One-shot request to open another item; the effect at the end of this Box consumes it
            // and resets it to null so the same item can be requested again.
            val selectedItem = remember { mutableStateOf<BaseNameEntity?>(null) }
            val setAndOpen = remember {
                { item: BaseNameEntity ->
                    selectedItem.value = item
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState),
            ) {

                // The application object must implement MediaEngineProvider, otherwise this cast
                // throws.
                val mediaEngine = LocalContext.current.applicationContext as MediaEngineProvider
                val mediaEngineImp = mediaEngine.provideMediaEngine()
                // One preview player per orientation; the effect below releases it when this block
                // leaves composition, including on rotation.
                val exoplayer = remember { (mediaEngineImp as MediaEngineImpl).getNormalPlayer(true) }
                DisposableEffect(Unit) {
                    onDispose {
                        exoplayer.releasePlayer()
                    }
                }

                MobileBaseDetailsPosterComponent(
                    Modifier
                        .fillMaxWidth(1.0f)
                        .height(sizeAdditional.height),
                    !AppConfigProvider.config.isGuestMode,
                    AppConfigProvider.config.isSharingContentEnabled,
                    remember { { showState.value } },
                    showState.value.isTrailerExists ?: false,
                    trailerAction,
                    favoriteAction,
                    showState.value.isFavorite,
                    showState.value.isBlockedByAcl,
                    if (showState.value.episodeCount != null && showState.value.episodeCount!! > 0) true else false,
                    playAction,
                    showState.value,
                    posterContent = { posterModifier, isVisible ->
                        MobilePosterContent(
                            modifier = posterModifier,
                            item = showState.value,
                            source = source,
                            mediaEngine = mediaEngineImp,
                            player = exoplayer,
                            scrollState = scrollState,
                            videoHeightPx = buttonTestHeight,
                            cornerRadiusPx = show32dpFromHeight,
                            isPortrait = portraitState.value,
                            isVisible = isVisible,
                        )
                    },
                    isVideoPreviewEnabled = (mediaEngineImp as MediaEngineImpl).isVideoPreviewEnableWithConnectionType(),
                )

                // The seasons and episodes section appears only when the show has at least one
                // episode or season; null counts are zero.
                if ((showState.value.episodeCount ?: 0) > 0 || (showState.value.seasonCount ?: 0) > 0) {
                    MobileTvShowsDetailsShowContent(
                        modifier = Modifier
                            .wrapContentHeight()
                            .animateContentSize(),
                        showUpdate = showUpdate,
                        season = season,
                        showId = showState.value.id,
                        onAction = onAction,
                        show = showState.value,
                        onSelectSeasonAction = onSelectSeasonAction,
                        setAndOpen = setAndOpen,
                        openMediaOverlayWithAction = openMediaOverlayWithAction,
                    )
                }

                // Only the first MAX_ITEMS_IN_HOME_PAGE_ROW items go in the row, the rest being
                // reached through openMoreLikeThis. Remembered, so later changes to
                // source.dataList show only after a rotation.
                val pagingSourceItems = remember {
                    ListDto(source.dataList?.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW) ?: emptyList())
                }
                val moreLikeThisTitle = LocalAppLocalizator.current.engine.translateById(R.string.more_like_this)
                val lazyListState = rememberLazyListState()
                MobileBaseHorizontalRowWithHeader(
                    pagingSourceItems,
                    { item, itemModifier ->
                        MobileBaseCard(item = item, cardSize = posterSize, modifier = itemModifier)
                    },
                    moreLikeThisTitle,
                    remember { { item, index -> onMoreLikeThisItemClick(item, index, false) } },
                    Dp.Infinity,
                    lazyListState,
                    cradHeight,
                    openMoreLikeThis,
                    cardWidth,
                    Modifier.padding(bottom = getAppDimens().value60dp),
                )
            }

            MobileBaseHeaderPart(
                showState.value.name,
                remember { { onAction(MobileTvShowDetailsAction.OnBackPressed) } },
                showArrow,
            )

            val testDialog = LocalCrutchDialogController.current
            val localContext: Context = LocalContext.current
            LaunchedEffect(selectedItem.value) {
                selectedItem.value?.let { item ->
                    if (item is TvShow && item.id != show.id) {
                        WrapperToOpenDetailsSimple(
                            context = localContext,
                            dialogController = testDialog,
                            item = item,
                            onNewDetailsClick = setAndOpen,
                        )
                    }
                    selectedItem.value = null
                }
            }
        }
    }
}

@Composable
fun MobileTvShowsDetailsShowContent(
    modifier: Modifier,
    showUpdate: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
    season: TvShowSeason?,
    showId: Int,
    onAction: KFunction1<MobileTvShowDetailsAction, Unit>,
    show: TvShow,
    onSelectSeasonAction: (TvShowSeason?) -> Unit,
    setAndOpen: (BaseNameEntity) -> Unit,
    openMediaOverlayWithAction: (BaseNameEntity, Int) -> Unit,
) {
    // The flow is fetched on every recomposition; collectAsState follows whichever flow is
    // returned.
    val environmentState = showUpdate().collectAsState()
    val dialogManager = LocalDialogManager.current
    // content is shown only when the loaded seasons or episodes belong to this show
    val isDataReady =
        (environmentState.value?.isSeasonsAvailable == true && environmentState.value?.seasons?.specialId() == showId) ||
            (environmentState.value?.isSeasonsAvailable == false && environmentState.value?.episodes?.specialId() == showId)

    // Tracks the latest season for howToWatchAction, which is remembered once and would otherwise
    // keep the first season.
    val seasonState = remember { mutableStateOf(season) }
    // Every season change, null included, asks for that season's episodes of this show.
    LaunchedEffect(season) {
        seasonState.value = season
        onAction(MobileTvShowDetailsAction.LoadEpisodes(tvShowId = showId, season = season))
    }

    if (isDataReady) {
        Column(modifier = modifier) {
            if (season != null) {
                MobileTvShowsDetailsShowContentSeasons(
                    environmentState.value?.seasons,
                    season,
                    show,
                    onSelectSeasonAction,
                    setAndOpen,
                )
            }

            val episodes = environmentState.value?.episodes
            // Episodes are shown only when they belong to this show and either carry the selected
            // season's id under "SeasonId" or the show is marked as having no seasons.
            if (episodes != null &&
                episodes.specialId() == show.id &&
                (episodes.additionalKeys["SeasonId"] == season?.id.toString() || show.isWithSeason == false)
            ) {
                Spacer(Modifier.height(getAppDimens().value16dp))
                MobileTvShowsDetailsShowContentEpisodes(episodes, openMediaOverlayWithAction, onAction)
            }

            val updateKey = remember { mutableIntStateOf(0) }
            val uiUpdater = LocalUiUpdater.current
            // Restarted per season so the filter uses the current season id; a matching update
            // bumps updateKey and rebuilds the block below, re-checking availability.
            LaunchedEffect(season) {
                uiUpdater.updateEvents.collect { updatedId ->
                    if (updatedId == showId || updatedId == season?.id) {
                        updateKey.intValue++
                    }
                }
            }

            // rebuilt whenever an item update for this show or season arrives
            key(updateKey.intValue) {
                Spacer(Modifier.height(getAppDimens().value24dp))
                // The how-to-watch button appears only for a selected season whose content is not
                // available.
                if (season != null && !isContentAvailable(season.free, season.purchaseInfo)) {
                    // Guests get the generic text; others get the season-specific text, with an
                    // empty number when displayNumber is null.
                    val howToWatchText = if (AppConfigProvider.config.isGuestMode) {
                        LocalAppLocalizator.current.engine.translateById(R.string.how_to_watch)
                    } else {
                        LocalAppLocalizator.current.translateStringRes(
                            R.string.payment_how_to_watch_season,
                            season.displayNumber ?: "",
                        )
                    }
                    val howToWatchAction = remember {
                        {
                            onAction(
                                MobileTvShowDetailsAction.OnHowToWatchClick(
                                    tvShow = show,
                                    season = seasonState.value,
                                    dialogManager = dialogManager,
                                ),
                            )
                        }
                    }
                    // Tablets get a fixed-width button; phones stretch it across the width with
                    // equal side padding.
                    val buttonModifier = if (isTablet()) {
                        Modifier
                            .padding(start = getAppDimens().value16dp)
                            .width(getAppDimens().value340dp)
                    } else {
                        Modifier
                            .fillMaxWidth(1.0f)
                            .padding(start = getAppDimens().value16dp, end = getAppDimens().value16dp)
                    }
                    BaseMobileButton(
                        modifier = buttonModifier,
                        text = howToWatchText,
                        onClick = howToWatchAction,
                    )
                    Spacer(Modifier.height(getAppDimens().value16dp))
                }
            }
        }
    } else {
        // A spinner stands in until the loaded seasons or episodes match this show.
        Box(
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .then(modifier),
            contentAlignment = Alignment.Center,
        ) {
            MobileCircularProgress()
        }
    }
}
