/*
 * Builds the mobile player's episode picker and a vertical pager of short players.
 * MobileTvShowPlayerItemsComponent lays out a header with a close button, a season row when the
 * show has seasons, and an episode list. It reads seasons and episodes from the selection
 * handler's environment value and sends taps back to that handler. The episode list depends on
 * device and orientation: a column on tablets, a grid in portrait and a row in landscape, each fed
 * from a paging source through pagingListData. A long press on any episode card stores that
 * episode and shows MobilePlayerFullDescription until its close button clears it, while
 * shortsItemContent turns each loaded media object into a full-screen player page.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.android.base_ui.compose.stb.BaseScreenUiState
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.MobilePlayerComponent
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaEngineProvider
import androidx.compose.runtime.DisposableEffect
import androidx.collection.mutableScatterMapOf
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.media_ui.compose.AnalytixAction
import com.tordanor.android.base_core.domain.toIntOrNullSafe
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.pagingListData
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.formLabelStringForEpisode
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.common.verticalFadingEdge
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS16
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileTvShowEpisodeCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getCardSizeForEpisodeTypePlayer
import com.tordanor.android.base_ui.compose.mobile.components.cards.getCardSizeForEpisodeTypePlayerSmall
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection.StbTvShowPlayerExtendedSelectionStateHandler
import com.tordanor.media_ui.compose.PlayerExtendedState
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.StateFlow
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.additionalKeys

/**
 * Phone episode card: the artwork sits above an episode-number line and a one-line name. Its size
 * comes from the caller's modifier, because the inner column fills the box with matchParentSize. A
 * tap calls onClick and a long press calls onFocus; callers in this file use the long press to
 * open the full description. The current episode gets a light rounded background and other cards a
 * transparent one.
 */
