/*
 * Drives the my-list screen: it turns UI actions and brain events into paging, navigation and
 * model updates, and sends results to collectors of eventFlow. Actions run in their own coroutines
 * on an IO-backed domain scope. InitialAction builds one RowsPagingSource, or reuses the stored
 * one, and starts it through pagingEngine. Row types come from dataRequest, and row items come
 * from the repository. MyListModel holds the selected type and item plus the screen history, and
 * both actions and brain events change it. A purchase SSE event loads the affected entity, writes
 * its purchaseInfo onto matching items in the rows already loaded, and then emits a
 * RefreshPaymentStateEvent. Purchase events are dropped while nobody collects eventFlow.
 */
package com.tordanor.android.my_list_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.formTypesMyList
import com.tordanor.android.base_core.domain.getEmptyContent
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseContentType
import com.tordanor.android.repository.my_list.MyListRepositoryImpl
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Properties are set in declaration order, so dataRequest is assigned only after the init block
 * has run. Code inside init must therefore not reach formStarEvent or dataRequest.
 */
class MyListUseCase(val masterBrain: MasterBrain, val repository: MyListRepository, val dispatcherProvider: DispatcherProvider) : BaseUseCase {
    private val scope = DefaultDomainScope(dispatcherProvider.io)
    /**
     * Mirrors _eventFlow.subscriptionCount. The collector launched in init keeps it current, and
     * onBrainEvent reads it to decide whether SSE work is worth doing.
     */
    private var eventsSubscribersCount = 0
    val model: MyListModel = MyListModel()

    /**
     * Replay is 0, so a new subscriber gets no past values. The buffer holds 3 values and drops
     * the oldest when full, so emit never suspends. A slow collector with 4 pending values loses
     * the first one.
     */
    private val _eventFlow: MutableSharedFlow<MyListDomainValue> = MutableSharedFlow(0, 3, BufferOverflow.DROP_OLDEST)
    val eventFlow: SharedFlow<MyListDomainValue> = _eventFlow

    /**
     * Emits StartEvent before any paging work, so collectors get the model first. The paging key
     * is built only from constants and does not depend on the selected type. One source is
     * therefore shared by every type, and the type reaches it only through InitPagingParams.
     */
    private suspend fun formStarEvent() {
        refreshEvent(MyListEvent.StartEvent)

        SPlog.d("MAIN_SCREEN_usecase", " request paging source")
        // Null when no type is selected; the null value is passed on as-is to the paging source
        // and to InitPagingParams.
        val typeId = model.selectedType?.typeId
        val pagingKey = formRowsPagingKeyValue(true, SourceDataType.DefaultType)
        val existingSource = pagingEngine.pagingObjectsStorage[pagingKey]
        if (existingSource == null) {
            // rows are split into pages of 100 items, keyed by page index
            val chunkedItems = emptyList<CustomData>().chunked(100).mapIndexed { index, chunk -> Pair(index, chunk) }.toMap()
            val requestEngine = RowsPagingRequestEngine(
                    RowRequestOptions(pagingEngine.threads, PagingRequestType.Default, pagingKey),
                    dataRequest,
                    emptyMap(),
                    chunkedItems,
                    dispatcherProvider.io
            )
            // The per-source page size of 100 is separate from the engine-wide
            // MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL set in init.
            val rowsSource = RowsPagingSource(requestEngine, DefaultPagingOptions(100), RowWrapper::class.java, typeId, true, null)
            // The source is stored before it is sent, so a later InitialAction takes the else
            // branch and restarts this same source instead of building a new one.
            pagingEngine.pagingObjectsStorage[pagingKey] = rowsSource
            // A fresh timestamp on each call gives every init request its own params, even when
            // typeId has not changed.
            pagingEngine.sendObject(rowsSource, scope, InitPagingParams(typeId, System.currentTimeMillis()))
        } else {
            pagingEngine.sendObject(existingSource, scope, InitPagingParams(typeId, System.currentTimeMillis()))
        }
    }

    /**
     * Assigned in init. It is read by formStarEvent, by filterPagingByType and by the SSE
     * handlers, which all look only at the first stored source.
     */
    val pagingEngine: PagingEngine<RowWrapper>

    init {
        // collectLatest cancels the previous block on each new count. The block only copies the
        // value, so the field always follows the latest subscriber count.
        scope.launch { _eventFlow.subscriptionCount.collectLatest { if (eventsSubscribersCount != it) eventsSubscribersCount = it } }

        val pagingOptions = DefaultPagingOptions(ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL)
        pagingEngine = PagingEngine(pagingOptions, 1, dispatcherProvider)
    }

