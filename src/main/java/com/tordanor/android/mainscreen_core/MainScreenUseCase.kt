/*
 * Holds the home screen's paged rows and its screen model, and keeps the purchase state of items
 * in those rows in step with server-sent purchase events. User actions go to OnActionCoroutine on
 * an io-backed domain scope, while brain events from masterBrain replace the model or clear
 * paging. For a purchase event, the class fetches the fresh entity from a concrete repository and
 * writes its purchaseInfo into matching items of the first paging source's rows, including banners
 * that wrap them. It then emits a payment refresh event on the main dispatcher. Rows are loaded
 * through dataRequest, whose two lambdas fetch the row types for a page and the content of each
 * row.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SystemProvider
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
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest
import com.tordanor.android.base_core.sse.SseContentType
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.main_screen.MainScreenRepositoryImpl
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Use case behind the main screen. Mutable state (model, pagingEngine rows, item purchaseInfo) is
 * changed in place from coroutines on scope and from onBrainEvent, so items shown by the screen
 * change without being copied.
 */
class MainScreenUseCase(
    val mainScreenRepository: MainScreenRepository,
    val systemProvider: SystemProvider,
    val masterBrain: MasterBrain,
    val dispatcherProvider: DispatcherProvider
) : BaseUseCase {

    /**
     * Every coroutine this class starts (init, onAction, onErrorAction) runs on this scope, so it
     * runs on the io dispatcher.
     */
    val scope = DefaultDomainScope(dispatcherProvider.io)

    var eventsSubscribersCount: Int = 0
    var collectPagingJob: Job? = null
    /**
     * Starts as the default model. onBrainEvent replaces it as a whole object, so a new screen
     * entry never keeps fields from the last one.
     */
    var model: MainScreenModel = provideDefaultModel()

    /**
     * Pages hold at most MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL rows.
     */
    val pagingEngine = PagingEngine<RowWrapper>(
        DefaultPagingOptions(
            pageSize = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
        ),
        1,
        dispatcherProvider = dispatcherProvider
    )

    /**
     * The first lambda loads the page of row types, the second the content of one row. Both run
     * on the io dispatcher.
     */
    val dataRequest =
        formRowsRequest(
            { page, size, filterItems, paging ->
                dataRequestTransform(page, size, filterItems, paging)
            },
            { sourceType, pageSize ->
                rowContentRequest(pageSize, sourceType)
            },
            dispatcherProvider.io
        )

    /**
     * Replay 0 and extra buffer 3 with DROP_OLDEST mean emitters never suspend. A collector that
     * subscribes late sees no past values. If four values arrive before a slow collector takes
     * any, the first one is dropped.
     */
    val _eventFlow = MutableSharedFlow<MainScreenModelValue>(
        0,
        3,
        BufferOverflow.DROP_OLDEST
    )

    /**
     * Read-only view of _eventFlow for collectors; only this class can emit.
     */
    val eventFlow: SharedFlow<MainScreenModelValue> = _eventFlow

    /**
     * Runs as soon as the object is built, before any action or brain event arrives.
     */
    init {
        scope.launch {
            observeSubscriptionCount()
        }
    }

    /**
     * Writes purchaseInfo into loaded row items in place, using the rows from filterPagingByType.
     * In an ordinary row only the first item with a matching id changes. In a banner row every
     * banner whose content matches is changed. SSE types not listed here are ignored. Because
     * apply runs on a nullable result, a row with no match just gets a failed safe cast and stays
     * unchanged.
     */
    fun handleUpdateItemBySse(
        id: Int,
        purchaseInfo: PurchaseInfo?,
        type: SseContentType
    ) {
        when (type) {
            SseContentType.LIVE_EVENT_PURCHASE_EVENT -> {
                // Banner rows also come back from filterPagingByType, but this branch does not
                // unwrap BannersContentEntity. It only updates an item that is itself a LiveEvent
                // with the given id.
                filterPagingByType(CustomContentType.LiveEvent)?.forEach { wrapper ->
                    (wrapper as RowWrapper).items?.firstOrNull { it.id == id }
                        .apply { (this as? LiveEvent)?.purchaseInfo = purchaseInfo }
                }
            }

            // Banner rows are scanned fully and each banner is unwrapped. Other Vod rows stop at
            // the first item whose id matches.
            SseContentType.VOD_PURCHASE_EVENT -> {
                filterPagingByType(CustomContentType.Vod)?.forEach { wrapper ->
                    (wrapper as RowWrapper)?.type?.contentType?.let { type ->
                        if (type == CustomContentType.Banner) {
                            (wrapper).items?.forEach {
                                // Example: with id 7, a banner whose contentType is "VOD" and
                                // whose content is a Movie with id 7 gets the new purchaseInfo. A
                                // "TV_SHOW" banner with id 7 is skipped.
                                if ((it as? BannersContentEntity)?.contentType == "VOD") {
                                    ((it as BannersContentEntity).content)?.let { entity ->
                                        if (entity.id == id) ((it as BannersContentEntity).content as? Movie)?.purchaseInfo =
                                            purchaseInfo
                                    }
                                }
                            }
                        } else {
                            (wrapper).items?.firstOrNull { it.id == id }
                                .apply { (this as? Movie)?.purchaseInfo = purchaseInfo }
                        }
                    }
                }
            }

            // Same pattern as the VOD branch, but matches "TV_SHOW" banners and TvShow items.
            SseContentType.TV_SHOW_PURCHASE_EVENT -> {
                filterPagingByType(CustomContentType.TvShow)?.forEach { wrapper ->
                    (wrapper as RowWrapper)?.type?.contentType?.let { type ->
                        if (type == CustomContentType.Banner) {
                            ((wrapper).items ?: emptyList()).forEach {
                                if ((it as? BannersContentEntity)?.contentType == "TV_SHOW") {
                                    ((it as BannersContentEntity).content)?.let { entity ->
                                        if (entity.id == id) ((it as BannersContentEntity).content as? TvShow)?.purchaseInfo =
                                            purchaseInfo
                                    }
                                }
                            }
                        } else {
                            (wrapper).items?.firstOrNull { it.id == id }
                                .apply { (this as? TvShow)?.purchaseInfo = purchaseInfo }
                        }
                    }
                }
            }

            // For channels, purchaseInfo lives on the nested channel of a ChannelItem, both inside
            // banners and in plain rows.
            SseContentType.CHANNEL_PURCHASE_EVENT -> {
                filterPagingByType(CustomContentType.TvChannel)?.forEach { wrapper ->
                    (wrapper as RowWrapper)?.type?.contentType?.let { type ->
                        if (type == CustomContentType.Banner) {
                            ((wrapper).items ?: emptyList()).forEach {
                                if ((it as? BannersContentEntity)?.contentType == "TV_CHANNEL") {
                                    ((it as BannersContentEntity).content)?.let { entity ->
                                        if (entity.id == id) ((it as BannersContentEntity).content as? ChannelItem)?.channel?.purchaseInfo =
                                            purchaseInfo
                                    }
                                }
                            }
                        } else {
                            (wrapper).items?.firstOrNull { it.id == id }
                                .apply { ((this as? ChannelItem)?.channel)?.purchaseInfo = purchaseInfo }
                        }
                    }
                }
            }

            else -> {

            }
        }
    }


    /**
     * Returns at once. Each action runs in its own coroutine, so two quick actions can be
     * processed at the same time.
     */
    override fun onAction(action: Action) {
        scope.launch { OnActionCoroutine(action, this@MainScreenUseCase).run() }
    }

    /**
     * Handles brain events. Every branch except SseEvent only replaces the model or clears paging.
     * SseEvent fetches fresh data from the repository and then patches the loaded rows.
     */
    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.PreNavigationSetupEvent -> {
                // Only SelectAction changes the model. Other pre-navigation actions leave the
                // current model as it is.
                event.action.let { action ->
                    if (action is CommonAction.SelectAction) {
                        val entity = action.item
                        // When returning back, the first paging source is kept in the model so
                        // that its loaded rows can be reused. On a forward navigation the model
                        // gets no source.
                        val rowsPagingSource = if (action.isBackSetup) {
                            pagingEngine.values.firstOrNull() as? RowsPagingSource
                        } else {
                            null
                        }
                        model = provideDefaultModel().copy(action.type, entity, rowsPagingSource)
                    }
                }
            }
            is BrainEvent.PreNavigationClearingEvent -> {
                // Resets the model but keeps the loaded rows. ClearEvent below also drops the
                // paging data.
                model = provideDefaultModel()
            }

            is BrainEvent.ClearEvent -> {
                model = provideDefaultModel()
                pagingEngine.clearPaging()
            }

            is BrainEvent.DeepLinkEvent -> {
                // The model is reset before postAction runs, so the deep link starts from default
                // state.
                model = provideDefaultModel()
                (event.postAction).invoke(true)
            }
            is BrainEvent.SseEvent -> {
                // Partner products take their own path. There is no delay here, and this branch
                // returns in every case, so the generic handling below never sees them.
                if (event.sseDataDto.type == SseContentType.PARTNER_PRODUCT_PURCHASE_EVENT) {
                    // Requires mainScreenRepository to be a MainScreenRepositoryImpl. Any other
                    // implementation makes this cast throw ClassCastException. The same holds for
                    // each fetch below.
                    val singlePartnerProductWrapper =
                        (mainScreenRepository as MainScreenRepositoryImpl).partnerProductRepository.getPartnersProductById(
                            event.sseDataDto.itemId
                        )
                    // If the fetched product has no purchaseInfo, no row is changed and no refresh
                    // event is sent.
                    if ((singlePartnerProductWrapper.data as? PartnerProductItem)?.purchaseInfo == null) return
                    else {
                        // In each PartnerProduct or Banner row, the first item whose id equals the
                        // fetched product's id gets both isActive and purchaseInfo copied from the
                        // fetched product.
                        filterPagingByType(CustomContentType.PartnerProduct)?.forEach { wrapper ->
                            ((wrapper as RowWrapper)?.items)?.firstOrNull { singlePartnerProductWrapper.data != null && it.id == (singlePartnerProductWrapper.data as? PartnerProductItem)?.id }
                                ?.let { entity ->
                                    (entity as? PartnerProductItem)?.isActive =
                                        (singlePartnerProductWrapper.data as? PartnerProductItem)?.isActive
                                    (entity as? PartnerProductItem)?.purchaseInfo =
                                        (singlePartnerProductWrapper.data as? PartnerProductItem)?.purchaseInfo
                                }
                        }

                        // The fetched product data, not the row item, is sent with the refresh
                        // event.
                        refreshEvent(
                            CommonEvent.RefreshPaymentStateEvent(
                                singlePartnerProductWrapper.data,
                                null,
                                true,
                                (singlePartnerProductWrapper.data as? PartnerProductItem)?.purchaseInfo,
                            )
                        )
                    }
                    return
                }

                // Suspends for 200 ms before fetching. This holds no thread, but it delays every
                // non-partner purchase event.
                delay(200)

                // isSet marks the three bundle events. For those, rows are patched by the bundle's
                // member id lists, not by the event's item id.
                var isSet = false
                var purchaseInfo: PurchaseInfo? = null
                var entity: BaseNameEntity? = null
                when (event.sseDataDto.type) {
                    SseContentType.LIVE_EVENT_PURCHASE_EVENT -> {
                        // Fetches the single live event by the event's item id. The unsafe cast
                        // throws if the repository returns something that is not a LiveEvent or
                        // null.
                        entity =
                            ((mainScreenRepository as MainScreenRepositoryImpl).liveEventsRepository as LiveEventRepositoryImpl).getSingleLiveEvent(
                                event.sseDataDto.itemId,
                            ) as LiveEvent?
                        purchaseInfo = (entity as? LiveEvent)?.purchaseInfo
                    }
                    SseContentType.VOD_PURCHASE_EVENT -> {
                        entity =
                            ((mainScreenRepository as MainScreenRepositoryImpl).vodRepository as VodRepositoryImpl).getMovieSingleItem(
                                event.sseDataDto.itemId,
                            )
                        purchaseInfo = (entity as? Movie)?.purchaseInfo
                    }
                    SseContentType.TV_SHOW_PURCHASE_EVENT -> {
                        entity =
                            ((mainScreenRepository as MainScreenRepositoryImpl).vodRepository as VodRepositoryImpl).getTvShowSingleItem(
                                event.sseDataDto.itemId,
                            )
                        purchaseInfo = (entity as? TvShow)?.purchaseInfo
                    }
                    // Channel purchase state is read from the nested channel, matching where
                    // handleUpdateItemBySse writes it.
                    SseContentType.CHANNEL_PURCHASE_EVENT -> {
                        entity =
                            (mainScreenRepository as MainScreenRepositoryImpl).tvRepository.getChannelItemById(
                                event.sseDataDto.itemId,
                            )
                        purchaseInfo = (entity as? ChannelItem)?.channel?.purchaseInfo
                    }
                    // updateSingleBundleById gets a bundle source built from the event's item id.
                    // contentType selects the bundle kind: VodBundle here, TvShowBundle and
                    // TvBundle in the next two branches. Only its data is kept.
                    SseContentType.VOD_SET_PURCHASE_EVENT -> {
                        isSet = true
                        entity =
                            (mainScreenRepository as MainScreenRepositoryImpl).bundleRepository.updateSingleBundleById(
                                event.sseDataDto.itemId, CustomSourceType.CustomBundleType(
                                    null,
                                    CustomData(
                                        event.sseDataDto.itemId,
                                        "",
                                        contentType = CustomContentType.VodBundle,
                                        localizedTitleKey = ""
                                    ),
                                    "Home"
                                )
                            ).data
                        purchaseInfo = (entity as? BundleItem)?.purchaseInfo
                    }
                    SseContentType.TV_SHOW_SET_PURCHASE_EVENT -> {
                        isSet = true
                        entity =
                            (mainScreenRepository as MainScreenRepositoryImpl).bundleRepository.updateSingleBundleById(
                                event.sseDataDto.itemId, CustomSourceType.CustomBundleType(
                                    null,
                                    CustomData(
                                        event.sseDataDto.itemId,
                                        "",
                                        contentType = CustomContentType.TvShowBundle,
                                        localizedTitleKey = ""
                                    ),
                                    "Home"
                                )
                            ).data
                        purchaseInfo = (entity as? BundleItem)?.purchaseInfo
                    }
                    SseContentType.CHANNEL_SET_PURCHASE_EVENT -> {
                        isSet = true
                        entity =
                            (mainScreenRepository as MainScreenRepositoryImpl).bundleRepository.updateSingleBundleById(
                                event.sseDataDto.itemId, CustomSourceType.CustomBundleType(
                                    null,
                                    CustomData(
                                        event.sseDataDto.itemId,
                                        "",
                                        contentType = CustomContentType.TvBundle,
                                        localizedTitleKey = ""
                                    ),
                                    "Home"
                                )
                            ).data
                        purchaseInfo = (entity as? BundleItem)?.purchaseInfo
                    }
                    else -> {
                    }
                }

                // Covers unknown SSE types, failed or empty fetches, and entities with no purchase
                // state: nothing is changed and no event is sent.
                if (purchaseInfo == null) return

                // Single-item events reuse handleUpdateItemBySse, then send one refresh event
                // carrying the fetched entity.
                if (isSet != true) {
                    handleUpdateItemBySse(event.sseDataDto.itemId, purchaseInfo, event.sseDataDto.type)
                    refreshEvent(
                        CommonEvent.RefreshPaymentStateEvent(
                            entity,
                            null,
                            true,
                            purchaseInfo,
                        )
                    )
                } else if (isSet == true && entity is BundleItem) {
                    // For a bundle with vod ids, three steps run in order. Vod and Banner rows are
                    // collected, the bundle item in the first VodBundle row is updated, and then
                    // every vod id is applied to every collected row. The work grows as the number
                    // of ids times the number of rows. A bundle whose fetched data is not a
                    // BundleItem skips all passes and the final event.
                    if ((entity as? BundleItem)?.vodIds.isNullOrEmpty().not()) {
                        // Example: dataList [Banner, Vod, TvChannel, VodBundle] gives [Banner,
                        // Vod] here, and the bundle item is searched in the VodBundle row.
                        val allMovieItems = pagingEngine.values.firstOrNull()?.dataList?.filter {
                            if ((it as? RowWrapper)?.type?.contentType == CustomContentType.Vod || (it as? RowWrapper)?.type?.contentType == CustomContentType.Banner) {
                                return@filter true
                            }
                            return@filter false
                        }
                        (pagingEngine.values.firstOrNull()?.dataList?.firstOrNull { (it as? RowWrapper)?.type?.contentType == CustomContentType.VodBundle } as? RowWrapper)
                            ?.items?.firstOrNull { it.id == (entity as? BundleItem)?.id }
                            .apply { (this as? BundleItem)?.purchaseInfo = purchaseInfo }
                        (entity as? BundleItem)?.vodIds?.forEach { entityId ->
                            allMovieItems?.forEach { it ->
                                ((it as RowWrapper).type?.let { type ->
                                    if (type.contentType == CustomContentType.Banner) {
                                        ((it).items ?: emptyList()).forEach { innerItem ->
                                            if ((innerItem as? BannersContentEntity)?.contentType == "VOD") {
                                                (((innerItem as BannersContentEntity).content)?.let { entity ->
                                                    if (entity.id == entityId) ((innerItem as BannersContentEntity).content as? Movie)?.purchaseInfo =
                                                        purchaseInfo
                                                })
                                            }
                                        }
                                    } else {
                                        (it).items?.firstOrNull { it.id == entityId }
                                            .apply { (this as? Movie)?.purchaseInfo = purchaseInfo }
                                    }
                                })
                            }
                        }
                    }

                    // TvChannel rows and Banner rows are collected for the channel ids. The bundle
                    // item itself is updated in the first TvBundle row only.
                    if ((entity as? BundleItem)?.channelIds.isNullOrEmpty().not()) {
                        // Holds TvChannel and Banner rows despite its name. It is scoped to this
                        // block only.
                        val allMovieItems = pagingEngine.values.firstOrNull()?.dataList?.filter {
                            if ((it as? RowWrapper)?.type?.contentType == CustomContentType.TvChannel || (it as? RowWrapper)?.type?.contentType == CustomContentType.Banner) {
                                return@filter true
                            }
                            return@filter false
                        }
                        (pagingEngine.values.firstOrNull()?.dataList?.firstOrNull { (it as? RowWrapper)?.type?.contentType == CustomContentType.TvBundle } as? RowWrapper)
                            ?.items?.firstOrNull { it.id == (entity as? BundleItem)?.id }
                            .apply { (this as? BundleItem)?.purchaseInfo = purchaseInfo }
                        (entity as? BundleItem)?.channelIds?.forEach { entityId ->
                            allMovieItems?.forEach { it ->
                                ((it as RowWrapper).type?.let { type ->
                                    if (type.contentType == CustomContentType.Banner) {
                                        ((it).items ?: emptyList()).forEach { innerItem ->
                                            if ((innerItem as? BannersContentEntity)?.contentType == "TV_CHANNEL") {
                                                (((innerItem as BannersContentEntity).content)?.let { entity ->
                                                    if (entity.id == entityId) ((innerItem as BannersContentEntity).content as? ChannelItem)?.channel?.purchaseInfo =
                                                        purchaseInfo
                                                })
                                            }
                                        }
                                    } else {
                                        (it).items?.firstOrNull { it.id == entityId }
                                            .apply {
                                                // Only a ChannelItem's nested channel is updated.
                                                // Other item types that match the id are left
                                                // unchanged.
                                                if (this is ChannelItem) this.channel?.purchaseInfo = purchaseInfo
                                            }
                                    }
                                })
                            }
                        }
                    }

                    // Tv show rows are skipped only when the bundle has no tv shows but has channels or vods
                    if (((entity as? BundleItem)?.tvShowIds.isNullOrEmpty() && (((entity as? BundleItem)?.channelIds.isNullOrEmpty().not() || (entity as? BundleItem)?.vodIds.isNullOrEmpty().not()))).not()) {
                        // Example: tvShowIds empty and vodIds [5] skips this block. tvShowIds,
                        // channelIds and vodIds all empty still runs it, but then only the
                        // TvShowBundle row's bundle item is updated.
                        val allMovieItems = pagingEngine.values.firstOrNull()?.dataList?.filter {
                            if ((it as? RowWrapper)?.type?.contentType == CustomContentType.TvShow || (it as? RowWrapper)?.type?.contentType == CustomContentType.Banner) {
                                return@filter true
                            }
                            return@filter false
                        }
                        (pagingEngine.values.firstOrNull()?.dataList?.firstOrNull { (it as? RowWrapper)?.type?.contentType == CustomContentType.TvShowBundle } as? RowWrapper)
                            ?.items?.firstOrNull { it.id == (entity as? BundleItem)?.id }
                            .apply { (this as? BundleItem)?.purchaseInfo = purchaseInfo }
                        (entity as? BundleItem)?.tvShowIds?.forEach { entityId ->
                            allMovieItems?.forEach { it ->
                                ((it as RowWrapper).type?.let { type ->
                                    if (type.contentType == CustomContentType.Banner) {
                                        ((it).items ?: emptyList()).forEach { innerItem ->
                                            if ((innerItem as? BannersContentEntity)?.contentType == "TV_SHOW") {
                                                (((innerItem as BannersContentEntity).content)?.let { entity ->
                                                    if (entity.id == entityId) ((innerItem as BannersContentEntity).content as? TvShow)?.purchaseInfo =
                                                        purchaseInfo
                                                })
                                            }
                                        }
                                    } else {
                                        (it).items?.firstOrNull { it.id == entityId }
                                            .apply { (this as? TvShow)?.purchaseInfo = purchaseInfo }
                                    }
                                })
                            }
                        }
                    }

                    // One refresh event for the whole bundle, sent after all three passes have
                    // patched the rows.
                    refreshEvent(
                        CommonEvent.RefreshPaymentStateEvent(
                            entity,
                            null,
                            true,
                            purchaseInfo,
                        )
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Switches to the main dispatcher for emitRefreshEvent. The calling coroutine stays suspended
     * until the emit has run there.
     */
    suspend fun refreshEvent(event: Event) {
        withContext(dispatcherProvider.main) {
            emitRefreshEvent(this@MainScreenUseCase, event)
        }
    }

    /**
     * Uses -1 as the id when no sub item is selected. Returns true when the locked-channel check
     * is not enabled for that id.
     */
    fun isNeedClearPinValue():Boolean = !PinCodeLockedUtils.isLockedChannelEnable(model.subSelected?.id ?: -1)
    /**
     * Reads the system settings on each call, so a reset model picks up their current values. The
     * interval is bannerAutoScrollInt multiplied by 1000 as a Long, for example 5 becomes 5000L.
     */
    fun provideDefaultModel(): MainScreenModel = MainScreenModel(
        autoScrollInterval = systemProvider.bannerAutoScrollInt * 1000L,
        isAutScrollEnable = systemProvider.bannerAutoScrollEnable
    )

    /**
     * Looks only at the first paging source and returns null when there is none. Rows of the given
     * type are kept, and Banner rows are always kept too. Example: rows [Vod, Banner, TvShow]
     * filtered by Vod give [Vod, Banner]. The cast to RowWrapper throws on a non-null element of
     * another type.
     */
    fun filterPagingByType(type: CustomContentType): List<Any?>? = (pagingEngine.values.firstOrNull() as? PagingSource<*>)?.dataList?.filter {
        if ((it as RowWrapper?)?.type?.contentType == type || it?.type?.contentType == CustomContentType.Banner) {
            return@filter true
        }
        return@filter false
    }

    /** A rows source's load error goes to masterBrain through ErrorActionCoroutine. */
    val onErrorAction: (InternalErrorResult) -> Unit = { error ->
        scope.launch { ErrorActionCoroutine(this@MainScreenUseCase, error).run() }
    }
}