@Composable
fun MobileTvShowEpisodeCardWithTextPlayer(episode: TvShowEpisode, isCurrent: Boolean, modifier: Modifier, onClick: () -> Unit, onFocus: () -> Unit) {
    Box(
            modifier = modifier.background(
                            if (isCurrent) appColors.surface.opacityLight10 else Color.Transparent, RoundedCornerShape(appDimens.value12dp)
                    )
                    .combinedClickable(
                            role = Role.Button,
                            onLongClick = onFocus,
                            onClick = onClick
                    )
    ) {
        val cardSizeEpisode = getCardSizeForEpisodeTypePlayerSmall()
        Column(
                modifier = Modifier
                        .matchParentSize()
                        .padding(appDimens.value6dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
        ) {
            MobileTvShowEpisodeCard(
                    episode.backgroundImageUrl,
                    episode.purchaseInfo,
                    episode.free,
                    Modifier
                            .width(cardSizeEpisode.width.dp)
                            .height(cardSizeEpisode.height.dp)
                            .align(Alignment.CenterHorizontally),
                    episode.length,
                    episode.latestPosition,
                    episode.watched ?: false
            )
            Spacer(modifier = Modifier.height(appDimens.value4dp))
            // Placeholder episodes (id -1) show only the card
            if (episode.id != -1) {
                // The number line puts episode.displayNumber into the episode_number string, with
                // an empty string when it is null; the name falls back the same way and is cut to
                // one line.
                TextReserveR1B12Regular(
                        text = (LocalAppLocalizator.current).translateStringRes(R.string.episode_number, episode.displayNumber ?: ""),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Left,
                        color = appColors.textAndIcons.secondary
                )
                Spacer(modifier = Modifier.height(appDimens.value2dp))
                TextTitle1B14Bold(
                        text = episode.name ?: "",
                        modifier = Modifier.fillMaxWidth(),
                        maxLines = 1,
                        textAlign = TextAlign.Left,
                        color = appColors.textAndIcons.primary
                )
            }
        }
    }
}

/**
 * Tablet variant of the same card: artwork on the left and the two text lines to its right, with a
 * square-cornered highlight for the current episode. Sizing, taps, long presses and the id -1 case
 * work as in the phone card.
 */
@Composable
fun MobileTvShowEpisodeCardWithTextPlayerTablet(episode: TvShowEpisode, isCurrent: Boolean, modifier: Modifier, onClick: () -> Unit, onFocus: () -> Unit) {
    Box(
            modifier = modifier.background(if (isCurrent) appColors.surface.opacityLight10 else Color.Transparent, RectangleShape)
                    .combinedClickable(
                            role = Role.Button,
                            onLongClick = onFocus,
                            onClick = onClick
                    )
    ) {
        val cardSizeEpisode = getCardSizeForEpisodeTypePlayerSmall()
        Row(
                modifier = Modifier
                        .matchParentSize()
                        .padding(horizontal = appDimens.value24dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
        ) {
            MobileTvShowEpisodeCard(
                    episode.backgroundImageUrl,
                    episode.purchaseInfo,
                    episode.free,
                    Modifier
                            .width(cardSizeEpisode.width.dp)
                            .height(cardSizeEpisode.height.dp),
                    episode.length,
                    episode.latestPosition,
                    episode.watched ?: false
            )
            Spacer(modifier = Modifier.width(appDimens.value16dp))
            if (episode.id != -1) {
                Column(
                        modifier = Modifier.fillMaxHeight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                ) {
                    TextLabel1S14(
                            text = (LocalAppLocalizator.current).translateStringRes(R.string.episode_number, episode.displayNumber ?: ""),
                            color = appColors.textAndIcons.secondary,
                            modifier = Modifier.fillMaxWidth(1f),
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Left,
                    )
                    TextTitleS16(
                            text = episode.name ?: "",
                            modifier = Modifier.fillMaxWidth(1f),
                            maxLines = 1,
                            textAlign = TextAlign.Left,
                            color = appColors.textAndIcons.primary,
                    )
                }
            }
        }
    }
}

/**
 * Episode-picker panel for the player. requiredHeight fixes its height as a fraction of the screen
 * height, so the parent's height constraints are ignored. On a phone in portrait with
 * screenHeightDp 800, the panel is 800 × 0.88005 = 704.04 dp tall. It emits the panel column and,
 * while an episode is long-pressed, the description overlay after it in the caller's layout.
 */
@Composable
fun MobileTvShowPlayerItemsComponent(
        season: TvShowSeason?,
        onActionFunc: KFunction1<Action, Unit>,
        selectedShow: TvShow,
        updateExtendedStateLambda: (PlayerExtendedState) -> Unit,
        selectedEpisode: TvShowEpisode?,
        environmentState: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
        environmentStateValue: TvShowEnvironmentStateValue?,
        onAnalytixChangedAction: (AnalytixAction) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // The handler is remembered with no keys, so it is built once from the first values of these
    // parameters, and later values passed to this function do not reach it. Season taps and
    // episode clicks both go through it, and the lists below read its userSelectedSeason and
    // environmentStateValue.
    val selectionHandler = remember {
        StbTvShowPlayerExtendedSelectionStateHandler(
                season,
                onActionFunc,
                selectedShow,
                coroutineScope,
                environmentState,
                selectedEpisode,
                updateExtendedStateLambda,
                environmentStateValue,
                onAnalytixChangedAction
        )
    }
    val isPortrait = isPortrait()
    val hoveredEpisode = remember { mutableStateOf<TvShowEpisode?>(null) }
    // Remembered so every card gets the same lambda instance; it only records the episode, and a
    // non-null value makes the description overlay appear below.
    val onLongClick = remember { { episode: TvShowEpisode? -> hoveredEpisode.value = episode } }

    // Tablets use 0.478224 of the screen height in portrait and 0.68465 in landscape; phones use
    // 0.88005 and 0.81005. For a tablet in landscape with screenHeightDp 800, that gives 800 ×
    // 0.68465 = 547.72 dp.
    val mobileTvShowDetailsContentItemHeightModifier = if (isTablet()) {
        Modifier.requiredHeight((LocalConfiguration.current.screenHeightDp) * (if (isPortrait.value) 0.478224f else 0.68465f).dp)
    } else {
        if (isPortrait.value) Modifier.requiredHeight((LocalConfiguration.current.screenHeightDp) * (0.88005f).dp)
        else Modifier.requiredHeight((LocalConfiguration.current.screenHeightDp) * (0.81005f).dp)
    }

    Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = mobileTvShowDetailsContentItemHeightModifier
    ) {
        // Remembered without a key, so the title is chosen from isWithSeason once and kept even if
        // selectedShow changes later.
        val seasonsTextId = remember { if (selectedShow.isWithSeason == true) R.string.seasons_and_episodes else R.string.episodes }

        Box(
                modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(appDimens.value48dp)
                        .padding(end = appDimens.value16dp),
        ) {
            TextTitleS16(
                    text = (LocalAppLocalizator.current).engine.translateById(seasonsTextId),
                    color = appColors.textAndIcons.primary,
                    modifier = Modifier.align(Alignment.Center),
                    maxLines = 1
            )
            // The close button passes PlayerExtendedState.Disable to leave the extended state. Its
            // contentDescription is empty, so the semantics block supplies the accessibility label
            // "Close".
            Icon(
                    painter = painterResource(id = R.drawable.ic_redesign_close),
                    contentDescription = "",
                    modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(appDimens.value15dp)
                            .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = LocalIndication.current,
                                    onClick = { updateExtendedStateLambda(PlayerExtendedState.Disable) }
                            )
                            .semantics { contentDescription = "Close" },
                    tint = appColors.textAndIcons.primary
            )
        }
        // The season row appears only when isWithSeason is exactly true; null or false shows the
        // episode list alone.
        if (selectedShow.isWithSeason == true) {
            Row(
                    modifier = Modifier.fillMaxWidth(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
            ) {
                TextTitleS16(
                        text = (LocalAppLocalizator.current).engine.translateById(R.string.season),
                        color = appColors.textAndIcons.primary,
                        modifier = Modifier.padding(start = appDimens.value16dp),
                        maxLines = 1
                )
                Spacer(modifier = Modifier.width(appDimens.value16dp))
                // The environment's seasons are cast unchecked to a paging source of seasons. A
                // tapped season goes to updateSelectedSeason on the handler, and the episode list
                // below follows userSelectedSeason.
                @Suppress("UNCHECKED_CAST")
                MobileTvShowPlayerItemsSeasons(selectedSeason = selectionHandler.userSelectedSeason, seasons = selectionHandler.environmentStateValue.value?.seasons as PagingSource<TvShowSeason>?, selectSeason = selectionHandler::updateSelectedSeason)
            }
        }
        // Placeholder item for the episode lists
        val stubEpisode = remember { TvShowEpisode(id = -1, showId = -1, seasonId = null) }
        // Phones get a gap above the episodes, larger in portrait than in landscape; tablets go
        // straight to the list.
        if (!isTablet()) {
            Spacer(modifier = if (isPortrait.value) Modifier.height(appDimens.value32dp) else Modifier.height(appDimens.value12dp))
        }
        // The environment's episodes are cast unchecked to a paging source of BaseIdEntity.
        // Passing userSelectedSeason lets the list restart its one-frame spinner whenever that
        // season changes.
        @Suppress("UNCHECKED_CAST")
        MobileTvShowsPlayerItemsEpisodes(
                selectedSeason = selectionHandler.userSelectedSeason,
                selectedEpisode = selectedEpisode,
                episodes = selectionHandler.environmentStateValue.value?.episodes as PagingSource<BaseIdEntity>?,
                episodeClick = selectionHandler::onEpisodeSelected,
                stub = stubEpisode,
                longClick = onLongClick
        )
    }
    // Description, directors and stars take the episode's value first, then the show's, then an
    // empty string, which MobilePlayerFullDescription treats as a section to leave out. The
    // remembered close lambda clears hoveredEpisode and hides the overlay. The header shows the
    // name of the season parameter, not the handler's userSelectedSeason.
    hoveredEpisode.value?.let { descriptionEpisode ->
        MobilePlayerFullDescription(
                Modifier
                        .fillMaxSize(1f)
                        .background(appColors.surface.dark, RectangleShape),
                descriptionEpisode.name ?: "",
                formLabelStringForEpisode(descriptionEpisode, LocalContext.current, selectedShow),
                descriptionEpisode.description ?: selectedShow.description ?: "",
                descriptionEpisode.directors ?: selectedShow.directors ?: "",
                descriptionEpisode.stars ?: selectedShow.stars ?: "",
                remember { { hoveredEpisode.value = null } },
                season?.name ?: ""
        )
    }
}


/**
 * Horizontal season picker fed by a paging source. It copies the loaded seasons into a persistent
 * list for the row, starts scrolled to the selected season and reports taps through selectSeason.
 */
@Composable
fun MobileTvShowPlayerItemsSeasons(selectedSeason: TvShowSeason?, seasons: PagingSource<TvShowSeason>?, selectSeason: (TvShowSeason) -> Unit) {

    // Computed once: the position of the selected season's id in the loaded list, or 0 when the
    // list is null, the season is null or the id is not found. With loaded ids [10, 11, 12] and
    // selected id 12, the row opens at index 2; with id 99, indexOfFirst gives -1 and the row
    // opens at 0.
    val initialIndex = remember {
        seasons?.dataList?.indexOfFirst { it.id == selectedSeason?.id }
                ?.let { index ->
                    if (index == -1) 0 else index
                }
                ?: 0
    }

    // Rebuilt when the seasons source changes; it reads the item at an index from the current
    // dataList and returns null past its end.
    val getItemData = remember(seasons) {
        { index: Int -> seasons?.dataList?.getOrNull(index) }
    }

    // Snapshot of the seasons loaded at first composition. The effect below reassigns it whenever
    // the season source or its loaded list changes.
    val rowItems = remember { mutableStateOf(seasons?.dataList?.toPersistentList() ?: persistentListOf()) }

    LaunchedEffect(seasons, seasons?.dataList) {
        rowItems.value = seasons?.dataList?.toPersistentList() ?: persistentListOf()
    }

    // rememberLazyListState uses initialIndex only when it first creates the state, so a later
    // change of the selected season does not scroll the row.
    val state: LazyListState = rememberLazyListState(initialIndex)

    // selectedId is the source's "tvShowId" additional key as an Int, or -1 when the key is absent
    // or toIntOrNullSafe returns null.
    MobileTvShowsDetailsShowContentSeasonsRow(
            seasons = rowItems.value,
            getItemData = getItemData,
            selectedIndexItem = (selectedSeason?.id),
            selectSeason = selectSeason,
            listState = state,
            selectedId = seasons?.additionalKeys?.get("tvShowId")?.toIntOrNullSafe() ?: -1
    )
}

/**
 * One season chip: primary text on a light rounded background when selected, tertiary text on a
 * transparent one otherwise. Because clickable follows padding, the touch area is the text inside
 * the padding, while the background also covers the padding. The semantics block exposes the
 * season name, or an empty string, as its description.
 */
@Composable
fun MobileTvShowPlayerSeasonItem(onClick: () -> Unit, text: String?, selected: Boolean) {
    TextLabel1S14(
            text = text ?: "",
            color = if (selected) appColors.textAndIcons.primary else appColors.textAndIcons.tertiary,
            modifier = Modifier
                    .background(
                            if (selected) appColors.surface.opacityLight10 else Color.Transparent,
                            RoundedCornerShape(appDimens.value8dp)
                    )
                    .padding(horizontal = appDimens.value16dp, vertical = appDimens.value8dp)
                    .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(radius = appDimens.value16dp),
                            enabled = true,
                            role = Role.Button,
                            onClick = onClick
                    )
                    .semantics(mergeDescendants = false) { this.contentDescription = text ?: "" },
    )
}

