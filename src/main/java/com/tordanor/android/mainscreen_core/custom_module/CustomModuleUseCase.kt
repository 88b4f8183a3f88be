/*
 * Loads the rows of a custom content module through a row paging engine and keeps the purchase
 * state of loaded items in step with server-sent purchase events. A select action starts a new row
 * paging session. Its data request first fetches a frame of bundles, then builds each row by
 * expanding a bundle into its items or by fetching a genre and content frame. Brain events from
 * the shared master brain arrive through the collector started in init. They reset the model,
 * prepare it before navigation, or patch purchase info in place inside the rows of the first
 * paging source. Subscribers learn of changes through a small shared event flow, as reset events
 * or payment refresh events.
 */
package com.tordanor.android.mainscreen_core.custom_module

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.PagingConstValue
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingType
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest
import com.tordanor.android.base_core.sse.SseContentType
import com.tordanor.android.repository.custom_module.CustomModuleRepositoryImpl
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Holds one paging session at a time together with the model it was built from. The data request
 * reads whatever model the last pre-navigation setup event stored, so the order of that event and
 * a select action decides which element and row type the rows are built for.
 */
internal class CustomModuleUseCase(internal val repository: CustomModuleRepository, internal val masterBrain: MasterBrain) : BaseUseCase {

    /**
     * Every coroutine started here runs in this scope: the brain event collector, the paging load
     * loop and each event emission.
     */
    internal val scope: DefaultDomainScope = DefaultDomainScope()
    /**
     * Job running the current load loop. A new select action cancels it and waits for it to end
     * before replacing it, so only one loop at a time feeds the engine.
     */
    internal var collectPagingJob: Job? = null
    /**
     * Serializes the cancel-and-replace of collectPagingJob, so two select actions arriving
     * together cannot both cancel the same old job and then each start a loop.
     */
    private val selectMutex: Mutex = Mutex()

    /**
     * Reset to a model of three nulls on clear, on clearing before navigation and on deep links.
     * It is replaced with the selected item, its type and an optional back source on
     * pre-navigation setup.
     */
    internal var model: CustomModuleModel = CustomModuleModel(null, null, null)
    /**
     * Limits a page to the vertical category page maximum from config and turns placeholders off.
     */
    internal val pagingEngine: PagingEngine<DefaultPagingOptions> =
        PagingEngine(
            pagingOptions = DefaultPagingOptions(maxItemsInPagination = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL, isPlaceholdersEnabled = false),
            1,
        )

    /**
     * With no replay, an event emitted while nobody collects is lost, and later subscribers never
     * see it. The three extra slots with DROP_OLDEST mean emit never suspends. If four events
     * queue behind a busy collector, the first of them is dropped.
     */
    internal val _eventFlow: MutableSharedFlow<Event> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * Read-only view of the same flow, so only this class can emit into it.
     */
    private val eventFlow: SharedFlow<Event> = _eventFlow

    internal var eventsSubscribersCount: Int = 0

