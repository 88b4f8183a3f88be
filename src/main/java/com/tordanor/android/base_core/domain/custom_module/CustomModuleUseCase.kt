/*
 * Builds and serves the content-row screen for one navigation item. It pages row descriptors and
 * row contents from the repository through a paging engine, and publishes model-plus-event pairs
 * on a shared flow. Paging results are collected only while eventFlow has subscribers: an init
 * coroutine copies the flow's subscription count into a property whose setter starts or cancels
 * the collection job. featureStart builds a RowsPagingSource once, stores it under a fixed key,
 * and re-sends it on later calls. Brain events reset the model, reuse stored paging on back
 * navigation, or refetch a purchased item and patch the purchase state of rows already loaded
 * before emitting a refresh event.
 */
package com.tordanor.android.base_core.domain.custom_module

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
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isNoSessionError
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest
import com.tordanor.android.base_core.sse.SseContentType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow

/**
 * Every coroutine started here runs in one scope backed by the io dispatcher. Events are switched
 * to the main dispatcher only when they are emitted, so callers can invoke onAction and the SSE
 * handlers from any thread.
 */
class CustomModuleUseCase(
    internal val navigationItem: NavigationItems,
    internal val repository: CustomModuleRepository,
    internal val masterBrain: MasterBrain,
    internal val systemProvider: SystemProvider,
    private val dispatcherProvider: DispatcherProvider
) : BaseUseCase {

    /**
     * The same io dispatcher backs the scope, the rows request engine and the dataRequest lambdas,
     * so paging work and repository calls share one dispatcher.
     */
    private val coroutineDispatcher: CoroutineDispatcher = dispatcherProvider.io
    /**
     * Hosts the subscriber watcher from init, the paging collector, and the coroutines launched by
     * onAction and onErrorAction.
     */
    private var scope: CoroutineScope = DefaultDomainScope(coroutineDispatcher)
    /**
     * Holds the one running paging collection, or null while nobody listens to eventFlow.
     */
    private var collectPagingJob: Job? = null

    // Paging results are collected only while someone listens to eventFlow
    internal var eventsSubscribersCount = 0
        set(value) {
            // The initial 0 is stored directly without running this setter; only assignments from
            // the init watcher get here. Example: the count goes 0→1 and collection starts, 1→2
            // returns early at the guard below, and 2→0 cancels the job.
            field = value
            if (value > 0) {
                // Stops a second collector from starting when more subscribers arrive while the
                // first job is still running.
                if (collectPagingJob?.isActive == true) return
                collectPagingJob = scope.launch {
                    // collectLatest cancels the handling of a wrapper that is still running when a
                    // newer wrapper is emitted, so only the latest paging state is fully
                    // processed.
                    pagingEngine.linkPagingSystem().collectLatest { wrapper ->
                        RowsPagingSourceCollector(this@CustomModuleUseCase)(wrapper)
                    }
                }
            } else {
                // Clearing the reference lets the next subscriber start a fresh job, because the
                // guard above checks isActive on a null job.
                collectPagingJob?.cancel()
                collectPagingJob = null
            }
        }

    /**
     * Replaced as a whole through copy or provideDefaultModel and never changed in place.
     * featureStart loads data only while its source is null.
     */
    var model = provideDefaultModel()

    /**
     * The page size comes from the same config value that requestData uses. The engine's storage
     * is the one place where the rows source lives between requestData, the filter helpers and the
     * brain-event handlers.
     */
    internal var pagingEngine: PagingEngine<RowWrapper> = PagingEngine(
        DefaultPagingOptions(ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL),
        1,
        dispatcherProvider
    )

    /**
     * With no replay, an event emitted while nobody is subscribed is lost. The buffer of 3 with
     * DROP_OLDEST means emit never suspends; a slow subscriber loses the oldest of any events
     * beyond three that it has not yet read.
     */
    private val _eventFlow = MutableSharedFlow<CustomModuleModelValue>(
        0,
        3,
        BufferOverflow.DROP_OLDEST,
    )
    /**
     * Exposed read-only. Its subscription count is what turns paging collection on and off.
     */
    val eventFlow: SharedFlow<CustomModuleModelValue> = _eventFlow

    /**
     * Built from two lambdas. The first returns a page of row descriptors as
     * Content<SourceDataType>. The second loads the items of one row. Both run on the io
     * dispatcher passed last.
     */
    internal val dataRequest: suspend (pageNumber: Int, pageSize: Int, rawData: PagingWrapper<RowWrapper>?, rawGroups: Map<Int, List<SourceDataType>>) -> PagingWrapper<RowWrapper> =
        formRowsRequest(
            { pageNumber: Int, pageSize: Int, rawGroups: Map<Int, List<SourceDataType>>?, extraData: PagingWrapper<RowWrapper>? ->
                if (extraData != null) {
                    // When wrapper data is already at hand, no request is made. The page number,
                    // size and start/end flags are copied from the wrapper, and each RowWrapper is
                    // unwrapped to its row type.
                    DataResult.success(
                        Content(
                            number = extraData.page,
                            numberOfElements = extraData.content.size,
                            last = extraData.isEnd,
                            content = extraData.content.map { rowWrapper -> rowWrapper.type },
                            first = extraData.isStart
                        )
                    )
                } else {
                    // Any exception is turned into an error DataResult with no data. The mapping
                    // below then yields page number 0 and null flags and content instead of
                    // throwing.
                    try {
                        repository.getCustomModuleRowsById(
                            navigationItem.identifier,
                            pageNumber,
                            pageSize
                        )
                    } catch (ex: Exception) {
                        // The explicit type argument keeps both branches of try/catch the same
                        // DataResult type, so the .let below can read it.
                        DataResult.error<Content<CustomData>>()
                    }.let {
                        // The request status is passed through unchanged. Each CustomData row is
                        // wrapped by its content type: banners become CustomBannerType, the three
                        // bundle kinds become CustomBundleType, and every other type becomes
                        // CustomDataType. All of them are tagged "CustomModule".
                        DataResult(
                            requestStatus = it.requestStatus,
                            data = Content(
                                number = it.data?.number ?: 0,
                                last = it.data?.last,
                                first = it.data?.first,
                                content = it.data?.content?.map { data ->
                                    when (data.contentType) {
                                        is CustomContentType.Banner -> CustomSourceType.CustomBannerType(
                                            null,
                                            data,
                                            "CustomModule"
                                        )
                                        is CustomContentType.TvBundle, is CustomContentType.TvShowBundle, is CustomContentType.VodBundle -> CustomSourceType.CustomBundleType(
                                            null,
                                            data,
                                            "CustomModule"
                                        )
                                        else -> CustomSourceType.CustomDataType(data, "CustomModule")
                                    }
                                }.let { list ->
                                    if (pageNumber != 0) {
                                        // Banner rows are dropped from every page after the first,
                                        // so banners can appear only on page 0.
                                        list?.filter { item -> item.contentType !is CustomContentType.Banner }
                                    } else {
                                        // On the first page the first banner row is moved to the top
                                        var bannerPosition = -1
                                        // Records the index of the first banner only; later
                                        // banners keep their places.
                                        list?.forEachIndexed { index, data ->
                                            if (bannerPosition < 0 && data.contentType is CustomContentType.Banner) {
                                                bannerPosition = index
                                            }
                                        }
                                        // Example: [Vod, TvShow, Banner, Banner] gives
                                        // bannerPosition 2, and the list becomes [Banner, Vod,
                                        // TvShow, Banner]. Position 0 (banner already first) or -1
                                        // (no banner) leaves the list as is. The reorder happens
                                        // only when the list is mutable at runtime.
                                        if (list != null && bannerPosition > 0) {
                                            // The item is read before removeAt so it can be
                                            // re-inserted at index 0.
                                            val tmpItem = list[bannerPosition]
                                            (list as? MutableList<CustomSourceType>)?.removeAt(bannerPosition)
                                            (list as? MutableList<CustomSourceType>)?.add(0, tmpItem)
                                        }
                                        list
                                    }
                                },
                                totalElements = it.data?.totalElements,
                            ),
                        )
                    }
                }
            },
            { data: SourceDataType, pageSize: Int ->
                val result = repository.getRowContent(data, pageSize)
                // Only a successful banner row load refreshes the auto-scroll settings in the
                // model. The interval is converted from seconds to milliseconds, for example 5
                // becomes 5000. Other row types and failed loads leave the model alone.
                if (result.requestStatus is RequestStatus.SUCCESS && data is CustomSourceType.CustomBannerType) {
                    model = model.copy(
                        isAutScrollEnable = systemProvider.bannerAutoScrollEnable,
                        autoScrollInterval = systemProvider.bannerAutoScrollInt
                            .toLong() * 1000,
                    )
                }
                // The repository result is returned whatever its status, so the paging source sees
                // failures too.
                RowsContentData(result, false)
            },
            coroutineDispatcher,
        )

    /**
     * Only connection and no-session errors are handled. A null error or any other kind is ignored
     * here.
     */
    internal val onErrorAction: (error: InternalErrorResult?) -> Unit = { error ->
        if (error != null && (error.isConnectionError() || error.isNoSessionError())) {
            scope.launch {
                ErrorActionHandler(this@CustomModuleUseCase, error)(this)
            }
        }
    }

    /**
     * Mirrors the shared flow's subscriber count into eventsSubscribersCount, whose setter starts
     * or stops paging collection. This coroutine lives for the whole scope.
     */
    init {
        scope.launch {
            _eventFlow.subscriptionCount.collectLatest { count ->
                eventsSubscribersCount = count
            }
        }
    }

    /**
     * A source set by a back-navigation setup skips the request, so the stored paging is shown
     * without reloading.
     */
    internal fun featureStart() {
        if (model.source == null) {
            requestData()
        }
    }

    /**
     * Pin values are kept only when the selected item's id is a locked channel. With no selected
     * item, -1 is checked instead.
     */
    internal suspend fun navigate(action: Action?, navigateToItem: NavigationItems?) {
        masterBrain.onAction(
            BrainAction.NavigateAction(
                from = navigationItem,
                to = navigateToItem,
                globalFeatureState = navigationItem,
                preSetupAction = action,
                coldNavigation = false,
                isNeedClearPinValues = !PinCodeLockedUtils.isLockedChannelEnable(model.subSelected?.id ?: -1)
            )
        )
    }

    /**
     * Starts with no type, selection or source, so the next featureStart requests data. The
     * auto-scroll interval is stored in milliseconds, for example 7 seconds gives 7000.
     */
    internal fun provideDefaultModel(): CustomModuleModel {
        return CustomModuleModel(
            type = null, subSelected = null, source = null,
            currentNavItem = navigationItem,
            isAutScrollEnable = systemProvider.bannerAutoScrollEnable,
            autoScrollInterval = systemProvider.bannerAutoScrollInt.toLong() * 1000
        )
    }

    /**
     * Emits on the main dispatcher with the model as it is at that moment. With no subscriber the
     * event is dropped, because the flow keeps no replay.
     */
    internal suspend fun refreshEvent(event: Event) {
        withContext(dispatcherProvider.main) {
            _eventFlow.emit(CustomModuleModelValue(model, event))
        }
    }

    /**
     * The key is built from fixed arguments, so every call maps to the same storage slot. The
     * first call creates and stores the source; later calls re-send the stored one with a new
     * timestamp.
     */
    @Suppress("UNCHECKED_CAST")
    private fun requestData() {
        // The type id comes from the model, so it reflects the most recent SelectAction setup, or
        // null after a reset.
        val typeId = model.type?.typeId
        val pageSize = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
        val key = formRowsPagingKeyValue(true, SourceDataType.DefaultType)
        val storedSource = pagingEngine.pagingObjectsStorage[key]
        // No stored source yet: build the request engine and the paging source, and store the
        // source before sending so that the SSE handlers can find its rows.
        if (storedSource == null) {
            // Chunking an empty list gives an empty map, so rawGroups here is always empty.
            val rawGroups = emptyList<SourceDataType>()
                .chunked(pageSize)
                .mapIndexed { index, chunk -> index to chunk }
                .toMap()
            val requestEngine = RowsPagingRequestEngine(
                RowRequestOptions(pagingEngine.threads, PagingRequestType.Default, key),
                dataRequest,
                emptyMap(),
                rawGroups,
                coroutineDispatcher,
            )
            // Gets the same page size as the engine and routes load errors to onErrorAction.
            val rowsSource = RowsPagingSource(
                requestEngine,
                DefaultPagingOptions(pageSize),
                RowWrapper::class.java,
                typeId,
                true,
                onErrorAction,
            )
            pagingEngine.pagingObjectsStorage[key] = rowsSource
            // The current time in the init params marks each send separately, even when the same
            // stored source is sent again.
            pagingEngine.sendObject(rowsSource, scope, InitPagingParams(typeId, System.currentTimeMillis()))
        } else {
            pagingEngine.sendObject(storedSource, scope, InitPagingParams(typeId, System.currentTimeMillis()))
        }
    }

    /**
     * Reads only the first paging object in storage, and returns null when storage is empty.
     * Banner rows are always kept because a banner may carry items of any type; callers must check
     * each row's type themselves.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun filterPagingByType(type: CustomContentType): List<RowWrapper>? {
        return pagingEngine.pagingObjectsStorage.values
            .firstOrNull()?.dataList
            ?.filter { rowWrapper ->
                rowWrapper?.type?.contentType == type || rowWrapper?.type?.contentType == CustomContentType.Banner
            }
    }

    /**
     * Runs up to three passes, one each for movies, channels and TV shows. Each pass collects the
     * rows of that type plus banners, copies the bundle's own purchaseInfo onto the matching item
     * in the first row of the matching bundle type, and then sets purchaseInfo on each listed
     * member. The pass ends by emitting one refresh event.
     */
    @Suppress("UNCHECKED_CAST")
    internal suspend fun handleBundleSseEvent(
        item: BundleItem,
        purchaseInfo: PurchaseInfo,
    ) {
        // Movie pass: runs only when the bundle lists at least one movie id.
        if (item.vodIds?.isNotEmpty() == true) {
            val rowWrapperList = pagingEngine.pagingObjectsStorage.values
                .firstOrNull()?.dataList
                ?.filter { rowWrapper ->
                    rowWrapper?.type?.contentType == CustomContentType.Vod
                            || rowWrapper?.type?.contentType == CustomContentType.Banner
                }
            // If no VodBundle row exists or the bundle is absent from it, let receives null and
            // the safe cast makes it a no-op.
            pagingEngine.pagingObjectsStorage.values
                .firstOrNull()?.dataList
                ?.find { rowWrapper -> rowWrapper?.type?.contentType == CustomContentType.VodBundle }
                ?.items?.find { it.id == item.id }.let {
                    (it as? BundleItem)?.purchaseInfo = item.purchaseInfo
                }
            // Each id is checked against every collected row, so the cost grows with ids × rows ×
            // items per row.
            item.vodIds?.forEach { id ->
                rowWrapperList?.forEach { rowWrapper ->
                    if (rowWrapper?.type?.contentType == CustomContentType.Banner) {
                        rowWrapper?.items?.forEach { entity ->
                            val banner = entity as? BannersContentEntity
                            // A banner matches only when its contentType string is "VOD" and its
                            // content has the same id.
                            if (banner != null && banner.contentType == "VOD" && banner.content?.id == id) {
                                (banner.content as? Movie)?.purchaseInfo = purchaseInfo
                            }
                        }
                    } else {
                        // In ordinary rows only the first item with that id is updated, and only
                        // if it is a Movie.
                        rowWrapper?.items?.find { it.id == id }.let {
                            (it as? Movie)?.purchaseInfo = purchaseInfo
                        }
                    }
                }
            }
        }
        // Channel pass: the purchase info is set on the channel inside each matching ChannelItem,
        // both in banners and in rows.
        if (item.channelIds?.isNotEmpty() == true) {
            val rowWrapperList = pagingEngine.pagingObjectsStorage.values
                .firstOrNull()?.dataList
                ?.filter { rowWrapper ->
                    rowWrapper?.type?.contentType == CustomContentType.TvChannel
                            || rowWrapper?.type?.contentType == CustomContentType.Banner
                }
            // The first TvBundle row is searched for the bundle item, in the same way as the movie
            // pass.
            pagingEngine.pagingObjectsStorage.values
                .firstOrNull()?.dataList
                ?.find { rowWrapper -> rowWrapper?.type?.contentType == CustomContentType.TvBundle }
                ?.items?.find { it.id == item.id }.let {
                    (it as? BundleItem)?.purchaseInfo = item.purchaseInfo
                }
            item.channelIds?.forEach { id ->
                rowWrapperList?.forEach { rowWrapper ->
                    if (rowWrapper?.type?.contentType == CustomContentType.Banner) {
                        rowWrapper?.items?.forEach { entity ->
                            val banner = entity as? BannersContentEntity
                            // Banners must be marked "TV_CHANNEL" and hold a ChannelItem with the
                            // matching id.
                            if (banner != null && banner.contentType == "TV_CHANNEL" && banner.content?.id == id) {
                                (banner.content as? ChannelItem)?.channel?.purchaseInfo = purchaseInfo
                            }
                        }
                    } else {
                        rowWrapper?.items?.find { it.id == id }.let {
                            (it as? ChannelItem)?.channel?.purchaseInfo = purchaseInfo
                        }
                    }
                }
            }
        }
        // TV show rows are also updated when the bundle carries no ids at all
        if (item.tvShowIds?.isNotEmpty() == true || (item.channelIds.isNullOrEmpty() && item.vodIds.isNullOrEmpty())) {
            // Example: a bundle with vodIds [5] and no other ids skips this pass. A bundle whose
            // three id lists are all null or empty still updates its own TvShowBundle row entry,
            // but the member loop below does nothing.
            val rowWrapperList = pagingEngine.pagingObjectsStorage.values
                .firstOrNull()?.dataList
                ?.filter { rowWrapper ->
                    rowWrapper?.type?.contentType == CustomContentType.TvShow
                            || rowWrapper?.type?.contentType == CustomContentType.Banner
                }
            pagingEngine.pagingObjectsStorage.values
                .firstOrNull()?.dataList
                ?.find { rowWrapper -> rowWrapper?.type?.contentType == CustomContentType.TvShowBundle }
                ?.items?.find { it.id == item.id }.let {
                    (it as? BundleItem)?.purchaseInfo = item.purchaseInfo
                }
            item.tvShowIds?.forEach { id ->
                rowWrapperList?.forEach { rowWrapper ->
                    if (rowWrapper?.type?.contentType == CustomContentType.Banner) {
                        rowWrapper?.items?.forEach { entity ->
                            val banner = entity as? BannersContentEntity
                            // Banners must be marked "TV_SHOW" and hold a TvShow with the matching
                            // id.
                            if (banner != null && banner.contentType == "TV_SHOW" && banner.content?.id == id) {
                                (banner.content as? TvShow)?.purchaseInfo = purchaseInfo
                            }
                        }
                    } else {
                        rowWrapper?.items?.find { it.id == id }.let {
                            (it as? TvShow)?.purchaseInfo = purchaseInfo
                        }
                    }
                }
            }
        }

        // Emitted even if nothing in the rows matched, so listeners always learn about the new
        // payment state.
        refreshEvent(
            CommonEvent.RefreshPaymentStateEvent(
                item,
                null,
                true,
                purchaseInfo,
            )
        )
    }

    /**
     * Patches loaded items in place for single-item purchases; other SSE types do nothing. Rows
     * come from filterPagingByType, so banner rows are visited too. For live events every row is
     * searched only by item id with a LiveEvent cast, while the other three types look inside
     * banners by their contentType string.
     */
    internal fun handleUpdateItemBySse(id: Int, purchaseInfo: PurchaseInfo, type: SseContentType) {
        when (type) {
            SseContentType.LIVE_EVENT_PURCHASE_EVENT -> {
                // Each row, including banner rows, is searched for the first item with this id,
                // which is updated only if it is a LiveEvent.
                filterPagingByType(CustomContentType.LiveEvent)?.forEach { rowWrapper ->
                    rowWrapper?.items?.find { it.id == id }.let {
                        (it as? LiveEvent)?.purchaseInfo = purchaseInfo
                    }
                }
            }

            SseContentType.VOD_PURCHASE_EVENT -> {
                filterPagingByType(CustomContentType.Vod)?.forEach { rowWrapper ->
                    if (rowWrapper?.type?.contentType == CustomContentType.Banner) {
                        rowWrapper?.items?.forEach { entity ->
                            val banner = entity as? BannersContentEntity
                            // Same banner rule as in the bundle handler: string "VOD" plus a
                            // matching content id.
                            if (banner != null && banner.contentType == "VOD" && banner.content?.id == id) {
                                (banner.content as? Movie)?.purchaseInfo = purchaseInfo
                            }
                        }
                    } else {
                        rowWrapper?.items?.find { it.id == id }.let {
                            (it as? Movie)?.purchaseInfo = purchaseInfo
                        }
                    }
                }
            }

            SseContentType.TV_SHOW_PURCHASE_EVENT -> {
                filterPagingByType(CustomContentType.TvShow)?.forEach { rowWrapper ->
                    if (rowWrapper?.type?.contentType == CustomContentType.Banner) {
                        rowWrapper?.items?.forEach { entity ->
                            val banner = entity as? BannersContentEntity
                            // Banner content must be marked "TV_SHOW" and be a TvShow with this
                            // id.
                            if (banner != null && banner.contentType == "TV_SHOW" && banner.content?.id == id) {
                                (banner.content as? TvShow)?.purchaseInfo = purchaseInfo
                            }
                        }
                    } else {
                        rowWrapper?.items?.find { it.id == id }.let {
                            (it as? TvShow)?.purchaseInfo = purchaseInfo
                        }
                    }
                }
            }

            SseContentType.CHANNEL_PURCHASE_EVENT -> {
                filterPagingByType(CustomContentType.TvChannel)?.forEach { rowWrapper ->
                    if (rowWrapper?.type?.contentType == CustomContentType.Banner) {
                        rowWrapper?.items?.forEach { entity ->
                            val banner = entity as? BannersContentEntity
                            // For channels the info goes onto the nested channel, not onto the
                            // ChannelItem.
                            if (banner != null && banner.contentType == "TV_CHANNEL" && banner.content?.id == id) {
                                (banner.content as? ChannelItem)?.channel?.purchaseInfo = purchaseInfo
                            }
                        }
                    } else {
                        rowWrapper?.items?.find { it.id == id }.let {
                            (it as? ChannelItem)?.channel?.purchaseInfo = purchaseInfo
                        }
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * Returns at once; the handler runs in the use case's scope, so actions can overlap.
     */
    override fun onAction(action: Action) {
        scope.launch {
            ActionHandler(action, this@CustomModuleUseCase)(this)
        }
    }

    /**
     * Called as a suspend function, so the SSE branch below can wait on repository calls and the
     * delay before it returns.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.ClearEvent -> {
                // Resets the model so its source is null, which lets the next featureStart request
                // data again.
                model = provideDefaultModel()
                pagingEngine.clearPaging()
            }

            is BrainEvent.PreNavigationSetupEvent -> {
                // Only SelectAction sets up the model; other pre-navigation actions leave it
                // unchanged.
                val action = event.action
                if (action is CommonAction.SelectAction) {
                    val selectedItem = action.item
                    val storedPaging =
                        if (action.isBackSetup)
                            // On back navigation the first stored paging object is reused as the
                            // source when it is a RowsPagingSource. featureStart then skips the
                            // request. Forward navigation leaves the source null, which forces a
                            // load.
                            pagingEngine.pagingObjectsStorage.values.firstOrNull() as? RowsPagingSource
                        else null
                    model = provideDefaultModel().copy(
                        type = action.type,
                        subSelected = selectedItem,
                        source = storedPaging,
                    )
                }
            }

            is BrainEvent.PreNavigationClearingEvent -> {
                // Same reset as ClearEvent, but the paging engine is kept.
                model = provideDefaultModel()
            }

            is BrainEvent.SseEvent -> {
                // Partner products are refetched right away. The item's active flag and purchase
                // info are then copied onto matching entries in partner-product rows and banner
                // rows.
                if (event.sseDataDto.type == SseContentType.PARTNER_PRODUCT_PURCHASE_EVENT) {
                    val result =
                        repository.getPartnersProductById(event.sseDataDto.itemId)
                    val data = result.data
                    // Without purchase info this returns from onBrainEvent, so no rows change and
                    // no event is emitted.
                    if (data?.purchaseInfo == null) return

                    val rowWrapperList = filterPagingByType(CustomContentType.PartnerProduct)
                    rowWrapperList?.forEach { rowWrapper ->
                        (rowWrapper?.items?.find {
                            it.id == result.data?.id
                        } as? PartnerProductItem)?.also {
                            it.isActive = result.data?.isActive
                            it.purchaseInfo = result.data?.purchaseInfo
                        }
                    }
                    refreshEvent(
                        CommonEvent.RefreshPaymentStateEvent(
                            result.data,
                            null,
                            true,
                            result.data?.purchaseInfo
                        )
                    )
                } else {
                    // Short pause before the purchased item is requested again
                    delay(200)
                    // Each purchase type is refetched by id from its own repository call. The
                    // three set types are fetched as bundles, using a CustomBundleType built from
                    // the event's item id and the matching bundle content type.
                    val entity: BaseNameEntity?
                    val purchaseInfo: PurchaseInfo?
                    when (event.sseDataDto.type) {
                        SseContentType.LIVE_EVENT_PURCHASE_EVENT -> {
                            val liveEvent = repository.getLiveEventById(event.sseDataDto.itemId)
                            entity = liveEvent
                            purchaseInfo = liveEvent?.purchaseInfo
                        }

                        SseContentType.VOD_PURCHASE_EVENT -> {
                            val movie = repository.getMovieById(event.sseDataDto.itemId)
                            entity = movie
                            purchaseInfo = movie?.purchaseInfo
                        }

                        SseContentType.TV_SHOW_PURCHASE_EVENT -> {
                            val tvShow = repository.getTvShowById(event.sseDataDto.itemId)
                            entity = tvShow
                            purchaseInfo = tvShow?.purchaseInfo
                        }

                        SseContentType.CHANNEL_PURCHASE_EVENT -> {
                            val channelItem = repository.getTvChannelById(event.sseDataDto.itemId)
                            entity = channelItem
                            purchaseInfo = channelItem?.channel?.purchaseInfo
                        }

                        SseContentType.VOD_SET_PURCHASE_EVENT -> {
                            val bundle = repository.getSingleBundleItemById(
                                event.sseDataDto.itemId,
                                CustomSourceType.CustomBundleType(
                                    null,
                                    CustomData(
                                        id = event.sseDataDto.itemId,
                                        title = "",
                                        contentType = CustomContentType.VodBundle,
                                        localizedTitleKey = ""
                                    ),
                                    "CustomModule"
                                )
                            ).data
                            entity = bundle
                            purchaseInfo = bundle?.purchaseInfo
                        }

                        SseContentType.TV_SHOW_SET_PURCHASE_EVENT -> {
                            val bundle = repository.getSingleBundleItemById(
                                event.sseDataDto.itemId,
                                CustomSourceType.CustomBundleType(
                                    null,
                                    CustomData(
                                        id = event.sseDataDto.itemId,
                                        title = "",
                                        contentType = CustomContentType.TvShowBundle,
                                        localizedTitleKey = ""
                                    ),
                                    "CustomModule"
                                )
                            ).data
                            entity = bundle
                            purchaseInfo = bundle?.purchaseInfo
                        }

                        SseContentType.CHANNEL_SET_PURCHASE_EVENT -> {
                            val bundle = repository.getSingleBundleItemById(
                                event.sseDataDto.itemId,
                                CustomSourceType.CustomBundleType(
                                    null,
                                    CustomData(
                                        id = event.sseDataDto.itemId,
                                        title = "",
                                        contentType = CustomContentType.TvBundle,
                                        localizedTitleKey = ""
                                    ),
                                    "CustomModule"
                                )
                            ).data
                            entity = bundle
                            purchaseInfo = bundle?.purchaseInfo
                        }

                        else -> {
                            entity = null
                            purchaseInfo = null
                        }
                    }
                    // Unknown SSE types and refetches without purchase info stop here silently.
                    if (purchaseInfo == null) return
                    // Single items are patched, then a refresh event is emitted here. Bundles go
                    // to handleBundleSseEvent, which emits its own refresh event, so each path
                    // emits exactly one.
                    if (entity !is BundleItem) {
                        handleUpdateItemBySse(
                            event.sseDataDto.itemId,
                            purchaseInfo,
                            event.sseDataDto.type,
                        )
                        refreshEvent(
                            CommonEvent.RefreshPaymentStateEvent(
                                entity,
                                null,
                                true,
                                purchaseInfo
                            )
                        )
                    } else {
                        handleBundleSseEvent(
                            entity,
                            purchaseInfo,
                        )
                    }
                }
            }

            is BrainEvent.DeepLinkEvent -> {
                // Resets the model before reporting success through the callback, so the screen
                // starts clean for the deep-link target.
                model = provideDefaultModel()
                event.postAction.invoke(true)
            }

            else -> Unit
        }
    }
}