/**
 * Lazy row of season chips, keyed by season id. Two seasons with the same id are therefore not
 * allowed, since lazy layouts reject duplicate keys. A chip counts as selected when its id equals
 * selectedIndexItem, which the caller fills with a season id rather than an index.
 */
@Composable
fun MobileTvShowsDetailsShowContentSeasonsRow(
        seasons: PersistentList<TvShowSeason>?,
        getItemData: (Int) -> Any?,
        selectedIndexItem: Int?,
        selectSeason: (TvShowSeason) -> Unit,
        listState: LazyListState,
        selectedId: Int
) {
    // Remembered so each recomposition reuses the same object; the row shows this single season
    // with id -1 and an empty name when seasons is null.
    val defaultSelectedItem = remember { TvShowSeason(id = -1, name = "", showId = -1) }
    val cachedAnchors = remember { mutableScatterMapOf<Int, Int>() }

    LazyRow(
            modifier = Modifier.height(appDimens.value48dp),
            state = listState,
            verticalAlignment = Alignment.CenterVertically
    ) {
        // MobileTvShowPlayerItemsSeasons always passes a non-null list, empty when nothing is
        // loaded, so this fallback applies only to other callers.
        itemsIndexed(
                items = seasons ?: persistentListOf(defaultSelectedItem),
                key = { _, tvShowItem -> tvShowItem.id }
        ) { index, item ->
            getItemData(index)
            cachedAnchors[item.id] = index
            MobileTvShowPlayerSeasonItem(
                    onClick = { selectSeason(item) },
                    text = item.name,
                    selected = item.id == selectedIndexItem
            )
        }
    }
}