    /**
     * The first lambda serves the bundle frame and casts its source type to CustomBundleType, so
     * any other source type reaching it throws ClassCastException. The second lambda builds the
     * content of one row as a callbackFlow of DataResult.
     */
    internal val dataRequest = formRowsRequest(
        { sourceType, _, _, _, _ ->
            sourceType as CustomSourceType.CustomBundleType
            repository.getBundlesFrame(sourceType)
        },
        { sourceType, _, _, _, _ ->
            callbackFlow {
                // Takes one snapshot of the model field, so the whole branch uses the same
                // element, tag and row type even if onBrainEvent replaces the field while the
                // request is running.
                val model = model
                // A bundle source expands the bundle's id list into items, and a vod source
                // fetches a genre and content frame. Any other source type yields a single
                // EmptyResult.
                when (sourceType) {
                    is CustomSourceType.CustomBundleType -> {
                        when (model.rowType) {
                            // The bundle is fetched by the model element's id, then its vod ids
                            // are resolved to items. The element and its id must be non-null here,
                            // or the !! throws NullPointerException inside the flow.
                            CustomContentType.VodBundle ->
                                channelFlow {
                                    when (val result = repository.getBundleById(model.element?.id!!)) {
                                        is DataResult.Success -> {
                                            // Only an explicitly empty list skips the second fetch
                                            // and returns the bundle unchanged. A null vodIds list
                                            // goes on to the fetch with ids set to null.
                                            if (result.data.vodIds?.isEmpty() == true) {
                                                DataResult.Success(result.data)
                                            } else {
                                                // joinToString uses its default ", " separator, so
                                                // ids [12, 40] become "12, 40".
                                                val ids = result.data.vodIds?.joinToString { "$it" }
                                                // The tag falls back to "CustomModule" when the
                                                // model has none.
                                                when (val data = repository.getVodFrame(tag = model.tag ?: "CustomModule", vodIds = ids)) {
                                                    DataResult.EmptyResult -> {
                                                        DataResult.EmptyResult
                                                    }
                                                    is DataResult.Error -> {
                                                        DataResult.Error(data.result)
                                                    }
                                                    is DataResult.Success -> {
                                                        // The cast keeps the same object that getBundleById
                                                        // returned, so the fetched items are written into
                                                        // that bundle itself. A result of another type turns
                                                        // into an Error instead of throwing.
                                                        val copy = result.data as? BundleItem
                                                        if (copy == null) {
                                                            DataResult.Error(Exception("copy BundleItem return null"))
                                                        } else {
                                                            copy.items = data.data.items
                                                            DataResult.Success(copy)
                                                        }
                                                    }
                                                }
                                            }.also { dataResult: DataResult<BundleItem> ->
                                                channel.send(dataResult)
                                            }
                                        }
                                        // Empty and error results of the bundle lookup are passed
                                        // on, and the error keeps its original cause.
                                        DataResult.EmptyResult ->
                                            channel.send(DataResult.EmptyResult)
                                        is DataResult.Error ->
                                            channel.send(DataResult.Error(result.result))
                                    }
                                }
                            // Same steps as the vod bundle branch, but with tvShowIds and
                            // getTvShowFrame.
                            CustomContentType.TvShowBundle ->
                                channelFlow {
                                    when (val result = repository.getBundleById(model.element?.id!!)) {
                                        is DataResult.Success -> {
                                            if (result.data.tvShowIds?.isEmpty() == true) {
                                                DataResult.Success(result.data)
                                            } else {
                                                val ids = result.data.tvShowIds?.joinToString { "$it" }
                                                when (val data = repository.getTvShowFrame(tag = model.tag ?: "CustomModule", tvShowIds = ids)) {
                                                    DataResult.EmptyResult -> {
                                                        DataResult.EmptyResult
                                                    }
                                                    is DataResult.Error -> {
                                                        DataResult.Error(data.result)
                                                    }
                                                    is DataResult.Success -> {
                                                        val copy = result.data as? BundleItem
                                                        if (copy == null) {
                                                            DataResult.Error(Exception("copy BundleItem return null"))
                                                        } else {
                                                            copy.items = data.data.items
                                                            DataResult.Success(copy)
                                                        }
                                                    }
                                                }
                                            }.also { dataResult: DataResult<BundleItem> ->
                                                channel.send(dataResult)
                                            }
                                        }
                                        DataResult.EmptyResult ->
                                            channel.send(DataResult.EmptyResult)
                                        is DataResult.Error ->
                                            channel.send(DataResult.Error(result.result))
                                    }
                                }
                            // Same steps again, with channelIds and getChannelsFrame.
                            CustomContentType.TvBundle ->
                                channelFlow {
                                    when (val result = repository.getBundleById(model.element?.id!!)) {
                                        is DataResult.Success -> {
                                            if (result.data.channelIds?.isEmpty() == true) {
                                                DataResult.Success(result.data)
                                            } else {
                                                val ids = result.data.channelIds?.joinToString { "$it" }
                                                when (val data = repository.getChannelsFrame(tag = model.tag ?: "CustomModule", channelIds = ids)) {
                                                    DataResult.EmptyResult -> {
                                                        DataResult.EmptyResult
                                                    }
                                                    is DataResult.Error -> {
                                                        DataResult.Error(data.result)
                                                    }
                                                    is DataResult.Success -> {
                                                        val copy = result.data as? BundleItem
                                                        if (copy == null) {
                                                            DataResult.Error(Exception("copy BundleItem return null"))
                                                        } else {
                                                            copy.items = data.data.items
                                                            DataResult.Success(copy)
                                                        }
                                                    }
                                                }
                                            }.also { dataResult: DataResult<BundleItem> ->
                                                channel.send(dataResult)
                                            }
                                        }
                                        DataResult.EmptyResult ->
                                            channel.send(DataResult.EmptyResult)
                                        is DataResult.Error ->
                                            channel.send(DataResult.Error(result.result))
                                    }
                                }
                            else -> flowOf(DataResult.Error(Exception("type model.rowType is tv, but element is not BundleItem but ${model.element}")))
                        }
                    }
                    is CustomSourceType.VodSourceType ->
                        when (model.rowType) {
                            // The element must already be a BundleItem. The frame's items are
                            // written into it and the bundle itself is emitted, so the row shows
                            // the bundle with its contents.
                            CustomContentType.BundleContent -> {
                                val bundleModel = model.element as? BundleItem
                                if (bundleModel == null) {
                                    // An element that is not a BundleItem ends this row with a
                                    // single Error.
                                    flowOf(DataResult.Error(java.lang.Exception("copy BundleItem return null")))
                                } else {
                                    channelFlow {
                                        when (val result = repository.getGenresAndContentFrame(sourceType)) {
                                            is DataResult.Success -> {
                                                bundleModel.items = result.data.items
                                                channel.send(DataResult.Success(bundleModel))
                                            }
                                            is DataResult.Error ->
                                                channel.send(DataResult.Error(result.result))
                                            DataResult.EmptyResult ->
                                                channel.send(DataResult.EmptyResult)
                                        }
                                    }
                                }
                            }
                            // Vod and TvShow rows pass on the repository's frame flow as it is,
                            // without wrapping the result in a bundle.
                            CustomContentType.Vod -> {
                                repository.getGenresAndContentFrame(sourceType)
                            }
                            CustomContentType.TvShow -> {
                                repository.getGenresAndContentFrame(sourceType)
                            }
                            else -> flowOf(DataResult.Error(Exception("type model.rowType is tv, but element is not BundleItem but ${model.element}")))
                        }
                    else -> flowOf(DataResult.EmptyResult)
                }.cancellable()
                    .collect {
                        // Each result of the chosen inner flow is forwarded into the
                        // callbackFlow's channel. cancellable makes the collection check for
                        // cancellation between emissions.
                        this@callbackFlow.send(it)
                    }
                // After the inner flow completes, this keeps the callbackFlow open until its
                // collector cancels it. Without it, callbackFlow throws IllegalStateException when
                // the block returns.
                awaitClose {}
            }
        },
    )

