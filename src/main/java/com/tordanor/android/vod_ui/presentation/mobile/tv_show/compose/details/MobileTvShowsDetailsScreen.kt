/*
 * Draws the mobile details page of a TV show: a poster with a muted, delayed video preview and
 * action buttons, the show's seasons and episodes, a payment button for a season that cannot be
 * watched yet, and a row of similar shows. MobileTvShowDetailsScreen keeps the latest uiState and
 * builds remembered callbacks that turn taps into Action values for onActionFunc. It hands them to
 * MobileTvShowsDetailsScreenContent, which lays out the scrolling page and owns one preview player
 * taken from the app's media engine. MobileTvShowsDetailsShowContent collects the StateFlow from
 * contentFlow and draws seasons and episodes only once the loaded data carries the shown show's
 * id.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import android.content.Context

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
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
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_ui.common.getTypeHeader
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.net11tvplayer.android.R
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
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
import com.tordanor.android.base_ui.compose.mobile.components.MobileCommonPreviewBgOverlay
import com.tordanor.android.base_ui.compose.mobile.components.MobilePreviewItemBgImage
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileVodVerticalCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.getPosterSize
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowSeeAllAction
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.processAction
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.formMediaObject
import com.tordanor.media_ui.compose.mobile.MobilePlayerPreviewBoxWithBgImage

import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.dataType
import com.tordanor.android.base_core.paging.additionalKeys

/**
 * Every callback is remembered once and reads state.value when it runs, not when it was built.
 * This keeps each callback the same object across recompositions while it still acts on the
 * current show and season. Nothing is drawn until uiState has a selected show.
 */