/**
 * Portrait phone grid of episode cards. The column count is the integer quotient of the screen
 * width by the card width in dp: a 411 dp wide screen with 130 dp cards gives 3 columns. A null
 * list shows only stub, and entries that are not TvShowEpisode are drawn with stub while keeping
 * their own id as the key. A card is current when its id equals selectedEpisodeId.
 */
@Composable
fun MobileTvShowsItemEpisodesGrid(
        stub: TvShowEpisode,
        episodes: PersistentList<BaseIdEntity>?,
        listState: LazyGridState,
        getItemData: (Int) -> Any?,
        episodeClick: KFunction1<TvShowEpisode, Unit>,
        selectedEpisodeId: Int?,
        longClick: (TvShowEpisode?) -> Unit,
        tvShowId: Int,
        seasonId: Int
) {
    val cardSize = getCardSizeForEpisodeTypePlayer()
    val columns = LocalConfiguration.current.screenWidthDp / cardSize.width
    val cardModifier = Modifier
            .height(cardSize.height.dp)
            .width(cardSize.width.dp)
    val cachedAnchors = remember { mutableScatterMapOf<Int, Int>() }

    LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier,
            state = listState,
            contentPadding = PaddingValues(horizontal = 9.dp),
            horizontalArrangement = Arrangement.Center
    ) {
        itemsIndexed(
                items = episodes ?: persistentListOf(stub),
                key = { _, tvShowItem -> tvShowItem.id }
        ) { index, item ->
            val episodeItem = item as? TvShowEpisode ?: stub
            getItemData(index)
            cachedAnchors[episodeItem.id] = index
            MobileTvShowEpisodeCardWithTextPlayer(
                    episode = episodeItem,
                    isCurrent = episodeItem.id == selectedEpisodeId,
                    modifier = cardModifier,
                    onClick = { episodeClick(episodeItem) },
                    onFocus = { longClick(episodeItem) }
            )
        }
    }
}

