/*
 * Drives a movie-night screen by keeping one MovieNightModel, replacing it in response to actions
 * and MasterBrain events, and publishing each new model with an event on a shared flow. Actions
 * run on a coroutine scope on the io dispatcher, and each emission is switched to the main
 * dispatcher first. Paging collection follows the number of flow subscribers: the first collector
 * starts collecting the paging engine's linked stream into the model, and zero subscribers cancels
 * it. submitStart checks the session, emits Start and calls requestData, which reuses a stored
 * paging source or builds one backed by movieNightRequest.
 */
package com.tordanor.android.base_core.domain.movie_night

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptions
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest

class MovieNightUseCase(
    internal val masterBrain: MasterBrain,
    internal val repository: MovieNightRepository,
    private val dispatcherProvider: DispatcherProvider,
) : BaseUseCase {

    /**
     * Pages hold MAX_ITEMS_IN_HOME_PAGE_ROW items with one thread, and requestData copies this
     * thread count into its request options.
     */
    private var pagingEngine: PagingEngine<MovieNightItem> = PagingEngine(
        pagingOptions = DefaultPagingOptions(
            pageSize = ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW,
        ),
        threads = 1,
        dispatcherProvider = dispatcherProvider
    )
    /**
     * Every coroutine this class launches, including action handling and paging collection, runs
     * in this io-backed scope.
     */
    private var scope: CoroutineScope = DefaultDomainScope(dispatcherProvider.io)
    /**
     * Readable from outside but only replaced through copies here, so a model already handed to
     * collectors is not changed afterwards.
     */
    var model: MovieNightModel = provideDefaultModel()
        private set
    /**
     * Last subscriber count seen, compared in init so that setEventsSubscribersCount runs only
     * when the count changes.
     */
    private var eventsSubscribersCount = 0

    /**
     * With no replay, a new collector gets no earlier model. When the three extra slots are full
     * the oldest value is dropped, so emit never suspends, but a slow collector can miss
     * intermediate models.
     */
    private val _eventFlow = MutableSharedFlow<MovieNightModelValue>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventFlow: SharedFlow<MovieNightModelValue> = _eventFlow

    /**
     * Stays null until the first subscriber arrives; after a cancel it keeps the inactive job,
     * which setEventsSubscribersCount treats the same as null.
     */
    private var collectPagingJob: Job? = null

    init {
        scope.launch {
            // collectLatest means only the newest count is handled. For example, 0 to 1 starts
            // paging collection and 1 to 0 cancels it.
            _eventFlow.subscriptionCount.collectLatest {
                if (eventsSubscribersCount != it) setEventsSubscribersCount(it)
            }
        }
    }

    /**
     * Request function handed to DefaultPagingRequestEngine; the switch count and search data
     * arguments are ignored.
     */
    private val movieNightRequest: suspend
        (
        key: Int,
        itemsCount: Int,
        switchCount: Int,
        data: SearchData?,
        objectType: SourceDataType,
    ) -> PagingWrapper<MovieNightItem> = { key: Int, itemsCount: Int, _: Int, _: SearchData?, objectType: SourceDataType ->
        withContext(dispatcherProvider.io) {
            val movieNightResult: DataResult<Content<MovieNightItem>> = try {
                // Only single-item sources are requested; otherwise the selected item is served on its own
                if (objectType !is CustomSourceType.SingleItemType) {
                    // Serves the model's current selectedItem as the whole content; listOfNotNull
                    // gives an empty list when nothing is selected.
                    DataResult.success(
                        Content(0, 1, true, 1, true, listOfNotNull(model.selectedItem), 1, 1)
                    )
                } else {
                    repository.getContent(objectType, key, itemsCount, false)
                }
            } catch (exception: Exception) {
                // Cancellation is passed on and is not reported to Firebase or turned into an
                // error result.
                if (exception is CancellationException) throw exception
                if (!(exception is CancellationException)) {
                    FirebaseEngineProvider.firebaseEngine?.recordException(exception)
                }
                // Any other exception becomes an error result holding its message and the
                // exception, so the status check below takes the error branch.
                exception.printStackTrace()
                DataResult.error(exception.message, null, exception)
            }
            // A success is always one page marked both start and end, so no further page is
            // requested; null data gives an empty page with totalCount 0.
            if (movieNightResult.requestStatus == RequestStatus.SUCCESS) {
                val moviesData = movieNightResult.data?.content ?: emptyList()
                SuccessPagingWrapper(
                    isStart = true,
                    isEnd = true,
                    content = moviesData,
                    page = 0,
                    totalCount = moviesData.size
                )
            } else {
                // Failures are reported to MasterBrain as an ErrorAction, and the paging layer
                // gets an error wrapper carrying the requested key.
                masterBrain.onAction(BrainAction.ErrorAction(movieNightResult))
                ErrorPagingWrapper<MovieNightItem>(key)
            }
        }
    }

    /**************************************************************************************************************************/
    /******************************************************* MovieNightAction *************************************************/
    /**************************************************************************************************************************/

    override fun onAction(action: Action) {
        // Each action is handled in its own coroutine launched in the domain scope.
        scope.launch {
            when (action) {
                is MovieNightAction.Initial -> submitStart()
                is MovieNightAction.UpdateModel -> {
                    // The current model becomes prevModel, building a chain for onBack. For
                    // example, model A plus UpdateModel gives B with prevModel A, and Back
                    // restores A.
                    model = model.copy(
                        selectedItem = action.selectedItem,
                        state = action.state,
                        prevModel = model,
                    )
                    refreshEvent(MovieNightEvent.ModelUpdated)
                }
                is MovieNightAction.Select -> {
                    // Select only swaps the item and adds no history entry, so Back does not undo
                    // a selection.
                    model = model.copy(selectedItem = action.item)
                    refreshEvent(MovieNightEvent.ModelUpdated)
                }
                MovieNightAction.Back -> onBack()
            }
        }
    }

    override suspend fun onBrainEvent(event: Event) {
        // Resets the model, paging storage and repository cache without emitting an event;
        // collectors see the reset only on the next emission.
        if (event is BrainEvent.ClearEvent) {
            model = provideDefaultModel()
            pagingEngine.clearPaging()
            repository.clearCache()
        } else if (event is BrainEvent.PreNavigationClearingEvent) {
            preSetupClearing()
        } else if (event is BrainEvent.PreNavigationSetupEvent) {
            // Only an UpdateModel setup action is applied; any other action is ignored. The new
            // model has no prevModel, so Back leaves the screen to event.from.
            with(event.action) {
                if (this is MovieNightAction.UpdateModel) {
                    pagingEngine.clearPaging()
                    model = provideDefaultModel().copy(
                        selectedItem = this.selectedItem,
                        state = this.state,
                        outsideDestination = event.from
                    )
                }
            }
        }
    }

    private fun preSetupClearing() {
        // Resets only the model; paging and the repository cache are kept, unlike ClearEvent.
        model = provideDefaultModel()
    }

    private fun provideDefaultModel(): MovieNightModel {
        // Default state: no item, a Preview of DefaultType, no history, no source, and HOME as the
        // place Back leaves to.
        return MovieNightModel(
            selectedItem = null,
            state = MovieNightState.Preview(SourceDataType.DefaultType),
            prevModel = null,
            source = null,
            outsideDestination = NavigationItems.HOME
        )
    }

    /**
     * Reads model at emission time on the main dispatcher, so an emit carries the latest model
     * even if the event was raised earlier.
     */
    internal suspend fun refreshEvent(event: Event) = withContext(dispatcherProvider.main) {
        _eventFlow.emit(MovieNightModelValue(model, event))
    }

    internal suspend fun onBack() {
        val prevModel = model.prevModel
        if (prevModel == null) {
            // A null outsideDestination falls back to HOME for both the target and the global
            // feature state.
            val privateOutsideDestination = model.outsideDestination
            // The destination receives the current type and selected item through a back
            // SelectAction so it can restore its own selection.
            masterBrain.onAction(
                BrainAction.NavigateAction(
                    from = NavigationItems.MOVIE_NIGHT,
                    to = privateOutsideDestination ?: NavigationItems.HOME,
                    globalFeatureState = privateOutsideDestination ?: NavigationItems.HOME,
                    preSetupAction = CommonAction.SelectAction(
                        type = model.state.type,
                        item = model.selectedItem,
                        isBackSetup = true
                    ),
                    coldNavigation = false,
                )
            )
        } else {
            // Steps back one model but keeps the current selection and paging source, so loaded
            // data and the chosen item survive Back.
            model = prevModel.copy(
                selectedItem = model.selectedItem,
                source = model.source
            )
            refreshEvent(MovieNightEvent.ModelUpdated)
        }
    }

    /**************************************************************************************************************************/
    /************************************************ Request data ************************************************************/
    /**************************************************************************************************************************/
    private fun requestData(type: SourceDataType, isRefresh: Boolean = false) {
        // The identity key is built from type id, request type, search string (empty when null)
        // and type, so equal types map to the same stored source.
        val options = DefaultRequestOptions(
            threads = pagingEngine.threads,
            categoryId = type.typeId,
            q = type.getSearchForType(),
            dataType = type,
            pagingRequestType = PagingRequestType.Default,
            identityKey = formDefaultPagingKey(
                type.typeId.toString(),
                PagingRequestType.Default.toString(),
                type.getSearchForType().searchString ?: "", type
            )
        )

        val storedSource: PagingSource<MovieNightItem>? = pagingEngine.pagingObjectsStorage[options.identityKey]
        // A stored source is resent unless isRefresh is set, which avoids a new repository request
        // for a type already loaded.
        if (storedSource != null && !isRefresh) {
            pagingEngine.sendObject(storedSource, scope)
        } else {
            // Invalid paging for this type is removed before a replacement source is built.
            pagingEngine.removeNotValidPaging(type)
            val requestEngine = DefaultPagingRequestEngine(
                options = options,
                request = movieNightRequest,
                additionalKeys = mutableMapOf(),
                coroutineDispatcher = Dispatchers.IO
            )
            // A non-empty global search uses a page size of 10000; every other request uses the
            // engine's row-sized page options. purposeId is the selected item's id, or null when
            // none is selected.
            val pagingSource = PagingSourceImpl(
                requestEngine,
                if (options.q.isGlobalSearch && options.q.searchString != null
                    && options.q.searchString!!.isNotEmpty()
                )
                    DefaultPagingOptions(10000)
                else
                    pagingEngine.pagingOptions,
                dataClass = MovieNightItem::class.java,
                restoreSelectedItem = null,
                purposeId = model.selectedItem?.id,
                mainDispatcher = pagingEngine.dispatcherProvider?.main ?: Dispatchers.Main,
            )
            // Stored before sending, so the next requestData for the same key takes the reuse
            // branch.
            pagingEngine.pagingObjectsStorage[options.identityKey] = pagingSource
            pagingEngine.sendObject(pagingSource, scope)
        }
    }

    /**
     * Called from the init collector whenever the subscriber count changes. A positive count makes
     * sure collection is running, and zero cancels it.
     */
    internal fun setEventsSubscribersCount(count: Int) {
        eventsSubscribersCount = count
        if (eventsSubscribersCount > 0) {
            // Collection starts only when no live collector exists, so it is not launched twice.
            // The early return keeps a live collection job from being cancelled below.
            if (collectPagingJob == null || !collectPagingJob!!.isActive) {
                collectPagingJob = scope.launch {
                    pagingEngine.linkPagingSystem().collectLatest {
                        // Each source the engine delivers replaces model.source and is announced
                        // as ModelUpdated.
                        model = model.copy(source = it)
                        refreshEvent(MovieNightEvent.ModelUpdated)
                    }
                }
            }
            return
        }
        collectPagingJob?.cancel()
    }

    internal suspend fun submitStart() {
        // Without a valid session, a NO_SESSION error goes to MasterBrain, and neither Start nor
        // any data request follows.
        if (!AppConfigProvider.config.isSessionValid) {
            masterBrain.onAction(
                BrainAction.ErrorAction(
                    DataResult.error(null, null, null, null, null, InternalErrorResult.NO_SESSION)
                )
            )
            return
        }
        // Start is emitted before data is requested, so collectors get it ahead of any
        // ModelUpdated caused by paging.
        refreshEvent(MovieNightEvent.Start)
        requestData(type = model.state.type)
    }
}
