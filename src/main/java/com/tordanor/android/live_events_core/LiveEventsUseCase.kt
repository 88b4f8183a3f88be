/*
 * Drives the live events screens: screen actions arrive through onAction and master brain events
 * through onBrainEvent, and both change one shared LiveEventsModel that holds the screen state,
 * the selected event and a stack of navigation items. Results go to collectors as model-and-event
 * pairs on eventFlow, always emitted on the main dispatcher. Lists reach the screens through a
 * PagingEngine: formStartEvent first emits StartEvent, then sends either a rows paging source with
 * one row per event status for the Main state, or, through requestData, a flat paging source for
 * the current state's type. Paging sources are kept in the engine's storage under a string key and
 * are sent again on later requests until clearAll clears the paging or a reset condition applies.
 * Player objects come from formTordanorMediaObject, which is also registered as a resolver with
 * the media object helper at construction.
 */
package com.tordanor.android.live_events_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DeepAction
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.isContentPaid
import com.tordanor.android.base_core.domain.generateEventSource
import com.tordanor.android.base_core.domain.getStatusForEventType
import com.tordanor.android.base_core.domain.getRouteOpenFrom
import com.tordanor.android.base_core.domain.getDataSourceNameForLiveEvents
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObjectResolver
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingOptions
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptions
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseContentType
import com.tordanor.android.live_events_core.paging.LiveEventRequest
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All work runs on a scope bound to the IO dispatcher. Several paths cast repository to
 * LiveEventRepositoryImpl, so any other LiveEventsRepository passed here throws ClassCastException
 * on those paths.
 */