/**
 * Tablet episode list: a column of cards spaced by appDimens.value8dp, under a fading edge whose
 * length is 0.65 of the card height in the dark surface colour. For example, a 120 dp card gives a
 * 78 dp fade. Keys, stub handling, selection and clicks work as in the phone grid.
 */
@Composable
fun MobileTvShowsItemEpisodesGridTablet(
        stub: TvShowEpisode,
        episodes: PersistentList<BaseIdEntity>?,
        listState: LazyListState,
        getItemData: (Int) -> Any?,
        episodeClick: KFunction1<TvShowEpisode, Unit>,
        selectedEpisodeId: Int?,
        longClick: (TvShowEpisode?) -> Unit,
        tvShowId: Int,
        seasonId: Int
) {
    val cardSize = getCardSizeForEpisodeTypePlayer()
    val cardModifier = Modifier
            .height(cardSize.height.dp)
            .width(cardSize.width.dp)
    val cachedAnchors = remember { mutableScatterMapOf<Int, Int>() }

    LazyColumn(
            modifier = Modifier
                    .verticalFadingEdge(
                            lazyListState = listState,
                            length = (cardSize.height * 0.65).dp,
                            edgeColor = appColors.surface.dark
                    ),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(appDimens.value8dp)
    ) {
        itemsIndexed(
                items = episodes ?: persistentListOf(stub),
                key = { _, tvShowItem -> tvShowItem.id }
        ) { index, item ->
            val episodeItem = item as? TvShowEpisode ?: stub
            getItemData(index)
            cachedAnchors[episodeItem.id] = index
            MobileTvShowEpisodeCardWithTextPlayerTablet(
                    episode = episodeItem,
                    isCurrent = episodeItem.id == selectedEpisodeId,
                    modifier = cardModifier,
                    onClick = { episodeClick(episodeItem) },
                    onFocus = { longClick(episodeItem) }
            )
        }
    }
}

/**
 * Landscape phone list: one horizontal row of cards padded at the start and bottom, with the same
 * keys, stub handling and click wiring as the grid.
 */
@Composable
fun MobileTvShowsItemEpisodesRow(
        stub: TvShowEpisode,
        episodes: PersistentList<BaseIdEntity>?,
        listState: LazyListState,
        getItemData: (Int) -> Any?,
        episodeClick: KFunction1<TvShowEpisode, Unit>,
        selectedEpisodeId: Int?,
        longClick: (TvShowEpisode?) -> Unit
) {
    val cardSize = getCardSizeForEpisodeTypePlayer()
    val cardModifier = Modifier
            .height(cardSize.height.dp)
            .width(cardSize.width.dp)

    LazyRow(
            modifier = Modifier,
            state = listState,
            contentPadding = PaddingValues(start = appDimens.value16dp, bottom = appDimens.value10dp),
            verticalAlignment = Alignment.CenterVertically
    ) {
        itemsIndexed(
                items = episodes ?: persistentListOf(stub),
                key = { _, tvShowItem -> tvShowItem.id }
        ) { index, item ->
            val episodeItem = item as? TvShowEpisode ?: stub
            getItemData(index)
            MobileTvShowEpisodeCardWithTextPlayer(
                    episode = episodeItem,
                    isCurrent = episodeItem.id == selectedEpisodeId,
                    modifier = cardModifier,
                    onClick = { episodeClick(episodeItem) },
                    onFocus = { longClick(episodeItem) }
            )
        }
    }
}


