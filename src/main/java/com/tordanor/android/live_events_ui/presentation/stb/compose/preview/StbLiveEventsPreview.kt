/*
 * Builds the set-top-box live event preview screen: a paged grid of full-screen event cards, each
 * with a background poster, a description, an optional start counter and an optional action
 * button. StbLiveEventsPreviewScreenNew unwraps the UI state into
 * StbLiveEventsPreviewScreenContentNew. That composable works out the starting position, creates
 * one fake focus engine and hands the cards and key handling to StbBaseDetailsGrid. The fake focus
 * engine is the shared state: its selectedItem decides which card reports selection and analytics,
 * it drives the fading of cards and arrows, and Center or Enter call its onClick. Button presses
 * go through StbLiveEventPlayClick when the event is available and through
 * handleDialogForSubscribe otherwise.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIos
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material3.Icon
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.zIndex
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.rememberedDetailsFakeFocusEngine
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.LiveEventsCounter
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.formCounterValue
import com.tordanor.android.base_ui.compose.handleEventForAnySingle
import com.tordanor.android.base_ui.compose.stb.CombinedGradientComponent
import com.tordanor.android.base_ui.compose.stb.CustomGradientButtonFakeFocusNew
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbBaseDetailsGrid
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.modifiers.alphaByGridBorder
import com.tordanor.android.base_ui.compose.stb.modifiers.alphaModifier
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventsContentPreviewDescriptions
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.getPaymentMethod
import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodBgImage
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPreviewUiState
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.android.awaitFrame
import kotlin.reflect.KFunction1

/**
 * Draws one event page of the grid, where index is this card's position and is compared with the
 * engine's selected item.
 */
@Composable
fun StbLiveEventsDetailsCard(
    item: LiveEvent,
    eventActions: @Composable (
        item: LiveEvent,
        index: Int,
    ) -> Unit,
    index: Int,
    fakeFocusEngine: StbFakeFocusEngine,
    onSelectEvent: (item: LiveEvent) -> Unit,
) {
    // Keyed on the selected index, so the block reruns in every composed card whenever selection
    // moves, but only the matching card acts. For example, moving from 2 to 3 makes only card 3
    // report selection and log one EVENTVIEW page view.
    LaunchedEffect(key1 = fakeFocusEngine.selectedItem.value) {
        if (fakeFocusEngine.selectedItem.value == index) {
            onSelectEvent.invoke(item)
            // Nothing is logged when no analytics engine is set, and a missing name or start time
            // is sent as an empty string.
            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.PageView(
                    AnalyticsScreenType.EVENTVIEW,
                    0,
                    "",
                    0,
                    AnalyticsContentType.LiveEvents.type,
                    item.name ?: "",
                    "",
                    "",
                    item.startTime ?: "",
                    "",
                    "",
                    "",
                    "",
                )
            )
        }
    }

    val startTime = item.startTime ?: ""
    val endTime = item.endTime ?: ""
    val counterValue = formCounterValue(startTime, endTime)
    // Seeded once from the counter values at first composition; since remember has no key, later
    // changes come only through onEventStarted.
    val eventStartedState = remember { mutableStateOf(counterValue.isStarted && !counterValue.isEnded) }
    val isEventStarted by remember { derivedStateOf { eventStartedState.value } }
    // Lets the counter mark the event as started
    val onEventStarted: (Boolean) -> Unit = remember { { isStarted -> eventStartedState.value = isStarted } }

    // Screen size in dp is passed to GlideHelper to form the poster URL.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val screenWidthDp = LocalConfiguration.current.screenWidthDp

    Box(modifier = Modifier.fillMaxSize()) {
        // Not keyed, so the URL is formed once per card composition and is not rebuilt if the
        // screen size or item changes.
        val imageUrl = remember {
            GlideHelper.formUrlByViewSize(
                screenHeightDp,
                screenWidthDp,
                item.videoPosterUrl ?: ""
            )
        }
        StbVodBgImage(image = imageUrl)
        CombinedGradientComponent()

        // Opacity of the text and buttons is left to alphaModifier, given the engine and this
        // card's index.
        Column(
            modifier = Modifier.fillMaxSize().alphaModifier(fakeFocusEngine, index)
                .align(Alignment.CenterStart),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {

            Box {
                StbLiveEventsContentPreviewDescriptions(item, isEventStarted, 4)
            }

            Spacer(modifier = Modifier.height(getAppDimens().value28dp))

            // The action button appears for live or recorded events, and for unavailable ones so
            // the purchase path can be reached. An available event that is neither live nor
            // recorded gets no button.
            if (item.status == LiveEventStatus.LIVE || item.recorded ||
                !isContentAvailable(item.free, item.purchaseInfo)
            ) {
                Box(modifier = Modifier.padding(start = getAppDimens().defaultPaddingLike168.dp)) {
                    eventActions.invoke(item, index)
                }
            }
        }

        // Recorded events show no counter. For the others, the counter gets both times and can
        // flip isEventStarted through onEventStarted, which updates the description above.
        if (item.recorded.not()) {
            LiveEventsCounter(
                startTime,
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        end = getAppDimens().defaultPaddingLike168.dp,
                        bottom = getAppDimens().value310dp
                    ),
                onEventStarted,
                endTime,
            )
        }

        // Both arrows are drawn above the card content at zIndex 100. Their opacity comes from
        // alphaByGridBorder, with true for this back arrow and false for the forward one.
        Icon(
            Icons.Filled.ArrowBackIos,
            contentDescription = null,
            modifier = Modifier.alphaByGridBorder(fakeFocusEngine, true)
                .padding(start = getAppDimens().value50dp)
                .height(getAppDimens().value25dp)
                .zIndex(100f)
                .wrapContentWidth()
                .align(Alignment.CenterStart),
            tint = appColors.textAndIcons.primary
        )
        Icon(
            Icons.Filled.ArrowForwardIos,
            contentDescription = null,
            modifier = Modifier.alphaByGridBorder(fakeFocusEngine, false)
                .padding(end = getAppDimens().value50dp)
                .height(getAppDimens().value25dp)
                .zIndex(100f)
                .wrapContentWidth()
                .align(Alignment.CenterEnd),
            tint = appColors.textAndIcons.primary,
        )
    }
}