    /**
     * Only the first source in storage is searched. The result is null when nothing is stored yet
     * or the source has no dataList. The filtered list is new, but its rows are the same objects
     * the source holds, so changing their items changes the loaded data.
     */
    fun filterPagingByType(type: CustomContentType): ArrayList<Any?>? {
        return pagingEngine.pagingObjectsStorage.values.firstOrNull()?.dataList?.filter { (it as? RowWrapper)?.type?.contentType == type } as? ArrayList<Any?>
    }

    /**
     * The first lambda ignores its four arguments and returns the row types from formTypesMyList
     * as a single page, marked last = true. The second lambda loads the items of one row from the
     * repository and passes false to RowsContentData.
     */
    private val dataRequest = formRowsRequest({ _, _, _, _ ->
        val result = try {
            val list = formTypesMyList()
            DataResult.success(Content(last = true, content = list))
        } catch (e: Exception) {
            DataResult.error()
        }
        // Always succeeds. If formTypesMyList throws, result.data is null and empty content is
        // returned, so paging gets zero rows instead of an error.
        DataResult.success(result.data ?: getEmptyContent())
    }, { type, packIdItems ->
        RowsContentData(repository.getRowContent(packIdItems, type) as DataResult<Content<out BaseNameEntity>>, false)
    }, dispatcherProvider.io)

    /**
     * Launching means onAction returns at once. Each action runs in its own coroutine on the
     * scope's IO dispatcher.
     */
    override fun onAction(action: Action) {
        scope.launch {
            when (action) {
                is MyListAction.InitialAction -> formStarEvent()

                is MyListAction.SelectAction -> {
                    // The selection is written to the model before NavigateAction is sent to
                    // masterBrain.
                    model.selectedType = action.type
                    model.selectedItem = action.subSelected
                    val targetAction = action.action
                    // The last NavigateAction flag is false only when the selected item's id is a
                    // pin-locked channel. A null subSelected checks id -1 instead.
                    val to = action.to
                    masterBrain.onAction(
                            BrainAction.NavigateAction(
                                    NavigationItems.MY_LIST_MAIN, to, NavigationItems.SETTINGS, targetAction, false,
                                    !PinCodeLockedUtils.isLockedChannelEnable(action.subSelected?.id
                                            ?: -1),
                            )
                    )
                }

                is BrainAction -> {
                    masterBrain.onAction(action)
                }

                is CommonAction.SetLastIncorrectPinCodeTime -> (repository as MyListRepositoryImpl).sharedPreferences.setLastIncorrectPinCodeTime(action.time)

            }
        }
    }

    /**
     * Unlike onAction, this suspends in the caller's coroutine, so the 200 ms delay and the SSE
     * handling hold up whoever delivers the event.
     */
    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.PreNavigationClearingEvent, is BrainEvent.ClearEvent -> {
                // Both clearing events reset the selection and the history together, so no stale
                // selection outlives the cleared history.
                model.selectedType = null
                model.selectedItem = null
                model.screensHistory.clear()
            }

            is BrainEvent.DeepLinkEvent -> {
                model.selectedType = null
                model.selectedItem = null
                model.screensHistory.clear()
                // Same reset as the clearing events, then the deep link is told to go on via
                // postAction(true).
                event.postAction(true)
            }

            is BrainEvent.PreNavigationSetupEvent -> {
                val action = event.action
                // A direct navigation resets the history to just its origin screen. A SelectAction
                // keeps the history when it is a back setup and clears it otherwise, then takes
                // its type and item.
                if (action is CommonAction.DirectNavigateAction) {
                    model.screensHistory.clear()
                    model.screensHistory.remember(action.from)
                } else if (action is CommonAction.SelectAction) {
                    if (!action.isBackSetup) {
                        model.screensHistory.clear()
                    }
                    model.selectedType = action.type
                    model.selectedItem = action.item
                }
            }

            is BrainEvent.SseEvent -> {
                // With replay 0, an emit with no subscribers is discarded. Skipping here avoids
                // repository calls whose result nobody would receive.
                if (eventsSubscribersCount == 0) {
                    return
                }
                delay(200L)
                handleSseEvent(event)
            }