/**
 * Chooses what the episode area shows. A selectedSeason change sets progressBarState to true,
 * waits one frame with withFrameNanos, then sets it to false, so the spinner replaces the list for
 * a single frame. During that frame the list leaves composition, so its remembered starting index,
 * scroll state and item lambda are dropped and rebuilt for the new season. On first composition
 * the state is null, so the list shows at once and the effect then hides it for one frame.
 */
@Composable
fun MobileTvShowsPlayerItemsEpisodes(
        selectedSeason: TvShowSeason?,
        selectedEpisode: TvShowEpisode?,
        episodes: PagingSource<BaseIdEntity>?,
        episodeClick: KFunction1<TvShowEpisode, Unit>,
        stub: TvShowEpisode,
        longClick: (TvShowEpisode?) -> Unit
) {
    val progressBarState = remember { mutableStateOf<Boolean?>(null) }
    LaunchedEffect(selectedSeason) {
        progressBarState.value = true
        withFrameNanos { }
        progressBarState.value = false
    }

    if (progressBarState.value == true) {
        MobileCircularProgress(true)
    } else {
        // A null source shows nothing and an empty one shows the no-content view. Tablets are
        // checked first, so they use the column in both orientations; phones use the grid in
        // portrait and the row in landscape.
        if (episodes != null) {
            val isPortrait = isPortrait()
            if (episodes.isEmpty()) {
                MobileNoContentDefault(false)
            } else {
                when {
                    isTablet() -> MobileTvShowsPlayerItemsEpisodesTablet(selectedEpisode, episodes, episodeClick, stub, longClick)
                    isPortrait.value -> MobileTvShowsPlayerItemsEpisodesPortrait(selectedEpisode, episodes, episodeClick, stub, longClick)
                    else -> MobileTvShowsPlayerItemsEpisodesLandscape(selectedEpisode, episodes, episodeClick, stub, longClick)
                }
            }
        }
    }
}

/**
 * Landscape variant. It computes the starting index once from the selected episode's id, with -1
 * becoming 0, and hands the row the list collected by pagingListData, cast to PersistentList.
 */
@Composable
fun MobileTvShowsPlayerItemsEpisodesLandscape(
        selectedEpisode: TvShowEpisode?,
        source: PagingSource<BaseIdEntity>,
        episodeClick: KFunction1<TvShowEpisode, Unit>,
        stub: TvShowEpisode,
        longClick: (TvShowEpisode?) -> Unit
) {
    val initialIndex = remember {
        source.dataList?.indexOfFirst { it.id == selectedEpisode?.id }
                ?.let { index -> if (index == -1) 0 else index }
                ?: 0
    }
    val listState = rememberLazyListState(initialIndex)
    val episodes = pagingListData(source)
    // Remembered without a key, so it keeps reading the source it first saw; the one-frame spinner
    // in MobileTvShowsPlayerItemsEpisodes recreates this composable when the season changes.
    val getItemData = remember {
        { index: Int -> source.dataList?.getOrNull(index) }
    }
    MobileTvShowsItemEpisodesRow(
            stub = stub,
            episodes = episodes.value as PersistentList<BaseIdEntity>,
            listState = listState,
            getItemData = getItemData,
            episodeClick = episodeClick,
            selectedEpisodeId = selectedEpisode?.id,
            longClick = longClick
    )
}

/**
 * Portrait variant. The same starting index goes into a grid state, and the source's "tvShowId"
 * and "SeasonId" additional keys are passed as Ints, each -1 when absent or when toIntOrNullSafe
 * returns null.
 */
