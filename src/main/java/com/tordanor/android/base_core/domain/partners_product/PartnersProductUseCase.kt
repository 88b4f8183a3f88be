/*
 * Runs the partner product screen. It keeps one PartnersProductModel, turns actions and brain
 * events into new copies of it, and publishes each change with an event on a shared flow. Paging
 * sources come from a PagingEngine and are collected only while the event flow has subscribers;
 * each source received is written into the model and announced as ModelUpdated. Page requests go
 * through partnersRequest, which calls the repository and reports failures to MasterBrain.
 * Purchase state is fetched again by id and written into cached paging items and the selected
 * item.
 */
package com.tordanor.android.base_core.domain.partners_product

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.systemTypePartners
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptions
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.sse.SseContentType
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Owns the model, the paging engine and a domain scope on the IO dispatcher; actions and paging
 * collection run in that scope.
 */
class PartnersProductUseCase internal constructor(
    private val repository: PartnerProductRepository,
    private val masterBrain: MasterBrain,
    private val dispatcherProvider: DispatcherProvider,
) : BaseUseCase {
    /**
     * Holds the coroutine that collects pagingEngine.linkPagingSystem(). It is null while nobody
     * subscribes to eventFlow.
     */
    private var collectPagingJob: Job? = null

    // Paging is collected only while someone listens to the event flow
    private var eventsSubscribersCount = 0
        set(value) {
            // The count is stored first, then collection starts or stops based on it.
            field = value
            if (value > 0) {
                // A rise from 1 to 2 subscribers must not start a second collector, so an active
                // job is left alone.
                if (collectPagingJob?.isActive == true) return

                // collectLatest cancels the handling of a source that is still running when a
                // newer one arrives. Only the newest source reaches the model.
                collectPagingJob = scope.launch {
                    pagingEngine.linkPagingSystem().collectLatest { source ->
                        model = model.copy(source = source)
                        refreshEvent(PartnerProductEvent.ModelUpdated)
                    }
                }
            } else {
                // Dropping to zero subscribers stops paging collection. Clearing the reference
                // lets the next subscriber launch a fresh job.
                collectPagingJob?.cancel()
                collectPagingJob = null
            }
        }
    /**
     * Shared by the domain scope and by every DefaultPagingRequestEngine built in requestData.
     */
    private val coroutineDispatcher = dispatcherProvider.io

    /**
     * Internal and replaceable. Its pagingObjectsStorage caches sources by paging key, and
     * requestData, updatePurchaseItemInPaging and ClearEvent all use it.
     */
    internal var pagingEngine: PagingEngine<PartnerProductItem> = PagingEngine(
        DefaultPagingOptions(
            ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW,
        ),
        1,
        dispatcherProvider = dispatcherProvider
    )

    /**
     * Must be declared before the init block, because the subscriber collector launched there can
     * reach the setter, which uses scope and pagingEngine.
     */
    private var scope = DefaultDomainScope(coroutineDispatcher)
    /**
     * Never mutated field by field. Every change assigns a copy, and prevModel links older copies
     * into a back stack.
     */
    var model = provideDefaultModel()
        private set

    /**
     * There is no replay. With 3 extra slots and DROP_OLDEST, emit never suspends, but a
     * subscriber that falls more than 3 events behind loses the oldest ones.
     */
    private val _eventFlow = MutableSharedFlow<PartnerProductModelValue>(
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventFlow: SharedFlow<PartnerProductModelValue> = _eventFlow

    init {
        scope.launch {
            // Mirrors subscriptionCount into eventsSubscribersCount. Example: 0→1 starts paging
            // collection, 1→2 only stores the count, and 2→0 cancels collection.
            _eventFlow.subscriptionCount.collectLatest {
                if (eventsSubscribersCount != it) {
                    eventsSubscribersCount = it
                }
            }
        }
    }

    /**
     * The paging request function. Only page, pageSize and the source type are used; userId and
     * the search object are ignored.
     */
    internal val partnersRequest: suspend (
        page: Int,
        pageSize: Int,
        userId: Int,
        paramObject: SearchData,
        requestType: SourceDataType
    ) -> PagingWrapper<PartnerProductItem> =
        { page, pageSize, _, _, type ->
            withContext(dispatcherProvider.io) {
                // The repository result, or an error result built from the caught exception,
                // becomes the receiver of the block below, so data and requestStatus refer to it.
                with(
                    try {
                        repository.getPartnersDataByRow(
                            type,
                            BaseRequestModel(page, pageSize),
                            false
                        )
                    } catch (e: Exception) {
                        // Cancellations are rethrown and not recorded to Firebase. Every other
                        // exception becomes an error DataResult.
                        if (e is CancellationException) throw e
                        if (e !is CancellationException) {
                            FirebaseEngineProvider.firebaseEngine?.recordException(e)
                        }
                        e.printStackTrace()
                        // An error result built here has no SUCCESS status, so it reaches the else
                        // branch below and is also sent to MasterBrain.
                        DataResult.error(
                            e.message,
                            null,
                            e
                        )
                    }
                ) {
                    // A null data object under SUCCESS still gives a wrapper. Example: data null
                    // gives first=false, last=true, an empty list, number 0 and total 0.
                    val modelToSend = data
                    when (requestStatus) {
                        RequestStatus.SUCCESS -> {

                            SuccessPagingWrapper(
                                modelToSend?.first ?: false,
                                modelToSend?.last ?: true,
                                modelToSend?.content ?: emptyList(),
                                modelToSend?.number ?: 0,
                                modelToSend?.totalElements ?: 0,
                            )
                        }

                        else -> {
                            // Any status other than SUCCESS is handed to MasterBrain as an
                            // ErrorAction together with the whole result. The error wrapper keeps
                            // the requested page number.
                            masterBrain.onAction(BrainAction.ErrorAction(this))
                            ErrorPagingWrapper(page = page)
                        }
                    }
                }
            }
        }

    /**
     * Pops one level of the prevModel chain. At the root it leaves the screen instead.
     */
    internal suspend fun onBack() {
        if (model.prevModel == null) {
            // With no history, the user is sent to outsideDestination, or HOME if that is null.
            // The SelectAction carries the current type and selected item to that screen.
            masterBrain.onAction(
                BrainAction.NavigateAction(
                    NavigationItems.PARTNER_PRODUCT,
                    model.outsideDestination ?: NavigationItems.HOME,
                    model.outsideDestination ?: NavigationItems.HOME,
                    CommonAction.SelectAction(
                        model.state.type,
                        model.selectedItem,
                        true
                    ),
                    false
                )
            )
            return
        } else {
            // Goes back to the previous state but keeps the current selection and loaded source,
            // so the list is not reloaded.
            model = model.prevModel!!.copy(selectedItem = model.selectedItem, source = model.source)
            refreshEvent(PartnerProductEvent.ModelUpdated)
        }
    }

    /**
     * Resets only the model. Unlike ClearEvent, the paging cache and the repository cache stay as
     * they are.
     */
    private fun preSetupClearing() {
        model = provideDefaultModel()
    }

    /**
     * The starting state: a list of the systemTypePartners custom type, with no selection, no
     * source and no history, and HOME as the outside destination.
     */
    private fun provideDefaultModel(): PartnersProductModel {
        val defaultSourceType = CustomSourceType.CustomDataType(
            systemTypePartners,
            ""
        )

        return PartnersProductModel(
            selectedItem = null,
            state = PartnersProductState.List(defaultSourceType),
            source = null,
            prevModel = null,
            outsideDestination = NavigationItems.HOME
        )

    }

    /**
     * Pairs the model as it is at emit time with the event, and emits on the main dispatcher.
     */
    internal suspend fun refreshEvent(action: Event) {
        withContext(dispatcherProvider.main) { _eventFlow.emit(PartnerProductModelValue(model, action)) }
    }

    /**
     * Reuses or builds the paging source for dataType and hands it to the engine to send. Sources
     * are cached in pagingObjectsStorage under the key built below.
     */
    private fun requestData(
        dataType: SourceDataType,
        canCleanSingleData: Boolean
    ) {
        val scope = scope
        val engine = pagingEngine
        val request = partnersRequest
        val typeId = dataType.typeId
        val paramObject = dataType.getSearchForType()
        val requestType = PagingRequestType.Default
        // The selected item's id is read now, before the source is built, so that the source can
        // position around it.
        val orientationId = model.selectedItem?.id

        val coroutineDispatcher = coroutineDispatcher
        val defaultKey = formDefaultPagingKey(
            typeId.toString(),
            requestType.toString(),
            paramObject.searchString ?: "",
            dataType
        )

        // Example: submitStart with no prevModel passes true and always rebuilds. With history it
        // passes false, and a cached source for the same key is sent again as it is.
        val paging = engine.pagingObjectsStorage[defaultKey]
        if (paging != null && !canCleanSingleData) {
            // previous request is valid
            engine.sendObject(paging, scope)
            return
        }

        // previous request is not valid or not exists
        engine.removeNotValidPaging(dataType)
        val threads = engine.threads
        val coroutineOptions = DefaultRequestOptions(
            threads,
            typeId,
            paramObject,
            dataType,
            requestType,
            defaultKey
        )
        val newPagingWrapperRequest = DefaultPagingRequestEngine<PartnerProductItem>(
            coroutineOptions,
            request,
            mutableMapOf(),
            coroutineDispatcher
        )
        // A global search with a non-empty search string gets its own paging options instead of
        // the engine defaults.
        val options = if (paramObject.isGlobalSearch && !paramObject.searchString.isNullOrEmpty()) {
            DefaultPagingOptions(10_000)
        } else engine.pagingOptions

        // The selected item's id is passed as purposeId, so the new source can position
        // around it.
        val newPaging = PagingSourceImpl(
            requestEngine = newPagingWrapperRequest,
            pagingOptions = options,
            dataClass = PartnerProductItem::class.java,
            purposePosition = null,
            restoreSelectedItem = null,
            purposeId = orientationId,
            mainDispatcher = engine.dispatcherProvider?.main ?: Dispatchers.Main
        )
        // Stored before sending, so later requests with the same key find this source.
        engine.pagingObjectsStorage[defaultKey] = newPaging
        engine.sendObject(newPaging, scope)
    }

    /**
     * Each action is handled inside a coroutine launched on the domain scope; onAction itself
     * returns at once.
     */
    override fun onAction(action: Action) {
        scope.launch {
            when (action) {
                is PartnerProductAction.Initial -> submitStart()

                is PartnerProductAction.SelectItem -> {
                    // Selecting the already selected id does nothing. Example: selected id 7 and
                    // SelectItem id 7 emit no events.
                    if (model.selectedItem != null && action.item.id == model.selectedItem!!.id) return@launch

                    // The item is the same object that becomes model.selectedItem, so writing its
                    // purchaseInfo below also updates the model. A failed lookup sets it to null.
                    model = model.copy(selectedItem = action.item)
                    val pureItem = repository.getPartnersProductById(action.item.id).data
                    action.item.purchaseInfo = pureItem?.purchaseInfo
                    refreshEvent(PartnerProductEvent.ModelUpdated)
                    // ModelUpdated is emitted first, then the payment refresh marked as an item
                    // refresh.
                    refreshEvent(
                        CommonEvent.RefreshPaymentStateEvent(
                            item = action.item,
                            successAction = null,
                            isSseEvent = false,
                            purchaseInfo = pureItem?.purchaseInfo,
                            isItemRefresh = true
                        )
                    )
                }

                is PartnerProductAction.UpdateModel -> {
                    // The lookup runs only when a selected item is given. The current model
                    // becomes prevModel, which is the level onBack later pops.
                    val pureItem = action.selectedItem?.run { repository.getPartnersProductById(this.id) }
                    action.selectedItem?.purchaseInfo = pureItem?.data?.purchaseInfo
                    model = model.copy(selectedItem = action.selectedItem, state = action.state, prevModel = model)
                    refreshEvent(PartnerProductEvent.ModelUpdated)
                }

                is CommonAction.CheckPaymentStateAction -> {
                    // An action without a partner product item is ignored.
                    val item = action.partnerProductItem ?: return@launch
                    val partnersProductById = repository.getPartnersProductById(item.id)
                    // If the lookup returns no data, the event reuses the item's existing
                    // purchaseInfo and carries no shopping cart token.
                    if (partnersProductById.data == null) {
                        refreshEvent(
                            CommonEvent.RefreshPaymentStateEvent(
                                item = item,
                                successAction = action.successAction,
                                purchaseInfo = item.purchaseInfo
                            )
                        )
                        return@launch
                    }
                    // Cached paging items and the selection are updated only when the backend
                    // returns purchaseInfo. The event below is emitted either way.
                    partnersProductById.data.purchaseInfo?.let {
                        this@PartnersProductUseCase.updatePurchaseItemInPaging(
                            purchaseInfo = it,
                            active = partnersProductById.data.isActive == true,
                            itemId = partnersProductById.data.id
                        )
                    }

                    refreshEvent(
                        CommonEvent.RefreshPaymentStateEvent(
                            item = partnersProductById.data,
                            successAction = action.successAction,
                            purchaseInfo = partnersProductById.data.purchaseInfo,
                            shoppingCartToken = AppConfigProvider.config.getShoppingCartToken()
                        )
                    )
                }

                PartnerProductAction.Back -> onBack()
            }
        }
    }

    /**
     * Brain events are handled inline in the caller's coroutine, unlike actions.
     */
    override suspend fun onBrainEvent(event: Event) {
        // A full reset: the model, the repository cache and every cached paging source.
        if (event is BrainEvent.ClearEvent) {
            model = provideDefaultModel()
            repository.clearCache()
            pagingEngine.clearPaging()
        } else if (event is BrainEvent.DeepLinkEvent) {
            when (val deepLink = event.deepLink) {
                is DeepLink.ContentItem -> {
                    // A content deep link is accepted only when the partners program is enabled
                    // and the item is found. postAction reports whether it was accepted.
                    if (AppConfigProvider.config.isPartnersProgramEnabled) {
                        val pureItem = repository.getPartnersProductById(deepLink.id)
                        if (pureItem.data == null) {
                            event.postAction(false)
                            return
                        }
                        val defaultModel = provideDefaultModel()
                        // Opens the item in Preview state for the default type, with no history.
                        model = defaultModel.copy(
                            selectedItem = pureItem.data,
                            state = PartnersProductState.Preview(defaultModel.state.type)
                        )
                        event.postAction(true)
                    } else {
                        event.postAction(false)
                    }
                }

                is DeepLink.Shelf -> {
                    // A shelf deep link opens the default partner list only if the repository
                    // reports its type as enabled.
                    val isTypeEnable = repository.isTypeEnable(deepLink.type)
                    if (isTypeEnable) {
                        model = provideDefaultModel().copy(
                            selectedItem = null,
                            state = PartnersProductState.List(CustomSourceType.CustomDataType(systemTypePartners, ""))
                        )
                        event.postAction(true)
                    } else {
                        event.postAction(false)
                    }
                }

                else -> {
                    // Other deep links are accepted without changing the model.
                    event.postAction(true)
                }
            }
        } else if (event is BrainEvent.PreNavigationClearingEvent) {
            preSetupClearing()
        } else if (event is BrainEvent.SseEvent) {
            // Only partner product purchase SSE events are handled. A missing item or missing
            // purchaseInfo ends handling with no update and no event.
            if (event.sseDataDto.type == SseContentType.PARTNER_PRODUCT_PURCHASE_EVENT) {
                val id = event.sseDataDto.itemId
                val fromBackend = repository.getPartnersProductById(id).data ?: return

                val purchaseInfo = fromBackend.purchaseInfo ?: return
                updatePurchaseItemInPaging(
                    purchaseInfo = purchaseInfo,
                    active = fromBackend.isActive == true,
                    itemId = fromBackend.id
                )

                refreshEvent(
                    CommonEvent.RefreshPaymentStateEvent(
                        item = fromBackend,
                        successAction = null,
                        isSseEvent = true,
                        purchaseInfo = fromBackend.purchaseInfo
                    )
                )
            }
        } else if (event is BrainEvent.PreNavigationSetupEvent) {
            val action = event.action
            // Only UpdateModel actions prepare the model. It starts with no prevModel, and
            // outsideDestination is set to event.from, so onBack from this state returns to
            // event.from.
            if (action is PartnerProductAction.UpdateModel) {
                model = provideDefaultModel().copy(
                    selectedItem = action.selectedItem,
                    state = action.state,
                    outsideDestination = event.from
                )
            }
        }
    }

    /**
     * Starts the screen. Without a valid session it only reports NO_SESSION to MasterBrain.
     */
    internal suspend fun submitStart() {
        if (!AppConfigProvider.config.isSessionValid) {
            masterBrain.onAction(
                BrainAction.ErrorAction(DataResult.error<Any>(internalErrorResult = InternalErrorResult.NO_SESSION))
            )
        } else {
            // Refreshes the selected item's purchaseInfo in place. A failed lookup sets it to
            // null.
            model.selectedItem?.run {
                val partnersProductById = repository.getPartnersProductById(this.id)
                this.purchaseInfo = partnersProductById.data?.purchaseInfo
            }

            refreshEvent(PartnerProductEvent.Start)

            // Data is requested only when the model has no source yet. The second argument is true
            // only when there is no history, which forces a new source.
            if (model.source == null) {
                requestData(model.state.type, model.prevModel == null)
            }
        }
    }

    /**
     * Changes items in place and emits nothing; callers emit afterwards. In every cached source,
     * the first item with a matching id is updated. Example: id 42 present in two sources updates
     * both.
     */
    internal fun updatePurchaseItemInPaging(purchaseInfo: PurchaseInfo, active: Boolean, itemId: Int) {
        pagingEngine.pagingObjectsStorage.values.forEach { source ->
            source.dataList.firstOrNull { it?.id == itemId }?.apply {
                this.isActive = active
                this.purchaseInfo = purchaseInfo
            }
        }
        // The selected item may be a different object from the paging items, so it is updated
        // separately.
        model.selectedItem?.let {
            if (it.id == itemId) {
                it.isActive = active
                it.purchaseInfo = purchaseInfo
            }
        }
    }
}