    init {
        // Collects brain events for the life of the scope. Because onBrainEvent suspends, events
        // are handled one at a time in emission order, and each waits for the previous handler,
        // including its 200 ms delay.
        scope.launch {
            masterBrain.brainEventFlow.cancellable().collect {
                this@CustomModuleUseCase.onBrainEvent(it as Event)
            }
        }
    }

    // Handles load errors of the current paging source
    internal val onErrorAction = object : OnErrorAction {
        // Ignores the throwable and asks subscribers to reset. The emission is launched because
        // onError cannot suspend.
        override fun onError(throwable: Throwable?) {
            scope.launch {
                _eventFlow.emit(CommonEvent.ResetEvent())
            }
        }
    }

    // Rows of the given content type plus all banner rows of the first paging source
    private fun filterPagingByType(type: CustomContentType?): List<Any?>? {
        // Only the first value of the engine is searched, and null is returned when there is no
        // paging source. Rows [Vod, TvShow, Banner] filtered for Vod give [Vod, Banner]. With type
        // null, rows that are null or carry no type are kept as well.
        return (pagingEngine.values.firstOrNull() as? PagingSource<*>)?.dataList?.filter {
            val wrapper: RowWrapper? = it as RowWrapper?

            wrapper?.type?.contentType == type || wrapper?.type?.contentType == CustomContentType.Banner
        }
    }