/**
 * Single-button action row for one card. The button registers with the fake focus engine under
 * focus id 0 and parent index updaterCallerEngineId, which lets the engine's onClick fire it.
 */
@Composable
fun StbLiveEventsDetailsGridCardButtonsNew(
    item: LiveEvent,
    onActionFunc: KFunction1<LiveEventsAction, Unit>,
    playAction: LiveEventsAction.UpdateModelAction,
    fakeFocusEngine: StbFakeFocusEngine,
    updaterCallerEngineId: Int,
) {
    // The single focus id 0 serves as both the current-select id and the lastIds list; it is not
    // remembered, so a new list is made on each recomposition.
    val focusIds = persistentListOf(0)
    val isContentAvailable = isContentAvailable(item.free, item.purchaseInfo)
    val dialogManager = LocalDialogManager.current
    // The remembered lambda keeps the item, availability and dialog manager it was built with. It
    // is rebuilt when any of them changes.
    val onButtonClick = remember(item, isContentAvailable, dialogManager) {
        {
            // Available content goes through StbLiveEventPlayClick with classId 0, and unavailable
            // content opens the purchase popup.
            if (isContentAvailable) {
                StbLiveEventPlayClick(item, onActionFunc, playAction, dialogManager, 0).invoke()
            } else {
                dialogManager.handleDialogForSubscribe(item)
            }
        }
    }

    // updateId is handed to handleEventForAnySingle along with the updater and the item's class
    // name and id. Any change to it alters the key below, so the whole row is recreated.
    val updateId = remember { mutableIntStateOf(0) }
    val updater = LocalUiUpdater.current

    // Keyed on Unit, so it runs once while this row stays in composition; awaitFrame waits for the
    // next frame before the handler is set up.
    LaunchedEffect(key1 = Unit, block = {
        awaitFrame()
        handleEventForAnySingle(
            updater,
            updateId,
            item::class.java.toString(),
            item.id,
        )
    })

    key(updateId.intValue) {
        Row(
            verticalAlignment = Alignment.Top,
        ) {
            val icon: Int?
            val text: String
            // An available event gets the play icon and label. An unavailable one gets no icon,
            // with a sign-in label in guest mode and a how-to-watch label otherwise.
            if (isContentAvailable) {
                // Play button drawable resource
                icon = R.drawable.stb_play_button
                text = LocalAppLocalizator.current.engine.translateById(R.string.play)
            } else {
                text = LocalAppLocalizator.current.engine.translateById(
                    if (AppConfigProvider.config.isGuestMode) R.string.sign_in_to_watch else R.string.how_to_watch
                )
                icon = null
            }
            CustomGradientButtonFakeFocusNew(
                imageDrawable = icon,
                btTitle = text,
                clickAction = onButtonClick,
                isCurrentSelect = focusIds[0],
                parentIndex = updaterCallerEngineId,
                fakeFocusEngine = fakeFocusEngine,
                lastIds = focusIds,
            )
        }
    }
}

/**
 * Wires the paging source, selection and actions into the details grid, with all cards and buttons
 * sharing one fake focus engine.
 */