@Composable
fun MobileTvShowsPlayerItemsEpisodesPortrait(
        selectedEpisode: TvShowEpisode?,
        source: PagingSource<BaseIdEntity>,
        episodeClick: KFunction1<TvShowEpisode, Unit>,
        stub: TvShowEpisode,
        longClick: (TvShowEpisode?) -> Unit
) {
    val initialIndex = remember {
        source.dataList?.indexOfFirst { it.id == selectedEpisode?.id }
                ?.let { index -> if (index == -1) 0 else index }
                ?: 0
    }
    val listState = rememberLazyGridState(initialIndex)
    val episodes = pagingListData(source)
    val getItemData = remember {
        { index: Int -> source.dataList?.getOrNull(index) }
    }
    MobileTvShowsItemEpisodesGrid(
            stub = stub,
            episodes = episodes.value as PersistentList<BaseIdEntity>,
            listState = listState,
            getItemData = getItemData,
            episodeClick = episodeClick,
            selectedEpisodeId = selectedEpisode?.id,
            longClick = longClick,
            tvShowId = source.additionalKeys?.get("tvShowId")?.toIntOrNullSafe() ?: -1,
            seasonId = source.additionalKeys?.get("SeasonId")?.toIntOrNullSafe() ?: -1
    )
}

/**
 * Tablet variant with the same starting index and additional keys as the portrait one, but a list
 * state for the tablet column.
 */
@Composable
fun MobileTvShowsPlayerItemsEpisodesTablet(
        selectedEpisode: TvShowEpisode?,
        source: PagingSource<BaseIdEntity>,
        episodeClick: KFunction1<TvShowEpisode, Unit>,
        stub: TvShowEpisode,
        longClick: (TvShowEpisode?) -> Unit
) {
    val initialIndex = remember {
        source.dataList?.indexOfFirst { it.id == selectedEpisode?.id }
                ?.let { index -> if (index == -1) 0 else index }
                ?: 0
    }
    val listState = rememberLazyListState(initialIndex)
    val episodes = pagingListData(source)
    val getItemData = remember {
        { index: Int -> source.dataList?.getOrNull(index) }
    }
    MobileTvShowsItemEpisodesGridTablet(
            stub = stub,
            episodes = episodes.value as PersistentList<BaseIdEntity>,
            listState = listState,
            getItemData = getItemData,
            episodeClick = episodeClick,
            selectedEpisodeId = selectedEpisode?.id,
            longClick = longClick,
            tvShowId = source.additionalKeys?.get("tvShowId")?.toIntOrNullSafe() ?: -1,
            seasonId = source.additionalKeys?.get("SeasonId")?.toIntOrNullSafe() ?: -1
    )
}

/**
 * An episode's full description over the episodes panel: its name and label line, the description,
 * directors and stars (empty ones left out), with a close button at the top.
 */
@Composable
fun MobilePlayerFullDescription(
        modifier: Modifier,
        name: String,
        labelRow: String,
        description: String,
        directors: String,
        stars: String,
        onClose: () -> Unit,
        seasonName: String,
) {
    val localizator = LocalAppLocalizator.current.engine
    // Scrolling is applied before padding, so the padding belongs to the scrolled content and
    // moves with it.
    Column(modifier = modifier.verticalScroll(rememberScrollState()).padding(appDimens.value16dp)) {
        // The header centres seasonName, with a close icon at the end that calls onClose; the
        // semantics block labels the icon "Close" since its contentDescription is empty.
        Box(modifier = Modifier.fillMaxWidth(1f).height(appDimens.value48dp)) {
            TextTitleS16(text = seasonName, color = appColors.textAndIcons.primary, modifier = Modifier.align(Alignment.Center), maxLines = 1)
            Icon(
                    painter = painterResource(id = R.drawable.ic_redesign_close),
                    contentDescription = "",
                    modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(appDimens.value15dp)
                            .clickable(onClick = onClose)
                            .semantics { contentDescription = "Close" },
                    tint = appColors.textAndIcons.primary
            )
        }
        TextTitleS16(text = name, color = appColors.textAndIcons.primary)
        // The label row shows only when it has non-whitespace text, and it is trimmed first. The
        // sections below use isNotEmpty instead, so a value made only of spaces still shows its
        // section.
        if (labelRow.isNotBlank()) {
            Spacer(modifier = Modifier.height(appDimens.value8dp))
            TextReserveR1B12Regular(text = labelRow.trim(), color = appColors.textAndIcons.secondary)
        }
        if (description.isNotEmpty()) {
            Spacer(modifier = Modifier.height(appDimens.value16dp))
            TextLabel1S14(text = description, color = appColors.textAndIcons.primary, fontWeight = FontWeight.Normal)
        }
        if (directors.isNotEmpty()) {
            Spacer(modifier = Modifier.height(appDimens.value16dp))
            // Each heading is the translated label with a colon appended, followed by the value in
            // normal weight.
            TextLabel1S14(text = localizator.translateById(R.string.directors) + ":", color = appColors.textAndIcons.secondary)
            TextLabel1S14(text = directors, color = appColors.textAndIcons.primary, fontWeight = FontWeight.Normal)
        }
        if (stars.isNotEmpty()) {
            Spacer(modifier = Modifier.height(appDimens.value16dp))
            TextLabel1S14(text = localizator.translateById(R.string.stars) + ":", color = appColors.textAndIcons.secondary)
            TextLabel1S14(text = stars, color = appColors.textAndIcons.primary, fontWeight = FontWeight.Normal)
        }
    }
}