@Composable
fun MobileTvShowDetailsScreen(
    onActionFunc: KFunction1<Action, Unit>,
    uiState: TvShowPreviewUiState.Content,
    contentFlow: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
) {
    // Holds the latest uiState for the remembered callbacks. Reading the parameter directly would
    // freeze them on the first uiState.
    val state = remember { mutableStateOf(uiState) }
    // Sends the player model state for the selected show with no episode and no season. Nothing is
    // sent while no show is selected.
    val trailerAction = remember {
        {
            state.value.selectedItem?.let { show ->
                onActionFunc(TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.Player(state.value.state.type), null, show, null, NavigationItems.TV_SHOW_PREVIEW, true, false))
            }
            // The trailing Unit makes the lambda a () -> Unit. Without it, the let expression
            // would make it return Unit?, which does not match the trailerAction parameter.
            Unit
        }
    }
    // CompositionLocals are read here, during composition, because the remembered lambdas run
    // later, outside composition, where they cannot read them.
    val dialogManager = LocalDialogManager.current
    val dialogController = LocalCrutchDialogController.current

    // Sends the opposite of the current favorite flag, so a show with isFavorite true sends false.
    // The fallback uiState is the one captured by remember at the first composition, not the
    // latest one.
    val favoriteAction = remember {
        {
            (state.value.selectedItem ?: uiState.selectedItem)?.let { show ->
                onActionFunc(CommonAction.UpdateFavoriteStateAction(show, !show.isFavorite))
            }
            Unit
        }
    }

    // Plays the show with the selected season but no episode. processAction gets the show's ACL,
    // availability and lock flags, so it decides whether onActionFunc runs at once.
    val playAction = remember {
        {
            // A locked show asks through the locked dialog before it plays.
            (state.value.selectedItem ?: uiState.selectedItem)?.let { show ->
                processAction(
                    TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.Player(state.value.state.type), null, show, state.value.selectedSeason, NavigationItems.TV_SHOW_PREVIEW, false, false),
                    dialogManager, onActionFunc, show.isBlockedByAcl, isContentAvailable(show.free, show.purchaseInfo), show.isLocked, show,
                )
            }
            Unit
        }
    }

    // Copies each new uiState into state after composition, so state can trail the parameter by
    // one frame. A show shown anew asks for its seasons and episodes, which a page rebuilt from
    // the kept show list (back from the player) has not loaded.
    val shownShowId = remember { mutableStateOf<Int?>(null) }
    val context = LocalContext.current
    // Keyed on the uiState instance, so the effect reruns for every new uiState, not only for a
    // new show.
    LaunchedEffect(key1 = uiState) {
        if (uiState.selectedItem?.id != shownShowId.value) {
            // The true argument is passed on as given. This request is what makes the seasons and
            // episodes load for a show shown anew.
            onActionFunc(TvShowAction.SelectTvShowAction(uiState.selectedItem, true))
            // A show shown anew counts as a page view.
            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.PageView(
                    AnalyticsScreenType.TVSHOWVIEW, 0, "", 0, "TvSHOW", uiState.selectedItem?.name ?: "", "",
                    uiState.state.type.getTypeHeader(context, true), "", "1", "1",
                    uiState.selectedItem?.stars ?: "", uiState.selectedItem?.directors ?: "",
                ),
            )
        }
        // The id is stored only after the comparison above, so that comparison always sees the
        // previous show's id.
        shownShowId.value = uiState.selectedItem?.id
        // Written inside the effect, after composition. This is why state can trail the uiState
        // parameter by one frame.
        state.value = uiState
    }

    // Long clicks and items that are not a TvShow are ignored, and the index is never used. An
    // accepted click still goes through processAction, so a blocked or locked show is checked
    // first.
    val onMoreLikeThisItemClick = remember {
        { item: BaseNameEntity, index: Int, isLongClick: Boolean ->
            // Another show opens in these details, as a "more like this" selection.
            if (item is TvShow && !isLongClick) {
                // The extra true in SelectTvShowAction marks this as a selection made from inside
                // the details page, not from the show list.
                processAction(
                    TvShowAction.SelectTvShowAction(item, true, true), dialogManager, onActionFunc,
                    item.isBlockedByAcl, isContentAvailable(item.free, item.purchaseInfo), item.isLocked, item,
                )
            }
        }
    }

    // A null season sends nothing. When no show is selected, -1 is sent as the show id.
    val onSelectSeasonAction = remember {
        { tvShowSeason: TvShowSeason? ->
            tvShowSeason?.let {
                // The show id is read from state when the tap happens, so a season tap always
                // refers to the show shown at that moment.
                onActionFunc(TvShowAction.SelectTvShowSeason(it, state.value.selectedItem?.id ?: -1, true, true))
            }
            Unit
        }
    }

    val openMediaOverlayWithAction = remember {
        { episode: BaseNameEntity, selectedIndex: Int ->
            // The episode plays with its show and season; a locked show asks first.
            val show = state.value.selectedItem
            // Availability is judged by the episode's own free and purchaseInfo fields, while the
            // ACL and lock flags come from the show. Items that are not a TvShowEpisode are
            // ignored.
            if (show != null && episode is TvShowEpisode) {
                processAction(
                    TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.Player(state.value.state.type), episode, show, state.value.selectedSeason, NavigationItems.TV_SHOW_PREVIEW, false, false),
                    dialogManager, onActionFunc, show.isBlockedByAcl, isContentAvailable(episode.free, episode.purchaseInfo), show.isLocked, show,
                )
            }
        }
    }

    // the "more like this" header is only clickable when the row cannot show all items
    val openMoreLikeThis: (() -> Unit)? =
        if ((state.value.pagingSourceItems.dataList?.size ?: 0) > ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW) {
            // This remember sits inside a branch, so its slot exists only while the list is longer
            // than the limit. If the list drops to the limit or below, the header gets null and is
            // no longer clickable.
            remember { { onActionFunc(formTvShowSeeAllAction(NavigationItems.TV_SHOW_PREVIEW, state.value.state.type)) } }
        } else {
            null
        }

    // The episodes row's "more" opens the episodes list of the selected show and season.
    val openEpisodesList = remember {
        {
            // The show and season are read at tap time, so the list opens for whatever is selected
            // then; either can be null.
            onActionFunc(
                TvShowAction.UpdateModelAction(
                    TvShowModel.GlobalTvShowModelState.EpisodesList(state.value.state.type), null,
                    state.value.selectedItem, state.value.selectedSeason, NavigationItems.TV_SHOW_PREVIEW, false,
                ),
            )
        }
    }

    // The cast to PagingSource<TvShow> is not checked. It holds only as long as the paging source
    // built upstream pages TvShow items.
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
            openEpisodesList = openEpisodesList,
        )
    }
}