@Composable
fun StbLiveEventsPreviewScreenContentNew(
    source: PagingSource<LiveEvent>,
    selectedItem: LiveEvent?,
    onActionFunc: KFunction1<LiveEventsAction, Unit>,
    currentType: SourceDataType,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    val dataList = source.getDataList()
    // Falls back to the first loaded event's id, then to -1 when the list is empty or its first
    // entry is null.
    val id = selectedItem?.id ?: dataList.firstOrNull()?.id ?: -1
    // An id not found in the loaded list also maps to position 0. For example, selected id 42 at
    // index 3 gives 3, and id 42 absent gives 0.
    val selectedPosition = if (id != -1) {
        dataList.indexOfFirst {
            it?.id == id
        }
            .takeIf { index -> index != -1 } ?: 0
    } else {
        0
    }

    // A no-op event sink, remembered so the engine gets the same instance.
    val onEngineEvent: (Any) -> Unit = remember { {} }
    // The engine is created from the starting position and the number of loaded items.
    val fakeFocusEngine = rememberedDetailsFakeFocusEngine(
        selectedPosition,
        dataList.size,
        onEngineEvent,
    )

    val focusRequester = remember { FocusRequester() }
    // A placeholder event with id -1 is passed to the grid and kept across recompositions.
    val eventForState = remember { LiveEvent(free = true, id = -1, locked = false, recorded = false) }

    // Each button gets a play action built for its own item, targeting the Player state with the
    // current source type.
    val eventActions: @Composable (LiveEvent, Int) -> Unit = { item, _ ->
        StbLiveEventsDetailsGridCardButtonsNew(
            item = item,
            onActionFunc = onActionFunc,
            playAction = LiveEventsAction.UpdateModelAction(item, LiveEventsState.Player(currentType), NavigationItems.LIVE_EVENTS_PREVIEW, true),
            fakeFocusEngine = fakeFocusEngine,
            updaterCallerEngineId = 0,
        )
    }

    // Remembered without keys, so it keeps the onActionFunc from the first composition.
    val onSelectEvent: (LiveEvent) -> Unit = remember {
        { item -> onActionFunc(LiveEventsAction.SelectItemAction(item)) }
    }

    // Also remembered without keys, so the grid receives one stable card lambda holding the
    // eventActions, engine and onSelectEvent from the first composition.
    val eventCards: @Composable (LiveEvent, Int) -> Unit = remember {
        { item, index ->
            StbLiveEventsDetailsCard(
                item = item,
                eventActions = eventActions,
                index = index,
                fakeFocusEngine = fakeFocusEngine,
                onSelectEvent = onSelectEvent,
            )
        }
    }

    // Center and Enter press the focused button; the screen's handler takes the other keys.
    val onKeyEvent: (KeyEvent) -> Boolean = remember(fakeFocusEngine) {
        { event ->
            if (event.key == Key.DirectionCenter || event.key == Key.Enter) {
                // Returning true marks the key as consumed, so the external handler does not see
                // it.
                fakeFocusEngine.onClick()
                true
            } else onExternalKeyEvents(event)
        }
    }

    // The arguments are positional, so their order must match StbBaseDetailsGrid's parameters.
    StbBaseDetailsGrid(
        selectedPosition,
        focusRequester,
        eventForState,
        source,
        fakeFocusEngine,
        onKeyEvent,
        eventCards,
    )
}

/**
 * Entry point for the Content state: it unwraps the paged items, selection and source type and
 * forwards key events untouched.
 */
@Composable
fun StbLiveEventsPreviewScreenNew(
    uiState: StbLiveEventsPreviewUiState.Content,
    onAction: KFunction1<LiveEventsAction, Unit>,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    @Suppress("UNCHECKED_CAST")
    StbLiveEventsPreviewScreenContentNew(
        source = uiState.pagingSourceItems as PagingSource<LiveEvent>,
        selectedItem = uiState.selectedItem,
        onActionFunc = onAction,
        currentType = uiState.state.type,
        onExternalKeyEvents = onExternalKeyEvents,
    )
}

/**
 * Opens the purchase popup for an event that is not available: per-set pricing buys the first
 * price's content set, any other the event itself.
 */
internal fun DialogManager.handleDialogForSubscribe(item: LiveEvent) {
    val priceSettings = item.priceSettings
    // For PER_SET pricing the id comes from the first price's content set, and it stays null if
    // the list, its first entry or the content set is missing.
    val externalId = if (priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) {
        priceSettings?.firstOrNull()?.contentSet?.externalId
    } else {
        item.externalId
    }
    // A missing name becomes empty, isBlocked is false, and the popup receives the whole price
    // list, not only the first entry.
    updateDialogDto(PopupDto(name = item.name ?: "", priceSettings = priceSettings, isBlocked = false, id = item.id, externalId = externalId))
}
