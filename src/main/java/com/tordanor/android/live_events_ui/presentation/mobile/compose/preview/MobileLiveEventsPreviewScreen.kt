/*
 * Builds the mobile details screen for a live event: a lazy grid whose first full-width cell shows
 * the selected event's poster and a "you may also like" heading, followed by cards of other events
 * from a paging source, with a header bar drawn on top. MobileLiveEventsDetailsScreen keeps the
 * latest Content state, sends a page-view analytics event for each new state and builds the play
 * and selection callbacks, which become LiveEventsAction calls.
 * MobileLiveEventsDetailsScreenContent collects the source's list flow, follows the selected event
 * and scrolls back to the poster when its id changes, then passes everything to the grid
 * composable. The grid keeps a counter per event id in a map it hands to handleEventForAnyList
 * with the UI updater, and rebuilds the poster when the selected event's id is reported.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.preview

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.DeepAction
import com.tordanor.android.base_core.domain.DeepContentType
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.sharing.SharingManagerProvider
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.handleEventForAnyList
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseDetailsPosterComponent
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B24Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.getSmallHorizontalCardSize
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.getPosterSize
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPreviewUiState
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.collectLatest
import kotlin.reflect.KFunction1
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileEventCard

/**
 * Draws the grid and the header in one Box. The poster is item 0 and spans the full row; each
 * event then takes one column. loadPageIfNeed gets each cell's index while that cell composes,
 * card clicks go to updateSelectedItem, and the header's back click goes to onActionFunc.
 */