/**
 * Lays out one scrolling Column: poster and preview, then seasons and episodes, then the
 * similar-shows row. A header is drawn over the Column inside the same Box. Sizes, scroll
 * thresholds and the preview player are all created inside a key on orientation, so turning the
 * device recreates them.
 */
@Composable
fun MobileTvShowsDetailsScreenContent(
    show: TvShow,
    source: PagingSource<TvShow>,
    onAction: KFunction1<Action, Unit>,
    trailerAction: () -> Unit,
    favoriteAction: () -> Unit,
    playAction: () -> Unit,
    onMoreLikeThisItemClick: (BaseNameEntity, Int, Boolean) -> Unit,
    openMoreLikeThis: (() -> Unit)?,
    showUpdate: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
    season: TvShowSeason?,
    onSelectSeasonAction: (TvShowSeason?) -> Unit,
    openMediaOverlayWithAction: (BaseNameEntity, Int) -> Unit,
    openEpisodesList: () -> Unit,
) {
    val scrollState = rememberScrollState()
    // Mirrors show after composition, in the same way state mirrors uiState above. Lambdas such as
    // selectedItemProvider read it at call time.
    var showState = remember { mutableStateOf(show) }
    LaunchedEffect(show) {
        showState.value = show
    }
    val portraitState = isPortrait()
    // the whole layout is rebuilt when the orientation changes
    key(portraitState.value) {
        // The card width is the screen width in dp times the share returned for
        // MoviesLastAddedType, and the height is derived from that width. The similar-shows cards
        // and their row height use these values.
        val screenSize = LocalConfiguration.current.screenWidthDp.dp
        val cardWidth = screenSize * getMobileCardWidthPercentFromTotalByType(SourceDataType.MoviesLastAddedType)
        val cradHeight = getMobileCardHeightByCardWidth(SourceDataType.MoviesLastAddedType, cardWidth.value).dp
        val posterSize = DpSize(cardWidth, cradHeight)

        val sizeAdditional = getPosterSize()
        val density = LocalDensity.current
        val appDimens = getAppDimens()
        // Pixel height of a 16:9 area as wide as the poster. For example, a poster 1080px wide
        // gives 1080 / 1.777… = 607.5px. It is remembered once per orientation.
        val buttonTestHeight = remember { with(density) { sizeAdditional.width.roundToPx() } / (16.0f / 9.0f) }
        // 32dp in pixels, for example 84px at density 2.625. It is subtracted below, so the
        // preview stops slightly before its 16:9 area is fully scrolled out.
        val show32dpFromHeight = remember { with(density) { appDimens.value32dp.roundToPx() } }
        // Computed from the poster height's dp value, not from pixels: 1.7 times that value, so a
        // 300dp poster gives 510.
        val parallaxStopOffsetPx = sizeAdditional.height.value * 0.7f + sizeAdditional.height.value
        val isParallaxStopped = remember { { scrollState.value > parallaxStopOffsetPx } }
        // The header's arrow is shown as soon as the page is scrolled by any amount and hidden
        // again at the very top.
        val showArrow = remember { mutableStateOf(false) }
        LaunchedEffect(key1 = scrollState) {
            snapshotFlow { scrollState.value }.collect { showArrow.value = it > 0 }
        }

        Box(
            Modifier
                .fillMaxSize()
                .semantics {}
        ) {
            // An item handed in through setAndOpen waits here until the effect at the end of this
            // block consumes it and clears it.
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

                // The application object must implement MediaEngineProvider; otherwise this cast
                // throws a ClassCastException.
                val mediaEngine = LocalContext.current.applicationContext as MediaEngineProvider
                val mediaEngineImp = mediaEngine.provideMediaEngine()
                // One player is created per orientation pass and shared with every show's preview.
                // The effect below releases it when the key block leaves composition, so each
                // orientation change makes a new player.
                val exoplayer = remember { (mediaEngineImp as MediaEngineImpl).getNormalPlayer(true) }
                DisposableEffect(Unit) {
                    onDispose {
                        exoplayer.release()
                    }
                }

                // The poster reads showState, so a new show redraws it with that show's trailer,
                // favorite and ACL flags. isItemSelectedBefore is true only when episodeCount is
                // above zero.
                MobileBaseDetailsPosterComponent(
                    modifier = Modifier
                        .fillMaxWidth(1.0f)
                        .height(sizeAdditional.height),
                    isNotGuest = !AppConfigProvider.config.isGuestMode,
                    shareIsEnableAndSupported = AppConfigProvider.config.isSharingContentEnabled,
                    selectedItemProvider = remember { { showState.value } },
                    isTrailerPresent = showState.value.isTrailerExists ?: false,
                    trailerClick = trailerAction,
                    favClick = favoriteAction,
                    selectedItemIsInFavoriteList = showState.value.isFavorite,
                    isBlockedByAcl = showState.value.isBlockedByAcl,
                    isItemSelectedBefore = if (showState.value.episodeCount != null && showState.value.episodeCount!! > 0) true else false,
                    playClick = playAction,
                    currentSelectedBaseItem = showState.value,
                    previewContent = { selectedItem, index ->
                        // The preview is keyed by the show, so another show starts from a reset,
                        // muted player and a new media object.
                        key(showState.value) {
                            // Stays null until the preview delay passes. A null object leaves only
                            // the background image showing.
                            val mediaObject = remember { mutableStateOf<TordanorMediaObject?>(null) }
                            // The preview stops once the poster's video area is scrolled past.
                            val isScrolled = remember {
                                // With the example numbers above, the preview stops once the
                                // scroll passes 607.5 − 84 = 523.5px.
                                derivedStateOf { scrollState.value > buttonTestHeight - show32dpFromHeight }
                            }
                            // Runs once per show because of the surrounding key, so each show
                            // starts from a reset player at zero volume.
                            LaunchedEffect(Unit) {
                                exoplayer.reset()
                                exoplayer.updateVolumeLevel(0.0F)
                            }
                            // Scrolling past the threshold cancels any pending delay and drops the
                            // media object. Scrolling back relaunches the effect, so the preview
                            // starts again only after a fresh VIDEO_PREVIEW_DELAY.
                            LaunchedEffect(isScrolled.value) {
                                if (isScrolled.value) {
                                    exoplayer.reset()
                                    mediaObject.value = null
                                    return@LaunchedEffect
                                }
                                delay(ConfigValues.VIDEO_PREVIEW_DELAY)
                                // A source with no data type is treated as DefaultType when the
                                // media object is formed.
                                mediaObject.value = formMediaObject(selectedItem, source.dataType ?: SourceDataType.DefaultType, mediaEngineImp)
                            }
                            // On a tablet in landscape the player fills the poster; otherwise it
                            // is full width at 16:9. Both start 48dp below the top.
                            val playerModifier = if (isTablet() && !portraitState.value) {
                                Modifier.padding(top = getAppDimens().value48dp).fillMaxSize(1.0f).clip(RectangleShape)
                            } else {
                                Modifier.padding(top = getAppDimens().value48dp).fillMaxWidth(1.0f).aspectRatio(16f / 9f).clip(RectangleShape)
                            }
                            // The background lambda draws the item's image under the common
                            // overlay. The player itself takes playerModifier.
                            MobilePlayerPreviewBoxWithBgImage(
                                exoplayer,
                                Modifier.fillMaxSize(1.0f),
                                mediaObject.value,
                                {},
                                true,
                                {
                                    MobilePreviewItemBgImage(selectedItem, index)
                                    MobileCommonPreviewBgOverlay(Modifier.fillMaxSize())
                                },
                                playerModifier,
                            )
                            // Only resets the player when this show's preview leaves composition.
                            // Releasing it is left to the outer effect, because the same player
                            // serves the next show.
                            DisposableEffect(Unit) {
                                onDispose { exoplayer.reset() }
                            }
                        }
                    },
                    videoPreviewAllowed = (mediaEngineImp as MediaEngineImpl).isVideoPreviewEnableWithConnectionType(),
                )

                // Null episode and season counts count as zero, so a show that reports neither
                // skips the whole seasons and episodes block.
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
                        openEpisodesList = openEpisodesList,
                        onSelectSeasonAction = onSelectSeasonAction,
                        setAndOpen = setAndOpen,
                        openMediaOverlayWithAction = openMediaOverlayWithAction,
                    )
                }

                // Only the first MAX_ITEMS_IN_HOME_PAGE_ROW items go in the row, the rest being
                // reached through openMoreLikeThis. Remembered per source and its dataList, so the
                // row is rebuilt when either changes.
                val pagingSourceItems = remember(source, source.dataList) {
                    ListDto(source.dataList?.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW) ?: emptyList())
                }
                // The row title is looked up through the app's localizator, not through Android
                // resources directly.
                val moreLikeThisTitle = LocalAppLocalizator.current.engine.translateById(R.string.more_like_this)
                val lazyListState = rememberLazyListState()
                MobileBaseHorizontalRowWithHeader(
                    pagingSourceItems,
                    { item, _ ->
                        MobileVodVerticalCard(item as BaseNameEntity, posterSize)
                    },
                    moreLikeThisTitle,
                    remember { { item: Any?, index: Any? -> onMoreLikeThisItemClick(item as BaseNameEntity, index as? Int ?: 0, false) } },
                    Dp.Infinity,
                    lazyListState,
                    cradHeight,
                    openMoreLikeThis,
                    0f,
                    Modifier.padding(bottom = getAppDimens().value60dp),
                )
            }

            // Drawn after the Column in the same Box, so the header stays on top of the scrolled
            // content. Its back button sends OnBackAction.
            MobileBaseHeaderPart(
                showState.value.name,
                remember { { onAction(TvShowAction.OnBackAction) } },
                showArrow,
            )

            val testDialog = LocalCrutchDialogController.current
            val localContext: Context = LocalContext.current
            // A TvShow other than the current one is opened like a "more like this" tap. The value
            // is always cleared afterwards, so handing in the same item again triggers the effect
            // again.
            LaunchedEffect(selectedItem.value) {
                selectedItem.value?.let { item ->
                    if (item is TvShow && item.id != show.id) {
                        onMoreLikeThisItemClick(item, 0, false)
                    }
                    selectedItem.value = null
                }
            }
        }
    }
}