/** Hands one short's media object to its page's player, as a view model's media flow does. */
private class ShortsItemSource(private val item: TordanorMediaObject) {
    /**
     * The flow emits item once and then completes.
     */
    fun mediaObject(): Flow<TordanorMediaObject?> = flowOf(item)
}

/**
 * The shorts page's content: the loaded episodes one above the other, each a full-screen player; swiping to the next
 * selects it, and Back leaves the page.
 */
val shortsItemContent: @Composable (
    PlayerDataParams,
    KFunction1<TvShowAction, Unit>,
    (Int?) -> Unit,
    StbPLayerExtendedStateController,
    KFunction0<Flow<TvShowEnvironmentStateValue?>>,
) -> Unit = { params, onActionFunc, onSelect, controller, _ ->
    val items = params.items.orEmpty().filterIsInstance<TordanorMediaObject>()
    if (params.state == BaseScreenUiState.Loading || items.isEmpty()) {
        // Only TordanorMediaObject entries count; while the state is Loading, or when none remain,
        // a spinner shows instead of the pager.
        MobileCircularProgress(true)
    } else {
        // The pager opens on the item whose mediaAnalyticId equals params.selectedId. When none
        // matches, indexOfFirst gives -1 and coerceAtLeast makes it page 0. The page count is read
        // from items.size.
        val pagerState = rememberPagerState(items.indexOfFirst { it.mediaAnalyticId == params.selectedId }.coerceAtLeast(0)) { items.size }
        // Keyed on currentPage, so the starting page is reported on entry and every change of
        // currentPage reports again. An index outside items reports null.
        LaunchedEffect(pagerState.currentPage) { onSelect(items.getOrNull(pagerState.currentPage)?.mediaAnalyticId) }
        // Remembered per onActionFunc; the Boolean is ignored, and every back request becomes
        // TvShowAction.OnBackAction.
        val onBack: (Boolean) -> Unit = remember(onActionFunc) { { _ -> onActionFunc(TvShowAction.OnBackAction) } }
        VerticalPager(pagerState, Modifier.fillMaxSize()) { page ->
            val item = items[page]
            // Remembered per item, so a page keeps the same source object, and so the same
            // mediaObject reference, across recompositions.
            val source = remember(item) { ShortsItemSource(item) }
            val show = params.internalFeatureParams.show
            // The first ItemPositionParams argument is true only on the last page and the second
            // only on the first page. With three items, page 0 passes (false, true) and page 2
            // passes (true, false). Without a show, the name falls back to an empty string and the
            // favourite flag to false.
            val model = MediaItemModel(item.mediaAnalyticId, item.contentTitle, show?.name ?: "",
                ItemPositionParams(page == items.lastIndex, page == 0, false, false), show?.isFavorite ?: false)
            // MediaAction.Back is the only media action handled here, and it calls onBack with
            // false; onBack is also passed as the component's own back callback.
            MobilePlayerComponent(
                Modifier.fillMaxSize(), { model.subHeader }, source::mediaObject,
                { action -> if (action == MediaAction.Back) onBack(false) }, controller, null,
                PlayerButtonsFeatureParams(false, false, false, false), true, { model }, false, false, onBack,
            )
            // The page scrolled away or left, its short's player stops, as a pooled player is given back reset (ExoPlayerPool.releasePlayer).
            val engine = LocalContext.current.applicationContext as MediaEngineProvider
            // The application object must implement MediaEngineProvider, or the cast above throws.
            // The player is remembered with no key, so each page keeps the instance
            // getLastPlayerInstance returned at its first composition, and a null instance is
            // simply not reset.
            val player = remember { engine.provideMediaEngine().getLastPlayerInstance() }
            DisposableEffect(player) { onDispose { player?.reset() } }
        }
    }
}