@Suppress("OPT_IN_USAGE", "RemoveRedundantQualifierName")
@Composable
internal fun MobileEventsGridWithPosterComponentContent(
    list: PersistentList<LiveEvent>,
    state: LazyGridState,
    loadPageIfNeed: (index: Int) -> Unit,
    contentItem: @Composable ColumnScope.(BaseIdEntity?) -> Unit,
    selectedLiveEvent: LiveEvent,
    updateSelectedItem: (BaseIdEntity?) -> Unit,
    onActionFunc: KFunction1<LiveEventsAction, Unit>,
    playAction: () -> Unit
) {
    // Looked up by resource id through the app localizer; shown only when list has items.
    val youMayAlsoLike = LocalAppLocalizator.current.engine.translateById(R.string.you_may_also_like)

    // Worked column count: a 360dp screen and a 170dp card give 360 / 170 = 2.1, truncated to 2.
    // The grid's padding and spacing are not subtracted here.
    val smallItemSize = getSmallHorizontalCardSize()
    val isTablet = isTablet()
    // number of columns that fit into the screen width
    val items = (LocalConfiguration.current.screenWidthDp / smallItemSize.width.value).toInt()
    // 16dp in pixels. The poster cell is measured this much wider on each side and shifted left by
    // it.
    val noPaddingPx = with(LocalDensity.current) { (16.dp).roundToPx() }

    val firstBlockPadding = getAppDimens().value24dp
    val top = getAppDimens().value16dp
    // Remembered without keys, so it is fixed for as long as this composable stays in composition.
    // It is the heading's top padding: value16dp on phones, value24dp on tablets.
    val finalTopSPacerHeight = remember {
        if (!isTablet) top
        else firstBlockPadding
    }

    // Maps event ids to counter states. Each grid cell with a usable id adds its own counter here,
    // and the map is passed with the updater to handleEventForAnyList.
    val updatersMap = remember {
        MutableScatterMap<Int, MutableIntState>()
    }
    val updater = LocalUiUpdater.current
    // Bumping this changes the key around the poster block, so the poster and heading are
    // recreated rather than just recomposed.
    var selectedKey by remember { mutableIntStateOf(0) }
    // True once the first visible index is past the poster cell at index 0. Passed to the header
    // part as state.
    val bgVisibility = remember { mutableStateOf(false) }

    // snapshotFlow emits only when firstVisibleItemIndex changes. The effect restarts if a
    // different grid state is passed.
    LaunchedEffect(state) {
        snapshotFlow { state.firstVisibleItemIndex }.collect {
            bgVisibility.value = it > 0
        }
    }

    // Restarts for each new selected event, so the id compared in the callback is always the
    // current one. It waits one frame before calling handleEventForAnyList, passing the LiveEvent
    // class name string as the third argument.
    LaunchedEffect(selectedLiveEvent) {
        awaitFrame()
        handleEventForAnyList(
            updater,
            updatersMap,
            LiveEvent::class.java.toString()
        ) { itemId: Int ->
            // recompose the poster block when the selected event was updated
            if (itemId == selectedLiveEvent.id) {
                selectedKey++
            }
        }
    }

    // Both children share the TopStart corner, so the header part is drawn over the top of the
    // grid.
    Box(
        modifier = Modifier
            .fillMaxSize(1f)
            .semantics { testTagsAsResourceId = true },
        contentAlignment = Alignment.TopStart
    ) {
        // Top padding is zero so the poster starts at the very top. The 60dp bottom padding leaves
        // room after the last row.
        LazyVerticalGrid(
            columns = GridCells.Fixed(items),
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            state = state,
            contentPadding = PaddingValues(
                start = getAppDimens().value16dp,
                top = 0.dp,
                end = getAppDimens().value16dp,
                bottom = getAppDimens().value60dp
            ),
            verticalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
            horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp)
        ) {
            // maxLineSpan makes this first item fill the row for any column count. It stays at
            // index 0, which bgVisibility and scrollToItem(0) rely on.
            item(
                span = { GridItemSpan(maxLineSpan) }
            ) {
                // Worked width: at density 3 on a 360dp screen the row is 1080px and the padding
                // is 48px on each side, leaving 984px. The poster is measured at 984 + 96 = 1080px
                // and placed at x = -48, so it covers the full screen width.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        // let the poster ignore the horizontal padding of the grid
                        .layout { measurable, constraint ->
                            val placeable = measurable.measure(
                                constraint.copy(
                                    maxWidth = constraint.maxWidth + noPaddingPx * 2,
                                    minWidth = constraint.minWidth + noPaddingPx * 2
                                )
                            )
                            layout(placeable.width, placeable.height) {
                                placeable.place(-noPaddingPx, 0)
                            }
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // A new selectedKey value discards the remembered state inside the poster
                        // component and builds it again.
                        key(selectedKey) {
                            // The event is passed as a lambda. isSubscribed comes from the event's
                            // free flag and purchase info.
                            MobileLiveEventDetailsPosterComponent(
                                selectedItem = { selectedLiveEvent },
                                isSubscribed = isContentAvailable(
                                    selectedLiveEvent.free,
                                    selectedLiveEvent.purchaseInfo
                                ),
                                playAction = playAction
                            )

                            // The heading appears only when there are other events. Tablets use
                            // the 24 bold text style, phones the 18 bold style.
                            if (list.isNotEmpty()) {
                                if (isTablet) {
                                    TextTitle1B24Bold(
                                        modifier = Modifier.padding(
                                            top = finalTopSPacerHeight,
                                            start = getAppDimens().value16dp
                                        ),
                                        text = youMayAlsoLike,
                                        color = getAppColors().textAndIcons.primary
                                    )
                                } else {
                                    TextTitle1B18Bold(
                                        modifier = Modifier.padding(
                                            top = finalTopSPacerHeight,
                                            start = getAppDimens().value16dp
                                        ),
                                        text = youMayAlsoLike,
                                        color = getAppColors().textAndIcons.primary
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // No key function is given, so cells are identified by position. The same cell can
            // therefore later show a different event.
            itemsIndexed(
                list,
                span = { _, _ -> GridItemSpan(1) }
            ) { index, listItem ->
                val item: BaseIdEntity? = listItem

                // Keyed on the id, so a cell that now shows another event registers that event.
                val updateValue = remember(item?.id) {
                    // Null items and id -1 get no counter. updState is then null and the key
                    // string contains "null".
                    if (item != null && item.id != -1) {
                        val res = mutableIntStateOf(0)
                        updatersMap[item.id] = res
                        res
                    } else {
                        null
                    }
                }

                // Reading intValue subscribes this cell to its counter. Worked key: id 42 with
                // counter 3 gives "423". A bump to 4 gives "424", which recreates the card.
                val updState = updateValue?.intValue
                key("${item?.id}$updState") {
                    // Runs while the cell composes, and again each time the keyed block is
                    // recreated, letting the source decide whether to load the next page for this
                    // index.
                    loadPageIfNeed(index)
                    Card(
                        onClick = remember {
                            {
                                updateSelectedItem(item)
                            }
                        },
                        modifier = Modifier
                            .testTag("live_event_item_$index")
                            .width(smallItemSize.width)
                            .height(smallItemSize.height)
                    ) {
                        contentItem(item)
                    }
                }
            }
        }

        // Shows the selected event's name. Back sends OnBackAction(false). Once bgVisibility is
        // true, the header part receives that state.
        MobileBaseHeaderPart(
            selectedLiveEvent.name,
            remember {
                {
                    onActionFunc.invoke(LiveEventsAction.OnBackAction(false))
                }
            },
            bgVisibility
        )
    }
}

/**
 * Poster for one event: prepares flags and callbacks, then delegates to
 * MobileBaseDetailsPosterComponent. Worked cases: a LIVE event passes isItemSelectedBefore = true
 * even when subscribed. An event that is neither live nor recorded passes true only when
 * isSubscribed is false.
 */
@Composable
fun MobileLiveEventDetailsPosterComponent(
    selectedItem: () -> LiveEvent,
    isSubscribed: Boolean,
    playAction: () -> Unit
) {
    val item = selectedItem.invoke()

    val sizePoster = getPosterSize()
    val modifier = Modifier.fillMaxWidth().height(sizePoster.height)
    // Favourite and trailer clicks do nothing here. They are remembered so the base component gets
    // the same instances on every recomposition.
    val onFavoriteClick = remember { {} }
    val onLikeDislikeClick = remember { {} }

    // the play button is also shown for locked content so that playing can start the purchase flow
    val isPlayAvaliable = item.status == LiveEventStatus.LIVE || item.recorded || !isSubscribed

    // Read from the global config on every composition of the poster.
    val isSharingContentEnabled = AppConfigProvider.config.isSharingContentEnabled
    // Keyed on item, so the share lambda always uses the current event's name, description, poster
    // URL and external id. If the sharing manager is null, the click does nothing. The deep link
    // targets the event's details by its id.
    val onShareClick = remember(item) {
        {
            SharingManagerProvider.manager?.appsFlyerShareMediaEntity(
                item.name,
                item.description,
                item.videoPosterUrl,
                item.externalId,
                DeepLink.ContentItem(
                    DeepContentType.Event,
                    item.id,
                    action = DeepAction.Details
                ),
                ""
            )

            // Gives the lambda a Unit result whatever the share call returns.
            Unit
        }
    }

    // Events have no favourites (so no guest check) and no trailer or video preview; the play
    // button shows while playing is available.
    MobileBaseDetailsPosterComponent(
        modifier = modifier,
        isNotGuest = false,
        shareIsEnableAndSupported = isSharingContentEnabled,
        selectedItemProvider = selectedItem,
        isTrailerPresent = false,
        favClick = onFavoriteClick,
        trailerClick = onLikeDislikeClick,
        selectedItemIsInFavoriteList = false,
        isBlockedByAcl = false,
        isItemSelectedBefore = isPlayAvaliable,
        playClick = playAction,
        currentSelectedBaseItem = item,
        previewContent = { _, _ -> },
        videoPreviewAllowed = false,
    )
}

/**
 * Entry point for the Content state. It draws nothing while no event is selected.
 */
@Composable
fun MobileLiveEventsDetailsScreen(
    onActionFunc: KFunction1<LiveEventsAction, Unit>,
    uiState: MobileLiveEventsPreviewUiState.Content
) {
    // Holds the newest state. The callbacks below are remembered once and read this variable, so
    // they still see later states.
    var uiStateResult by remember { mutableStateOf(uiState) }

    // Runs for every new uiState: it stores the state, then reports a PageView with the event's
    // name and start time. Both fall back to empty strings when no event is selected. If the
    // analytics engine is null, nothing is sent.
    LaunchedEffect(uiState) {
        uiStateResult = uiState
        AnalyticsEngineProvider.analyticsEngine?.onEvent(
            AnalyticsEvent.PageView(
                AnalyticsScreenType.EVENTVIEW,
                0,
                "",
                0,
                AnalyticsContentType.LiveEvents.type,
                uiStateResult.selectedItem?.name.orEmpty(),
                "",
                "",
                uiStateResult.selectedItem?.startTime.orEmpty(),
                "",
                "",
                "",
                ""
            )
        )
    }

    val dialogManager = LocalDialogManager.current
    // Remembered without keys, so dialogManager and onActionFunc are the ones from the first
    // composition. Only the selected event and state type are read fresh from uiStateResult.
    val playAction: () -> Unit = remember {
        {
            // Free or purchased events start playback in the player page, as on the TV box;
            // otherwise the unavailable content dialog offers the ways to watch. Nothing happens
            // when no event is selected.
            uiStateResult.selectedItem?.let { event ->
                if (isContentAvailable(event.free, event.purchaseInfo)) {
                    // Requests the Player state with the current state type. The trailing true
                    // distinguishes it from the selection request below, which passes false.
                    onActionFunc.invoke(LiveEventsAction.UpdateModelAction(event, LiveEventsState.Player(uiStateResult.state.type), null, true))
                } else {
                    // An event without a name is shown with an empty title.
                    dialogManager.showUnavailableContentDialog(event.name ?: "", event.id)
                }
            }
            Unit
        }
    }

    // Ignores non-LiveEvent items and clicks on the already selected event. Otherwise it requests
    // a Preview state with the clicked event.
    val updateSelectedItem: (BaseIdEntity?) -> Unit = remember {
        { item: BaseIdEntity? ->
            if (item is LiveEvent && item.id != uiStateResult.selectedItem?.id) {
                onActionFunc.invoke(LiveEventsAction.UpdateModelAction(item, LiveEventsState.Preview(uiStateResult.state.type), null, false))
            }
        }
    }

    // The unchecked cast is not checked here. A source holding other element types would only fail
    // later, where items are used as LiveEvent.
    uiStateResult.selectedItem?.let {
        @Suppress("UNCHECKED_CAST")
        MobileLiveEventsDetailsScreenContent(
            selectedItem = it,
            source = uiStateResult.pagingSourceItems as PagingSource<LiveEvent>,
            onActionFunc = onActionFunc,
            updatePaymentsUserProviderInApp = playAction,
            updateSelectedItem = updateSelectedItem
        )
    }
}

/**
 * Adapts the paging source and selected event for the grid. The grid state is created here, above
 * the orientation key, so the scroll position survives rotation.
 */
@Composable
fun MobileLiveEventsDetailsScreenContent(
    selectedItem: LiveEvent,
    source: PagingSource<LiveEvent>,
    onActionFunc: KFunction1<LiveEventsAction, Unit>,
    updatePaymentsUserProviderInApp: () -> Unit,
    updateSelectedItem: (event: BaseIdEntity?) -> Unit
) {
    // Remembered once: the source's list at first composition, used until the list flow emits.
    val pagingState = remember { source.dataList }
    // Local copy of the selection, updated by the effect below.
    var resultSelected by remember { mutableStateOf(selectedItem) }

    // Wraps the source call as an (Int) -> Unit. Being remembered, every cell gets the same
    // callback instance.
    val loadCallback = remember {
        { index: Int -> source.loadPageIfNeed(index); Unit }
    }

    val state = rememberLazyGridState()

    // resultSelected follows every new instance. When the id changes, the grid scrolls back to
    // the poster. A new instance with the same id keeps the scroll position.
    LaunchedEffect(key1 = selectedItem) {
        val idChanged = resultSelected.id != selectedItem.id
        resultSelected = selectedItem
        if (idChanged) {
            // Any exception thrown by the scroll is caught and dropped, so the effect simply ends.
            try {
                state.scrollToItem(0)
            } catch (ignore: Exception) { /** nothing **/
            }
        }
    }

    // One remembered lambda draws the card for every cell.
    val pagingItemContent: @Composable ColumnScope.(BaseIdEntity?) -> Unit = remember {
        { itemLater -> mobileLiveEventItemContent(itemLater) }
    }

    Box(
        modifier = Modifier.fillMaxSize(1f),
        contentAlignment = Alignment.TopStart
    ) {
        // Starts from the paging snapshot and is replaced by each list the flow emits.
        var content by remember { mutableStateOf(pagingState) }

        // Keyed on Unit, so collection starts once and lasts while this Box stays in composition.
        // Each emission is cast to a LiveEvent list without a check.
        LaunchedEffect(key1 = Unit) {
            source.linkListFlow()
                .collectLatest {
                    @Suppress("UNCHECKED_CAST")
                    content = it as List<LiveEvent>
                }
        }

        val isPortrait = isPortrait()
        // Rotation recreates the grid composable, so the column count, the tablet padding, the id
        // counters and selectedKey are all computed afresh.
        key(isPortrait.value) {
            MobileEventsGridWithPosterComponentContent(
                list = content.toPersistentList(),
                state = state,
                loadPageIfNeed = loadCallback,
                contentItem = pagingItemContent,
                selectedLiveEvent = resultSelected,
                updateSelectedItem = updateSelectedItem,
                onActionFunc = onActionFunc,
                playAction = updatePaymentsUserProviderInApp
            )
        }
    }
}

/** A card of the other events under the poster. */
@Composable
fun ColumnScope.mobileLiveEventItemContent(item: BaseIdEntity?) {
    // Items that are not LiveEvent draw nothing. Cards use the same small horizontal size as the
    // grid cells.
    if (item is LiveEvent) MobileEventCard(event = item, size = getSmallHorizontalCardSize())
}