/**
 * Draws seasons, episodes and the payment button from the environment state flow, and shows a
 * spinner until that state belongs to showId. It also asks for episodes whenever the selected
 * season changes.
 */
@Composable
fun MobileTvShowsDetailsShowContent(
    modifier: Modifier,
    showUpdate: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
    season: TvShowSeason?,
    showId: Int,
    onAction: KFunction1<Action, Unit>,
    show: TvShow,
    onSelectSeasonAction: (TvShowSeason?) -> Unit,
    setAndOpen: (BaseNameEntity) -> Unit,
    openMediaOverlayWithAction: (BaseNameEntity, Int) -> Unit,
    openEpisodesList: () -> Unit,
) {
    // showUpdate() is called on every recomposition. The collected state only updates when the
    // StateFlow emits.
    val environmentState = showUpdate().collectAsState()
    val dialogManager = LocalDialogManager.current
    // content is shown only when the loaded seasons or episodes belong to this show
    val isDataReady =
        (environmentState.value?.isSeasonsAvailable == true && environmentState.value?.seasons?.specialId() == showId) ||
            (environmentState.value?.isSeasonsAvailable == false && environmentState.value?.episodes?.specialId() == showId)

    // Mirrors the season for howToWatchAction, which is remembered once and would otherwise keep
    // the first season.
    val seasonState = remember { mutableStateOf(season) }
    // Every season change asks for that season's episodes of this show; a show with seasons asks
    // once its season is known, since only the selected season's episodes are drawn.
    LaunchedEffect(season) {
        seasonState.value = season
        // A show with isWithSeason true and no season yet sends nothing. A show whose isWithSeason
        // is null or false asks with a null season id; note that here null counts as seasonless,
        // while the episode check below accepts only false.
        if (season != null || show.isWithSeason != true) onAction(TvShowAction.RequestTvShowEpisodes(showId, season?.id))
    }

    if (isDataReady) {
        Column(modifier = modifier) {
            // The seasons row appears only once a season is selected, even when the data is ready.
            if (season != null) {
                @Suppress("UNCHECKED_CAST")
                MobileTvShowsDetailsShowContentSeasons(
                    environmentState.value?.seasons as PagingSource<TvShowSeason>?,
                    season,
                    show,
                    onSelectSeasonAction,
                    setAndOpen,
                )
            }

            // For example, a source whose additionalKeys has "SeasonId" = "12" is drawn only while
            // the selected season's id is 12. With no season selected, the comparison is against
            // the string "null".
            val episodes = environmentState.value?.episodes
            // Episodes are shown only when they belong to this show and either carry the selected
            // season's id under "SeasonId" or the show is marked as having no seasons.
            // Another source (another season's) draws its row anew, as the row takes its list once.
            if (episodes != null &&
                episodes.specialId() == show.id &&
                (episodes.additionalKeys["SeasonId"] == season?.id.toString() || show.isWithSeason == false)
            ) {
                Spacer(Modifier.height(getAppDimens().value16dp))
                @Suppress("UNCHECKED_CAST")
                key(episodes) { MobileTvShowsDetailsShowContentEpisodes(episodes as PagingSource<TvShowEpisode>, openMediaOverlayWithAction, openEpisodesList) }
            }

            // Raising this counter changes the key below, so that block is composed from scratch,
            // including its remembered button action.
            val updateKey = remember { mutableIntStateOf(0) }
            val uiUpdater = LocalUiUpdater.current
            // The collector restarts whenever the season changes, so it compares events against
            // the current season. showId stays as captured when the collector started.
            LaunchedEffect(season) {
                uiUpdater.updatedItemFlow.collect { event ->
                    val updatedId = event.item.id
                    // For example, an update whose item id equals the show id moves the key from 0
                    // to 1. Updates for any other item are ignored.
                    if (updatedId == showId || updatedId == season?.id) {
                        updateKey.intValue++
                    }
                }
            }

            // rebuilt whenever an item update for this show or season arrives
            key(updateKey.intValue) {
                Spacer(Modifier.height(getAppDimens().value24dp))
                // The button appears only for a selected season that isFreeContentAvailable
                // reports as not watchable, based on its free and purchaseInfo fields.
                if (season != null && !isContentAvailable(season.free, season.purchaseInfo)) {
                    // Guests get the generic text. Other users get the season text with
                    // displayNumber filled in, or an empty string when that is null.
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
                            onAction(CommonAction.CheckPaymentStateAction(tvShow = show, season = seasonState.value))
                        }
                    }
                    // On a tablet the button is 340dp wide with a 16dp start margin. On a phone it
                    // spans the width with 16dp margins on both sides.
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
                        buttonClick = howToWatchAction,
                    )
                    Spacer(Modifier.height(getAppDimens().value16dp))
                }
            }
        }
    } else {
        // Shown until the loaded seasons or episodes carry this show's id. The caller's modifier
        // is applied after fillMaxWidth.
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