            else -> {
                // do nothing
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun handleSseEvent(event: BrainEvent.SseEvent) {
        val itemId = event.sseDataDto.itemId
        val type = event.sseDataDto.type

        // A val with no initializer is allowed because every branch that continues assigns it
        // exactly once, and the else branch returns.
        val entity: BaseNameEntity?
        val purchaseInfo = when (type) {
            SseContentType.LIVE_EVENT_PURCHASE_EVENT -> run {
                val liveEvent = repository.liveEventsRepository.getSingleLiveEvent(itemId)
                entity = liveEvent
                liveEvent?.purchaseInfo
            }

            SseContentType.VOD_PURCHASE_EVENT -> run {
                val movie = repository.vodRepository.getMovieSingleItem(itemId)
                entity = movie
                movie?.purchaseInfo
            }

            SseContentType.TV_SHOW_PURCHASE_EVENT -> run {
                val tvShow = repository.vodRepository.getTvShowSingleItem(itemId)
                entity = tvShow
                tvShow?.purchaseInfo
            }

            SseContentType.CHANNEL_PURCHASE_EVENT -> run {
                val channelItem = repository.tvRepository.getChannelItemById(itemId)
                entity = channelItem?.channel
                channelItem?.channel?.purchaseInfo
            }

            SseContentType.VOD_SET_PURCHASE_EVENT -> run {
                // Set events refresh the bundle by itemId. The CustomData content type names the
                // bundle kind: VodBundle, TvShowBundle or TvBundle. Entity is the bundle returned.
                val result = repository.bundleRepository.updateSingleBundleById(itemId, CustomSourceType.CustomBundleType(null, CustomData(
                        id = event.sseDataDto.itemId,
                        title = "",
                        contentType = CustomContentType.VodBundle,
                        localizedTitleKey = "",
                ), "My List"))
                entity = result.data
                result.data?.purchaseInfo
            }

            SseContentType.TV_SHOW_SET_PURCHASE_EVENT -> run {
                val result = repository.bundleRepository.updateSingleBundleById(itemId, CustomSourceType.CustomBundleType(null, CustomData(
                        id = event.sseDataDto.itemId,
                        title = "",
                        contentType = CustomContentType.TvShowBundle,
                        localizedTitleKey = "",
                ), "My List"))
                entity = result.data
                result.data?.purchaseInfo
            }

            SseContentType.CHANNEL_SET_PURCHASE_EVENT -> run {
                val result = repository.bundleRepository.updateSingleBundleById(itemId, CustomSourceType.CustomBundleType(null, CustomData(
                        id = event.sseDataDto.itemId,
                        title = "",
                        contentType = CustomContentType.TvBundle,
                        localizedTitleKey = "",
                ), "My List"))
                entity = result.data
                result.data?.purchaseInfo
            }

            else -> return
        } ?: return

        // Bundles copy their purchaseInfo onto each member item in rows of the matching type, then
        // emit and return. In each row only the first item whose id equals the member id is
        // updated.
        if (entity is BundleItem) {
            entity.vodIds?.takeIf { it.isNotEmpty() }?.let { vodIds ->
                val vods = pagingEngine.pagingObjectsStorage.values.firstOrNull()?.dataList?.filter { (it as? RowWrapper)?.type?.contentType == CustomContentType.Vod } as? ArrayList<Any>

                vodIds.forEach { vodId ->
                    vods?.forEach { row ->
                        ((row as? RowWrapper)?.items?.firstOrNull { it.id == vodId.toInt() } as? Movie)?.apply {
                            this.purchaseInfo = purchaseInfo
                        }
                    }
                }
            }

            entity.channelIds?.takeIf { it.isNotEmpty() }?.let { channelIds ->
                val channels = pagingEngine.pagingObjectsStorage.values.firstOrNull()?.dataList?.filter { (it as? RowWrapper)?.type?.contentType == CustomContentType.TvChannel } as? ArrayList<Any>
                channelIds.forEach { id ->
                    channels?.forEach { row ->
                        (((row as? RowWrapper)?.items?.firstOrNull { it.id == id.toInt() } as? ChannelItem))?.channel?.apply {
                            this.purchaseInfo = purchaseInfo
                        }
                    }
                }
            }

            // TV show rows are scanned when the bundle lists TV show ids, or when it lists neither
            // vods nor channels. Example: vodIds empty, channelIds null and tvShowIds null passes
            // the check, but the forEach does nothing.
            if (entity.tvShowIds.isNullOrEmpty().not() || (entity.vodIds.isNullOrEmpty() && entity.channelIds.isNullOrEmpty())) {
                val tvShows = pagingEngine.pagingObjectsStorage.values.firstOrNull()?.dataList?.filter { (it as? RowWrapper)?.type?.contentType == CustomContentType.TvShow } as? ArrayList<Any>

                entity.tvShowIds?.forEach { tvShowId ->
                    tvShows?.forEach { row ->
                        ((row as? RowWrapper)?.items?.firstOrNull { it.id == tvShowId.toInt() } as? TvShow)?.apply {
                            this.purchaseInfo = purchaseInfo
                        }
                    }
                }

            }

            // The return skips the single-item branches below, so a bundle event emits exactly
            // once.
            refreshEvent(CommonEvent.RefreshPaymentStateEvent(entity, null, true, purchaseInfo))
            return
        }

        // Single items are matched by itemId in rows filtered to their own content type. The
        // live-event branch updates only the first matching item in each row.
        when (type) {
            SseContentType.LIVE_EVENT_PURCHASE_EVENT -> {
                filterPagingByType(CustomContentType.LiveEvent)?.forEach { item ->
                    ((item as? RowWrapper)?.items?.firstOrNull { it.id == itemId } as? LiveEvent)?.apply {
                        this.purchaseInfo = purchaseInfo
                    }
                }
            }

            SseContentType.VOD_PURCHASE_EVENT -> {
                // Outside the Banner branch, only the first item per row with a matching id is
                // updated. Other copies later in the same row keep their old purchaseInfo.
                filterPagingByType(CustomContentType.Vod)?.forEach { item ->
                    when ((item as? RowWrapper)?.type?.contentType) {
                        CustomContentType.Banner -> {
                            (item as? RowWrapper)?.items?.forEach {
                                if ((it as? BannersContentEntity)?.contentType == "VOD" &&
                                    it.content?.id == itemId) {
                                    ((it.content) as? Movie)?.apply {
                                        this.purchaseInfo = purchaseInfo
                                    }
                                }
                            }
                        }

                        else -> {
                            ((item as? RowWrapper)?.items?.firstOrNull { it.id == itemId } as? Movie)?.let {
                                it.purchaseInfo = purchaseInfo
                            }
                        }
                    }
                }
            }

            SseContentType.TV_SHOW_PURCHASE_EVENT -> {
                filterPagingByType(CustomContentType.TvShow)?.forEach { item ->
                    when ((item as? RowWrapper)?.type?.contentType) {
                        CustomContentType.Banner -> {
                            (item as? RowWrapper)?.items?.forEach {
                                if ((it as? BannersContentEntity)?.contentType == "TV_SHOW" &&
                                    it.content?.id == itemId) {
                                    ((it.content) as? TvShow)?.apply {
                                        this.purchaseInfo = purchaseInfo
                                    }
                                }
                            }
                        }

                        else -> {
                            ((item as? RowWrapper)?.items?.firstOrNull { it.id == itemId } as? TvShow)?.let {
                                it.purchaseInfo = purchaseInfo
                            }
                        }
                    }
                }
            }

            SseContentType.CHANNEL_PURCHASE_EVENT -> {
                // Channel rows hold ChannelItem wrappers, so the purchaseInfo is written onto the
                // inner channel, just as the bundle path does.
                filterPagingByType(CustomContentType.TvChannel)?.forEach { item ->
                    when ((item as? RowWrapper)?.type?.contentType) {
                        CustomContentType.Banner -> {
                            (item as? RowWrapper)?.items?.forEach {
                                if ((it as? BannersContentEntity)?.contentType == "TV_CHANNEL" &&
                                    it.content?.id == itemId) {
                                    ((it.content) as? ChannelItem)?.channel?.apply {
                                        this.purchaseInfo = purchaseInfo
                                    }
                                }
                            }
                        }

                        else -> {
                            ((item as? RowWrapper)?.items?.firstOrNull { it.id == itemId } as? ChannelItem)?.channel?.let {
                                it.purchaseInfo = purchaseInfo
                            }
                        }
                    }
                }
            }
            else -> {}
        }
        // Emits even when no loaded row matched. Collectors still get the fetched entity and its
        // purchaseInfo.
        refreshEvent(CommonEvent.RefreshPaymentStateEvent(entity, null, true, purchaseInfo))
    }

    /**
     * Emits on the main dispatcher. Each value carries the shared model instance, not a snapshot,
     * so collectors see the model as it is when they read it.
     */
    private suspend fun refreshEvent(event: Event) {
        withContext(dispatcherProvider.main) {
            _eventFlow.emit(
                    MyListDomainValue(
                            model,
                            event
                    )
            )
        }
    }
}