class LiveEventsUseCase(
    internal val repository: LiveEventsRepository,
    internal val masterBrain: MasterBrain,
    private val mediaObjectHelper: MediaObjectHelper,
    private val dispatcherProvider: DispatcherProvider
) : BaseUseCase {

    /**
     * Used by the scope, the row data request and the paging request engines; only refreshEvent
     * moves work to the main dispatcher.
     */
    private val coroutineDispatcher = dispatcherProvider.io
    internal val scope = DefaultDomainScope(coroutineDispatcher)
    /**
     * Shared by requestData and formStartEvent. Flat sources use these placeholder options, while
     * row sources build their own options with isWithPlaceHolders set to false.
     */
    internal val pagingEngine: PagingEngine<BaseIdEntity> = PagingEngine(DefaultPagingOptions(isWithPlaceHolders = true), 4, dispatcherProvider)
    /**
     * Held weakly, so the helper can be collected once no media object holds it. Each
     * formTordanorMediaObject call with withUpdateHelper replaces it, and clearAll drops it.
     */
    internal var mediaObjectUpdateHelper: WeakReference<TordanorMediaItemUpdateHelper>? = null

    /**
     * Starts in the Main state for LIVE events with an empty stack; clearAll restores this same
     * starting point.
     */
    internal val model = LiveEventsModel().also {
        it.state = LiveEventsState.Main(generateEventSource(LiveEventStatus.LIVE))
        it.previousStatesStack = ArrayList()
    }

    /**
     * No replay, so a collector that subscribes late misses earlier events. Up to three events are
     * buffered and the oldest is dropped on overflow, so emit never suspends waiting for a slow
     * collector.
     */
    private val _eventFlow = MutableSharedFlow<LiveEventsModelValue>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventFlow = _eventFlow

    /**
     * Both helpers get this use case and can read its repository and model.
     */
    private val liveEventRequest = LiveEventRequest(this)
    /**
     * Row content is read through these two function references, which are used only by the rows
     * paging source built in formStartEvent.
     */
    private val dataRequest = formRowsRequest(::getCachedLiveEventsContent, ::getZeroPageRows, coroutineDispatcher)
    private val mediaObjectDataController = LiveEventsMediaDataController(this)

    /**
     * The resolver lets the media helper turn an event id into a player object: it loads the event
     * from the repository, then builds the object with reuse, zapping and an update helper all
     * switched on.
     */
    init {
        mediaObjectHelper.registerResolver(
            TordanorMediaObjectResolver.LiveEventMediaObjectResolver(
                getLiveEventById = {
                    repository.getSingleLiveEvent(it)
                },
                action = { liveEvent, type -> formTordanorMediaObject(liveEvent, true, true, true, type) }
            )
        )
    }

    /**
     * Returns the use case to its starting state. Clearing the paging storage means the next
     * request builds new paging sources instead of sending cached ones. Runs before navigation
     * setup, on ClearEvent and on most deep links.
     */
    private fun clearAll() {
        model.state = LiveEventsState.Main(generateEventSource(LiveEventStatus.LIVE))
        pagingEngine.clearPaging()
        model.selectedItem = null
        mediaObjectUpdateHelper = null
        model.previousStatesStack.clear()
        model.previousActiveStateItem = null
    }

    /**
     * Only changes the stack when newStackItem differs from the current top: a non-null item is
     * pushed and null pops the top. For example, with top LIVE_EVENTS_MAIN, passing
     * LIVE_EVENTS_MAIN again leaves the stack alone, while passing null removes it.
     */
    private fun doUpdateModel(newState: LiveEventsState, selectedItem: LiveEvent?, newStackItem: NavigationItems?) {
        model.also {
            it.state = newState
            it.selectedItem = selectedItem
            if (it.getPreviousGlobalState() != newStackItem) {
                if (newStackItem != null) {
                    (it.addPreviousGlobalVodState(newStackItem))
                } else {
                    if (it.previousStatesStack.isNotEmpty()) {
                        it.previousStatesStack.removeAt(it.previousStatesStack.lastIndex)
                    }
                }
            }
        }
    }

    /**
     * Gets its result in one of two ways. If reuseLastPlaying is set and the helper's last playing
     * object has this event's id and LIVE_EVENT statistics type, that object is returned
     * unchanged. Otherwise a new object is built: the paid flag is the negation of
     * isContentAvailable, the stream is Vod for recorded events and Live otherwise, and missing
     * text fields become empty strings.
     */
    fun formTordanorMediaObject(
        liveEvent: LiveEvent,
        reuseLastPlaying: Boolean,
        withZapping: Boolean,
        withUpdateHelper: Boolean,
        sourceDataType: SourceDataType
    ): TordanorMediaObject {
        val lastPlayedObject = mediaObjectHelper.getLastPlayingObject()
        return if (reuseLastPlaying && lastPlayedObject != null
            && lastPlayedObject.mediaAnalyticId == liveEvent.id && lastPlayedObject.mediaStatisticsType == MediaStatisticsType.LIVE_EVENT
        ) {
            lastPlayedObject
        } else {
            val contentOpenFrom = getRouteOpenFrom(sourceDataType)
            // Playable when the event is recorded or the source type maps to ENDED. For example, a
            // non-recorded event opened from the LIVE source gives false.
            val canPlay: Boolean = (liveEvent.recorded || sourceDataType.getStatusForEventType() == LiveEventStatus.ENDED)
            // The new helper is stored before the object is built so the object receives it. With
            // withUpdateHelper false the object gets null, and any earlier stored helper is kept.
            if (withUpdateHelper) {
                mediaObjectUpdateHelper = WeakReference(TordanorMediaItemUpdateHelper(liveEvent.id, dispatcherProvider))
            }
            LiveEventTordanorMediaObject(
                withUpdateHelper.let { if (it) mediaObjectUpdateHelper?.get() else null },
                !isContentAvailable(liveEvent.free, liveEvent.purchaseInfo),
                liveEvent.locked,
                liveEvent.name ?: "",
                getDataSourceNameForLiveEvents(sourceDataType, ""),
                liveEvent.id,
                MediaStatisticsType.LIVE_EVENT,
                liveEvent.verticalPosterUrl ?: liveEvent.videoPosterUrl ?: "",
                liveEvent.videoPosterUrl ?: "",
                if (liveEvent.recorded) StreamType.Vod else StreamType.Live,
                liveEvent.description,
                canPlay,
                liveEvent.startTime ?: "",
                liveEvent.endTime ?: "",
                mediaObjectDataController,
                liveEvent.liveRewind,
                mapOf(
                    "title" to (liveEvent.name ?: ""),
                    "contentOpenFrom" to sourceDataType.defaultName,
                    "bundles_info" to (repository as LiveEventRepositoryImpl).bundleRepository.getAllPurchasedBundlesNames(),
                    "analyticsIsPaid" to isContentPaid(liveEvent.free, liveEvent.purchaseInfo).toString(),
                    "fullContentOpenFrom" to contentOpenFrom,
                    "eventStartTime" to (liveEvent.startTime ?: ""),
                    "ageRatings" to (liveEvent.ageRatings ?: ""),
                    "eventEndTime" to (liveEvent.endTime ?: ""),
                ),
                withZapping,
                liveEvent.externalId,
                AppConfigProvider.getConfig().isPauseLiveEnabled,
                dispatcherProvider
            )
        }
    }

    /**
     * Each action runs in its own coroutine on the IO scope, so two actions sent in a row may run
     * at the same time against the same model.
     */
    override fun onAction(action: Action) {
        scope.launch {
            when (action) {
                is LiveEventsAction.InitialAction -> {
                    formStartEvent()
                }

                is CommonAction.SelectAction -> {
                    navigate(action)
                }

                // The screens' page changes take the same model update as a navigation's setup.
                is LiveEventsAction.UpdateModelAction -> {
                    doUpdateModel(action.state, action.selectItem, action.newStackItem)
                    formStartEvent()
                }

                // The phone main page's category: the events of the type its state names, sent
                // below the rows without a new start.
                is LiveEventsAction.RefreshDataAction -> {
                    model.state = action.state
                    requestData()
                }

                is LiveEventsAction.SelectItemAction -> {
                    // Only updates the selection and tells collectors; no data is requested.
                    model.selectedItem = action.liveEvent
                    refreshEvent(LiveEventsEvent.RefreshSelectedItemEvent(action.liveEvent, null))
                }

                // Back goes to the state of the previous live events stack item; another item, or
                // none (HOME), is left towards through the master brain.
                is LiveEventsAction.OnBackAction -> {
                    // The model starts in Main and clearAll sets Main again, so the state is
                    // expected to be non-null here.
                    val current = model.state!!
                    val previous = model.getPreviousGlobalState()
                    if (previous != null && previous.identifier == NavigationItems.LIVE_EVENTS_MAIN.identifier) {
                        // Builds the state for the previous stack item with the current data type.
                        // Passing null as the stack item pops that item, so repeated Back steps
                        // walk down the stack.
                        val state = model.getStateByNavAndDataType(previous, current.type)
                        doUpdateModel(state, action.selectItem ?: model.selectedItem, null)
                        formStartEvent()
                    } else {
                        navigate(CommonAction.SelectAction(current.type, model.selectedItem, true), current.navItem, previous ?: NavigationItems.HOME)
                    }
                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Unlike onAction, brain events are handled in the caller's coroutine, so the caller waits for
     * each branch, network calls included.
     */
    override suspend fun onBrainEvent(brainEvent: Event) {
        when (brainEvent) {
            is BrainEvent.PreNavigationClearingEvent -> {
                clearAll()
            }
            is BrainEvent.DeepLinkEvent -> {

                val deepLink = brainEvent.deepLink
                // A failed fetch or an event without a status reports false and returns before
                // clearAll, so the current model is left as it was.
                if (deepLink is DeepLink.ContentItem) {
                    val item: LiveEvent? = try {
                        repository.getSingleLiveEvent(deepLink.id)
                    } catch (exc: Exception) {
                        null
                    }
                    if (item == null) {
                        brainEvent.postAction(false)
                        return
                    }
                    val dataType = item.status?.let { generateEventSource(it) }
                        ?: run {
                            brainEvent.postAction(false)
                            return
                        }

                    clearAll()
                    // Player is chosen only for a Play deep link to content the user can open; any
                    // other case opens Preview. For example, a Play link to an unpurchased paid
                    // event opens Preview.
                    val state: LiveEventsState =
                        if (deepLink.action == DeepAction.Play && isContentAvailable(item.free, item.purchaseInfo)) {
                            LiveEventsState.Player(dataType)
                        } else {
                            LiveEventsState.Preview(dataType)
                        }
                    // The item the deep link came from is pushed onto the stack, so Back returns
                    // to it.
                    doUpdateModel(state, item, brainEvent.from)

                    brainEvent.postAction(true)
                } else if (deepLink is DeepLink.Shelf) {
                    // A shelf opens the List state for the shelf's source type, with the origin
                    // pushed onto the stack.
                    clearAll()
                    val shelf = deepLink.type
                    if (shelf != null) {
                        doUpdateModel(LiveEventsState.List(shelf), null, brainEvent.from)
                        brainEvent.postAction(true)
                    } else {
                        brainEvent.postAction(false)
                    }
                    brainEvent.postAction(true)
                } else if (deepLink is DeepLink.Module) {
                    // A module link only resets the state; the screen then starts from Main.
                    clearAll()
                    brainEvent.postAction(true)
                } else {
                    brainEvent.postAction(false)
                }
            }

            is BrainEvent.SseEvent -> {
                // Handles only purchase events. The event is fetched straight from the network
                // API, and a result that is not a LiveEvent or has no purchase info ends handling
                // with nothing changed.
                if (brainEvent.sseDataDto.type == SseContentType.LIVE_EVENT_PURCHASE_EVENT) {
                    val result =
                        (repository as LiveEventRepositoryImpl).netSource.api.getSingleLiveEventById(brainEvent.sseDataDto.itemId)
                    val liveEvent = (result.data as? LiveEvent?) ?: return
                    if (liveEvent.purchaseInfo == null) return
                    // The new purchase info is copied into the selected event and into every
                    // cached copy with the same id. Row sources are searched row by row and flat
                    // sources by id, so lists show the purchase without reloading.
                    if (model.selectedItem?.id == liveEvent.id) {
                        model.selectedItem?.purchaseInfo = liveEvent.purchaseInfo
                    }
                    pagingEngine.values.forEach { value ->
                        if (value is RowsPagingSource) {
                            value.dataList.forEach {
                                it?.items?.find { baseNameEntity -> baseNameEntity.id == liveEvent.id }?.let { item ->
                                    if (item is LiveEvent) {
                                        item.purchaseInfo = liveEvent.purchaseInfo
                                    }
                                }
                            }

                        } else {
                            value.dataList.find { ((it as BaseIdEntity?)?.id == liveEvent.id) }?.let { item ->
                                if (item is LiveEvent) {
                                    item.purchaseInfo = liveEvent.purchaseInfo
                                }
                            }
                        }
                        // This notification and the refresh below are inside the loop over paging
                        // sources, so they are sent once for each stored source. With no stored
                        // sources, none are sent.
                        val updatePaid = TordanorMediaItemUpdateEvent.UpdatePaid(
                            value = false,
                            id = liveEvent.id
                        )
                        mediaObjectHelper.submitEventForObject(updatePaid)
                        if (mediaObjectUpdateHelper?.get()?.id == liveEvent.id) {
                            mediaObjectUpdateHelper?.get()?.putEvent(updatePaid)
                        }

                        refreshEvent(
                            CommonEvent.RefreshPaymentStateEvent(
                                result.data as? BaseNameEntity,
                                null,
                                true,
                                liveEvent.purchaseInfo
                            )
                        )
                    }
                }
            }

            is BrainEvent.PreNavigationSetupEvent -> {
                // Applies the incoming action's state and stack item without requesting data. When
                // the same UpdateModelAction later reaches onAction, formStartEvent loads the
                // data.
                clearAll()
                val action = brainEvent.action
                if (action is LiveEventsAction.UpdateModelAction) {
                    doUpdateModel(action.state, action.selectItem, action.newStackItem)
                }
            }

            is BrainEvent.ClearEvent -> {
                clearAll()
            }
            else -> {

            }
        }
    }

    /**
     * Every model update reaches the screens through here. The model instance itself is sent, not
     * a copy, so collectors see later changes to it.
     */
    private suspend fun refreshEvent(event: BaseEvent) {
        withContext(dispatcherProvider.main) {
            _eventFlow.emit(LiveEventsModelValue(model, event))
        }
    }

    /**
     * Sends a flat paging source for the current state's data type. The cached source is reused
     * unless none exists for the key or a reset applies.
     */
    private fun requestData() {
        with(model) {
            val dataType = state!!.type
            // This value only feeds the log line below.
            val isCurrentLoginType = (getPreviousGlobalState() == NavigationItems.HOME || getPreviousGlobalState() == NavigationItems.MY_LIST_MAIN)
            SPlog.d(
                "LIVE_EVENTS_CORE_usecase",
                " request for dataType ${dataType.getStatusForEventType()} $isCurrentLoginType"
            )
            val pagingType = PagingRequestType.LiveEvent
            val sortByValues: BaseSortByValues =
                BaseSortByValues.START_TIME
            val sortOrderValues = BaseSortOrderValues.ASC
            val currentStartTypes = dataType.getStatusForEventType()
            val searchData = (dataType as? CustomSourceType.CustomSearchType)?.searchData ?: SearchData(null)
            val lastItemId = selectedItem?.id
            // Reset when the previous stack item is HOME or MY_LIST_MAIN and no previous active
            // item is stored. In that case the cached source is ignored and rebuilt, so arriving
            // from those screens always loads fresh data.
            val resetPaging =
                (getPreviousGlobalState() == NavigationItems.HOME || getPreviousGlobalState() == NavigationItems.MY_LIST_MAIN) && (previousActiveStateItem == null)
            // These local copies are captured by the request lambda below.
            val pagingEngine = pagingEngine
            val scope = scope
            val externalRequest = liveEventRequest
            // reuse key built from sorting, request type, data type, search string and event status
            val keyValue: String =
                "$sortByValues$pagingType$sortOrderValues${dataType.typeId}false${searchData.searchString}$currentStartTypes"
            // A null search string is embedded in the key as the text null, so every non-search
            // request of one type and status shares a key.
            val pagingSource: PagingSource<BaseIdEntity>? = pagingEngine.pagingObjectsStorage[keyValue]
            if (pagingSource == null || resetPaging) {
                // Sources that no longer fit this data type are dropped before the new one is
                // stored.
                pagingEngine.removeNotValidPaging(dataType)
                val pagingRequestOptions = DefaultRequestOptions(pagingEngine.threads, dataType.typeId, searchData, dataType, pagingType, keyValue)
                // A global search with a non-empty query gets its own options instead of the
                // engine's shared ones.
                val customPagingOptions: PagingOptions = if (searchData.isGlobalSearch && !searchData.searchString.isNullOrEmpty()) {
                    DefaultPagingOptions(10000)
                } else {
                    pagingEngine.pagingOptions
                }

                // The request ignores the third argument supplied by the engine. It always passes
                // the captured status, false, and ascending start-time sorting, with page, size,
                // query and type taken from the engine.
                val requestEngine = DefaultPagingRequestEngine<BaseIdEntity>(
                    pagingRequestOptions,
                    { page, size, _, q, type -> externalRequest(page, size, currentStartTypes, false, type, sortByValues, sortOrderValues, q) },
                    mutableMapOf("statusIdKey" to currentStartTypes.hashCode().toString()),
                    coroutineDispatcher
                )
                // Falls back to Dispatchers.Main when the engine has no dispatcher provider.
                val dispatcher: CoroutineDispatcher = pagingEngine.dispatcherProvider?.main ?: Dispatchers.Main
                // The last selected event's id is passed as purposeId.
                val newSource = PagingSourceImpl(
                    requestEngine,
                    customPagingOptions,
                    LiveEvent::class.java,
                    null,
                    null,
                    purposeId = lastItemId,
                    mainDispatcher = dispatcher
                )
                // The source is stored before it is sent, so a later call with the same key and no
                // reset sends this same source again.
                pagingEngine.pagingObjectsStorage[keyValue] = newSource
                pagingEngine.sendObject(newSource, scope)
            } else {
                pagingEngine.sendObject(pagingSource, scope)
            }
        }
    }

    /**
     * Without a valid session, a NO_SESSION error goes to the master brain and no event or paging
     * source is emitted.
     */
    private suspend fun formStartEvent() {
        val inSession = AppConfigProvider.getConfig().isSessionValid
        if (inSession) {
            val isMainState = model.state is LiveEventsState.Main
            // StartEvent is emitted before any paging source is sent, and the request waits 150 ms
            // after it, so the event is handled ahead of the paging objects.
            refreshEvent(LiveEventsEvent.StartEvent)
            delay(150L)
            if (isMainState) {
                SPlog.d("MAIN_SCREEN_usecase", " request paging source")
                val pagingType = PagingRequestType.Default
                val pagingGeneratedKey = model.state!!.type.typeId

                // One row per status: LIVE and SOON, plus ENDED when records are enabled in the
                // config.
                val dataTypes =
                    if (AppConfigProvider.getConfig().isLiveEventsRecordsEnable) listOf(
                        LiveEventStatus.LIVE,
                        LiveEventStatus.SOON,
                        LiveEventStatus.ENDED
                    ) else listOf(LiveEventStatus.LIVE, LiveEventStatus.SOON)
                val dataSourceType: List<SourceDataType> = dataTypes.map { generateEventSource(it) }
                val chunkedBy: Int = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
                val requestsValues: Map<String, String> = emptyMap()

                // The key depends only on fixed arguments, so a single rows source is cached,
                // whichever statuses are configured, until clearAll clears the paging.
                val formRowPagingKeyValue: String = formRowsPagingKeyValue(true, SourceDataType.DefaultType)
                val rowPaging: PagingSource<BaseIdEntity>? = pagingEngine.pagingObjectsStorage[formRowPagingKeyValue]
                val paging = if (rowPaging == null) {
                    // Source types are grouped into chunks keyed by index. For example, with three
                    // statuses and a chunk size of two this gives 0 to LIVE and SOON, and 1 to
                    // ENDED.
                    val map = dataSourceType.chunked(chunkedBy)
                        .mapIndexed { index, list -> index to list }
                        .toMap()
                    val rowRequestOption: RowRequestOptions =
                        RowRequestOptions(
                            pagingEngine.threads,
                            pagingType,
                            formRowPagingKeyValue,
                        )

                    val rowsRequestParams = RowsPagingRequestEngine(
                        rowRequestOption,
                        dataRequest,
                        requestsValues,
                        map,
                        coroutineDispatcher
                    )
                    val pagingOptions =
                        DefaultPagingOptions(pageSize = chunkedBy, isWithPlaceHolders = false)
                    val pagingSourceRow = RowsPagingSource(
                        rowsRequestParams,
                        pagingOptions,
                        RowWrapper::class.java,
                        pagingGeneratedKey,
                        true,
                        null
                    )
                    // Unchecked cast so the rows source fits the engine's storage of BaseIdEntity
                    // sources.
                    pagingEngine.pagingObjectsStorage[formRowPagingKeyValue] = pagingSourceRow as PagingSource<BaseIdEntity>
                    pagingSourceRow as PagingSource<BaseIdEntity>
                } else {
                    rowPaging
                }
                // Each send carries the state's type id and the current time, so a cached rows
                // source is sent with a fresh timestamp.
                pagingEngine.sendObject(
                    paging,
                    scope,
                    InitPagingParams(pagingGeneratedKey, System.currentTimeMillis())
                )
            } else {
                // Every state other than Main loads a single flat list.
                requestData()
            }
        } else {
            val errorAction = BrainAction.ErrorAction(
                DataResult.error<Any>(
                    internalErrorResult = InternalErrorResult.NO_SESSION
                )
            )
            masterBrain.onAction(errorAction)
        }
    }

    /**
     * The target is MY_LIST_MAIN when the current type is the purchased type, otherwise nextItem,
     * and LIVE_EVENTS_MAIN when that is null. The second argument always gets nextItem unchanged.
     */
    private suspend fun navigate(
        action: CommonAction.SelectAction,
        currentItem: NavigationItems? = null,
        nextItem: NavigationItems? = null
    ) {
        val item = if (model.state!!.type == SourceDataType.LiveEventsPurchasedType) {
            NavigationItems.MY_LIST_MAIN
        } else nextItem

        masterBrain.onAction(
            BrainAction.NavigateAction(
                currentItem,
                nextItem,
                item ?: NavigationItems.LIVE_EVENTS_MAIN,
                action,
                false
            )
        )
    }
}