    /**
     * Writes purchaseInfo into the matching item objects in place. It emits nothing itself, so the
     * caller sends the refresh event afterwards. Content types not listed below are ignored.
     */
    private fun handleUpdateItemBySse(itemId: Int, purchaseInfo: PurchaseInfo, contentType: SseContentType) {
        when (contentType) {
            // Banner rows also pass the filter here, but only their items' own ids are compared
            // and the content inside a banner is not inspected.
            SseContentType.LIVE_EVENT_PURCHASE_EVENT -> {
                val filterPagingSourceByContentType = filterPagingByType(CustomContentType.LiveEvent)
                filterPagingSourceByContentType?.forEach {
                    it as RowWrapper?
                    val target = it?.items?.find { it.id == itemId }
                    if (target != null) (target as? LiveEvent)?.purchaseInfo = purchaseInfo
                }
            }
            SseContentType.VOD_PURCHASE_EVENT -> {
                val filterPagingSourceByContentType = filterPagingByType(CustomContentType.Vod)
                filterPagingSourceByContentType?.forEach {
                    it as RowWrapper?
                    if (it?.type?.contentType == CustomContentType.Banner) {
                        it.items?.forEach { item ->
                            val banner = item as? BannersContentEntity
                            // A banner matches only when its contentType string is "VOD" and its
                            // wrapped content has the id. Content that is not a Movie is left
                            // untouched.
                            if (banner?.contentType == "VOD" && banner.content?.id == itemId) (banner.content as? Movie)?.purchaseInfo = purchaseInfo
                        }
                    } else {
                        val target = it?.items?.find { it.id == itemId }
                        if (target != null) (target as? Movie)?.purchaseInfo = purchaseInfo
                    }
                }
            }
            SseContentType.TV_SHOW_PURCHASE_EVENT -> {
                val filterPagingSourceByContentType = filterPagingByType(CustomContentType.TvShow)
                filterPagingSourceByContentType?.forEach {
                    it as RowWrapper?
                    if (it?.type?.contentType == CustomContentType.Banner) {
                        it.items?.forEach { item ->
                            val banner = item as? BannersContentEntity
                            // Same banner rule, with "TV_SHOW" content that must be a TvShow.
                            if (banner?.contentType == "TV_SHOW" && banner.content?.id == itemId) (banner.content as? TvShow)?.purchaseInfo = purchaseInfo
                        }
                    } else {
                        val target = it?.items?.find { it.id == itemId }
                        if (target != null) (target as? TvShow)?.purchaseInfo = purchaseInfo
                    }
                }
            }
            SseContentType.CHANNEL_PURCHASE_EVENT -> {
                val filterPagingSourceByContentType = filterPagingByType(CustomContentType.TvChannel)
                filterPagingSourceByContentType?.forEach {
                    it as RowWrapper?
                    if (it?.type?.contentType == CustomContentType.Banner) {
                        it.items?.forEach { item ->
                            val banner = item as? BannersContentEntity
                            // For channels the purchase info sits on the nested channel object, so
                            // a ChannelItem whose channel is null is not updated.
                            if (banner?.contentType == "TV_CHANNEL" && banner.content?.id == itemId) (banner.content as? ChannelItem)?.channel?.purchaseInfo = purchaseInfo
                        }
                    } else {
                        val target = it?.items?.find { it.id == itemId }
                        if (target != null) (target as? ChannelItem)?.channel?.purchaseInfo = purchaseInfo
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Each action runs in its own coroutine and the call returns at once. A select action builds a
     * new paging session, and pause and resume act on the engine's first layer. Other actions are
     * ignored.
     */
    override fun onAction(action: Action) {
        scope.launch {
            when (action) {
                is CommonAction.SelectAction -> {
                    selectMutex.withLock {
                        // The old loop is cancelled and awaited before setNewPaging, so two
                        // sessions never load into the engine at once.
                        collectPagingJob?.cancelAndJoin()
                        collectPagingJob = scope.launch {
                            // The back source comes from the model, and pre-navigation setup fills
                            // it only for a back setup, otherwise it is null. A paging reset is
                            // reported to subscribers as a ResetEvent.
                            pagingEngine.setNewPaging(
                                type = PagingType.ROW,
                                coroutineScope = this,
                                resetPagingListener = {
                                    _eventFlow.emit(CommonEvent.ResetEvent())
                                },
                                backwardPagingRepresentation = model.fullPagingSource
                            ).setDataRequestClassic(dataRequest)
                                .getPaging()
                                ?.setOnError(onErrorAction)

                            // Polls loadFull until it stops reporting PAGING_LOADING, pausing 30
                            // ms between tries. Three loading answers followed by a final one add
                            // about 90 ms of delay.
                            var needRepeat = true
                            do {
                                when (pagingEngine.loadFull(CustomPagingDataEvent(action.item, model.tag, model.rowType))) {
                                    PagingConstValue.PAGING_LOADING -> {
                                        // Once a newer select cancels this job, the loop ends on
                                        // the next check instead of issuing another load.
                                        if (!isActive) needRepeat = false else delay(30)
                                    }
                                    else -> needRepeat = false
                                }
                            } while (needRepeat)
                        }
                    }
                    // Waits outside the lock, so a newer select action can take the mutex and
                    // cancel this loop in the meantime.
                    collectPagingJob?.join()
                }
                is CommonAction.PauseIterAction -> {
                    // Pauses the first layer of the engine.
                    pagingEngine.setPauseOfFirstLayer()
                }
                is CommonAction.ResumeAction -> {
                    // Restarts loading of the first layer.
                    pagingEngine.triggerFirstLayer()
                }
                else -> Unit
            }
        }
    }

    /**
     * Runs only from the init collector, one event at a time. Events matching no branch are
     * ignored.
     */
    override suspend fun onBrainEvent(event: Event) {
        when {
            // Drops both the model and the loaded paging.
            event is BrainEvent.ClearEvent || event is BrainEvent.PreNavigationClearingEvent -> {
                model = CustomModuleModel(null, null, null)
                pagingEngine.clearPaging()
            }
            // The model is reset but the paging is kept, then the event's postAction is called
            // with true.
            event is BrainEvent.DeepLinkEvent -> {
                model = CustomModuleModel(null, null, null)
                event.postAction(true)
            }
            event is BrainEvent.SseEvent -> {
                // The product is fetched again by id. Without purchase info nothing is changed and
                // no event is sent.
                if (event.sseDataDto.type == SseContentType.PARTNER_PRODUCT_PURCHASE_EVENT) {
                    val result = (repository as CustomModuleRepositoryImpl).partnerProductRepository.getPartnersProductById(event.sseDataDto.itemId)
                    if (result.data?.purchaseInfo == null) return

                    val filterPagingByType = filterPagingByType(CustomContentType.PartnerProduct)

                    // Every partner product row, and any banner row whose item ids match, receives
                    // the fresh active flag and purchase info.
                    filterPagingByType?.forEach {
                        it as RowWrapper?
                        val target = it?.items?.find { it.id == result.data?.id }
                        if (target != null) {
                            val partnerProduct = target as? PartnerProductItem
                            partnerProduct?.isActive = result.data?.isActive
                            partnerProduct?.purchaseInfo = result.data?.purchaseInfo
                        }
                    }

                    // One refresh carries the freshly fetched product to subscribers.
                    refreshEvent(
                        CommonEvent.RefreshPaymentStateEvent(
                            purchaseActualObject = result.data,
                            null,
                            needRefresh = true,
                            purchaseInfo = result.data?.purchaseInfo
                        )
                    )
                    return
                } else {
                    // Waits 200 ms before fetching. The brain collector is held for that time, so
                    // later brain events queue behind this one.
                    delay(200)

                    // Each known event type fetches a fresh entity and its purchase info. An
                    // unknown type leaves both null and is dropped by the check below.
                    var purchaseInfo: PurchaseInfo? = null
                    val entity: BaseNameEntity? = when (event.sseDataDto.type) {
                        SseContentType.LIVE_EVENT_PURCHASE_EVENT -> {
                            val updateSingleItem = (((repository as CustomModuleRepositoryImpl).liveEventsRepository) as LiveEventRepositoryImpl).getSingleLiveEvent(event.sseDataDto.itemId)
                            purchaseInfo = updateSingleItem?.purchaseInfo
                            updateSingleItem
                        }
                        SseContentType.VOD_PURCHASE_EVENT -> {
                            val updateSingleItem = (((repository as CustomModuleRepositoryImpl).vodRepository) as VodRepositoryImpl).getMovieSingleItem(event.sseDataDto.itemId)
                            purchaseInfo = updateSingleItem?.purchaseInfo
                            updateSingleItem
                        }
                        SseContentType.TV_SHOW_PURCHASE_EVENT -> {
                            val updateSingleItem = (((repository as CustomModuleRepositoryImpl).vodRepository) as VodRepositoryImpl).getTvShowSingleItem(event.sseDataDto.itemId)
                            purchaseInfo = updateSingleItem?.purchaseInfo
                            updateSingleItem
                        }
                        SseContentType.CHANNEL_PURCHASE_EVENT -> {
                            val updateSingleItem = (repository as CustomModuleRepositoryImpl).tvRepository.getChannelItemById(event.sseDataDto.itemId)
                            purchaseInfo = updateSingleItem?.channel?.purchaseInfo
                            updateSingleItem
                        }
                        SseContentType.VOD_SET_PURCHASE_EVENT -> {
                            // The bundle is refreshed through a CustomBundleType source built from
                            // the item id, with the bundle content type fixed by the event type.
                            // The cast means non-null data that is not a BundleItem throws
                            // ClassCastException.
                            val bundleItem = (repository as CustomModuleRepositoryImpl).bundleRepository.updateSingleBundleById(
                                itemId = event.sseDataDto.itemId,
                                sourceType = CustomSourceType.CustomBundleType(null, CustomData(event.sseDataDto.itemId, "", contentType = CustomContentType.VodBundle), "CustomModule")
                            ).data as BundleItem?
                            purchaseInfo = bundleItem?.purchaseInfo
                            bundleItem
                        }
                        SseContentType.TV_SHOW_SET_PURCHASE_EVENT -> {
                            val bundleItem = (repository as CustomModuleRepositoryImpl).bundleRepository.updateSingleBundleById(
                                itemId = event.sseDataDto.itemId,
                                sourceType = CustomSourceType.CustomBundleType(null, CustomData(event.sseDataDto.itemId, "", contentType = CustomContentType.TvShowBundle), "CustomModule")
                            ).data as BundleItem?
                            purchaseInfo = bundleItem?.purchaseInfo
                            bundleItem
                        }
                        SseContentType.CHANNEL_SET_PURCHASE_EVENT -> {
                            val bundleItem = (repository as CustomModuleRepositoryImpl).bundleRepository.updateSingleBundleById(
                                itemId = event.sseDataDto.itemId,
                                sourceType = CustomSourceType.CustomBundleType(null, CustomData(event.sseDataDto.itemId, "", contentType = CustomContentType.TvBundle), "CustomModule")
                            ).data as BundleItem?
                            purchaseInfo = bundleItem?.purchaseInfo
                            bundleItem
                        }
                        else -> null
                    }

                    // No purchase info means no in-place update and no refresh event.
                    if (purchaseInfo == null) {
                        return
                    }
                    // A bundle purchase updates the bundle entry and every loaded item the bundle
                    // contains, then sends one refresh for the bundle.
                    if (entity is BundleItem) {
                        // A bundle purchase updates the bundle row and every item of the bundle
                        entity.let { bundleItem ->
                            bundleItem.vodIds?.takeIf { it.isNotEmpty() }?.let { ids ->
                                val training = filterPagingByType(CustomContentType.Vod)
                                // Only the first VodBundle row is searched for the bundle's own
                                // entry. Later rows of the same type keep their old purchase info.
                                val filterPagingByType = (pagingEngine.values.firstOrNull() as? PagingSource<*>)?.dataList?.firstOrNull {
                                    val wrapper = (it as RowWrapper?)
                                    wrapper?.type?.contentType == CustomContentType.VodBundle
                                } as RowWrapper?

                                filterPagingByType?.items?.find { it.id == bundleItem.id }?.let {
                                    (it as? BundleItem)?.purchaseInfo = bundleItem.purchaseInfo
                                }

                                // Each vod id is checked against every Vod row and banner row, so
                                // 2 ids and 3 matching rows mean 6 row scans.
                                ids.forEach { id ->
                                    training?.forEach {
                                        it as RowWrapper?
                                        if (it?.type?.contentType == CustomContentType.Banner) {
                                            it.items?.forEach { item ->
                                                val banner = item as? BannersContentEntity
                                                if (banner?.contentType == "VOD" && banner.content?.id == id) (banner.content as? Movie)?.purchaseInfo = purchaseInfo
                                            }
                                        } else {
                                            val target = it?.items?.find { it.id == id }
                                            if (target != null) (target as? Movie)?.purchaseInfo = purchaseInfo
                                        }
                                    }
                                }
                            }

                            bundleItem.channelIds?.takeIf { it.isNotEmpty() }?.let { ids ->
                                val training = filterPagingByType(CustomContentType.TvChannel)
                                // Only the first TvBundle row is searched for the bundle's own
                                // entry.
                                val filterPagingByType = (pagingEngine.values.firstOrNull() as? PagingSource<*>)?.dataList?.firstOrNull {
                                    val wrapper = (it as RowWrapper?)
                                    wrapper?.type?.contentType == CustomContentType.TvBundle
                                } as RowWrapper?

                                filterPagingByType?.items?.find { it.id == bundleItem.id }?.let {
                                    (it as? BundleItem)?.purchaseInfo = bundleItem.purchaseInfo
                                }
                                // Each channel id is applied to every TvChannel row and every
                                // "TV_CHANNEL" banner.
                                ids.forEach { id ->
                                    training?.forEach {
                                        it as RowWrapper?
                                        if (it?.type?.contentType == CustomContentType.Banner) {
                                            it.items?.forEach { item ->
                                                val banner = item as? BannersContentEntity
                                                if (banner?.contentType == "TV_CHANNEL" && banner.content?.id == id) (banner.content as? ChannelItem)?.channel?.purchaseInfo = purchaseInfo
                                            }
                                        } else {
                                            val target = it?.items?.find { it.id == id }
                                            if (target != null) (target as? ChannelItem)?.channel?.purchaseInfo = purchaseInfo
                                        }
                                    }
                                }
                            }

                            // Bundles without vod and channel ids are handled as tv show bundles
                            if (!bundleItem.tvShowIds.isNullOrEmpty() || (bundleItem.channelIds.isNullOrEmpty() && bundleItem.vodIds.isNullOrEmpty())) {
                                // For example, vodIds [1] with null tvShowIds skips this block,
                                // while a bundle whose three lists are all null enters it.
                                val training = filterPagingByType(CustomContentType.TvShow)
                                // Only the first TvShowBundle row is searched for the bundle's own
                                // entry.
                                val filterPagingByType = (pagingEngine.values.firstOrNull() as? PagingSource<*>)?.dataList?.firstOrNull {
                                    val wrapper = (it as RowWrapper?)
                                    wrapper?.type?.contentType == CustomContentType.TvShowBundle
                                } as RowWrapper?

                                filterPagingByType?.items?.find { it.id == bundleItem.id }?.let {
                                    (it as? BundleItem)?.purchaseInfo = bundleItem.purchaseInfo
                                }

                                // With null tvShowIds only the bundle entry above is updated,
                                // because no item ids are left to match.
                                bundleItem.tvShowIds?.forEach { id ->
                                    training?.forEach {
                                        it as RowWrapper?
                                        if (it?.type?.contentType == CustomContentType.Banner) {
                                            it.items?.forEach { item ->
                                                val banner = item as? BannersContentEntity
                                                if (banner?.contentType == "TV_SHOW" && banner.content?.id == id) (banner.content as? TvShow)?.purchaseInfo = purchaseInfo
                                            }
                                        } else {
                                            val target = it?.items?.find { it.id == id }
                                            if (target != null) (target as? TvShow)?.purchaseInfo = purchaseInfo
                                        }
                                    }
                                }
                            }
                        }

                        // A single refresh event carries the whole bundle and its purchase info.
                        refreshEvent(
                            CommonEvent.RefreshPaymentStateEvent(
                                purchaseActualObject = entity,
                                null,
                                needRefresh = true,
                                purchaseInfo = purchaseInfo
                            )
                        )
                        return
                    } else {
                        // A single item is patched in place by its event type, and then one
                        // refresh is sent.
                        handleUpdateItemBySse(event.sseDataDto.itemId, purchaseInfo, event.sseDataDto.type)
                        refreshEvent(
                            CommonEvent.RefreshPaymentStateEvent(
                                purchaseActualObject = entity,
                                null,
                                needRefresh = true,
                                purchaseInfo = purchaseInfo
                            )
                        )
                        return
                    }
                }
            }
            event is BrainEvent.PreNavigationSetupEvent -> {
                (event.action as? CommonAction.SelectAction)?.let {
                    // Only a SelectAction is handled. Its item and type become the model, and the
                    // current first source is kept as the back source only when isBackSetup is
                    // set.
                    model = CustomModuleModel(it.item, it.type, if (it.isBackSetup) pagingEngine.values.firstOrNull() as? RowsPagingSource else null)
                }
            }
        }
    }

    /**
     * Returns as soon as the emission is launched, so the caller does not wait for delivery.
     * DROP_OLDEST keeps the emission itself from suspending.
     */
    internal suspend fun refreshEvent(event: Event) {
        withContext(context = Dispatchers.Main) {
            scope.launch {
                _eventFlow.emit(event)
            }
        }
    }
}
