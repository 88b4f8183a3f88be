/*
 * Holds one GlobalSearchModel behind a mutex, changes it through readModel/updateModel, and
 * publishes each visible change on eventFlow as a GlobalSearchModelValue emitted on the main
 * dispatcher. formStartEvent checks the session, loads hints, picks a starting query (the given
 * text or a media title from the repository) and then starts the autocomplete observer.
 * requestData cancels any running search, marks both buckets as loading and runs the main and
 * movie-night requests in parallel. applySearchResult writes each bucket's items only while that
 * query is still the model's searchString. Brain events clear content or all data, or apply deep
 * links.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getEmptyContent
import com.tordanor.android.base_core.domain.analyticsType
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isNoSessionError
import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_core.domain.analytics.SearchType
import com.tordanor.android.base_core.domain.content_bucket.ContentBucket
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class GlobalSearchUseCase(
    private val masterBrain: MasterBrain,
    val globalSearchRepository: GlobalSearchRepository,
    private val dispatcherProvider: DispatcherProvider,
) : BaseUseCase {

    /**
     * Read and written under modelMutex everywhere except refreshEvent, which reads it without the
     * lock when it emits.
     */
    var model: GlobalSearchModel = provideDefaultModel()
        internal set
    internal val appConfig: AppConfig = AppConfigProvider.config
    private val defaultScope = DefaultDomainScope(dispatcherProvider.io)
    /**
     * With no replay, a collector sees only events emitted after it subscribes. Three extra slots
     * with DROP_OLDEST mean a fourth pending event pushes out the oldest, so emit never suspends.
     */
    private val _eventFlow = MutableSharedFlow<GlobalSearchModelValue>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * Has no replay, so a query emitted before observeAutocompleteRequests starts collecting has
     * no subscriber and is lost. One extra slot lets emit return without waiting for the
     * collector.
     */
    private val autocompleteQueryFlow = MutableSharedFlow<String?>(extraBufferCapacity = 1)
    internal val autocompleteResultFlow = MutableSharedFlow<List<String>>(extraBufferCapacity = 1)
    /**
     * Kotlin's Mutex is not reentrant, so code that already holds it, such as the lambdas for
     * readModel/updateModel or the body of applySearchResult, must not call readModel or
     * updateModel again.
     */
    private val modelMutex: Mutex = Mutex()

    /**
     * Parent of the two requests and the two result-applying children that requestData launches,
     * so cancelling it stops all four.
     */
    private var activeSearchJob: Job? = null
    private var autocompleteObserverJob: Job? = null

    val eventFlow: SharedFlow<GlobalSearchModelValue> = _eventFlow

    override fun onAction(action: Action) {
        // Each action runs in its own coroutine on the IO scope, so two quick actions can
        // interleave at suspension points and only the mutex keeps the model consistent.
        defaultScope.launch { this@GlobalSearchUseCase.handleAction(action) }
    }

    override suspend fun onBrainEvent(event: Event) {
        SPlog.d("SEARCH_USECASE", " onBrainEvent " + event)
        when (event) {
            is BrainEvent.ClearEvent -> {
                clearData()
                // Only ClearEvent also drops the repository cache; the pre-navigation clear resets
                // state but keeps cached data.
                globalSearchRepository.clearCache()
            }
            is BrainEvent.PreNavigationClearingEvent -> clearData()
            is BrainEvent.ActivityStopEvent -> clearContent()
            is BrainEvent.ScreenOffEvent -> clearContent()
            is BrainEvent.ScreenOnEvent -> clearContent()
            is BrainEvent.DeepLinkEvent -> {
                // A search deep link sets the query, any other resets the model; either is posted
                // back with true.
                if (event.deepLink is DeepLink.Search) {
                    updateModel { it.withSearchString((event.deepLink as DeepLink.Search).query) }
                    event.postAction(true)
                } else {
                    updateModel { provideDefaultModel() }
                    event.postAction(true)
                }
            }
        }
    }

    /**
     * Unlike clearData, this keeps the autocomplete observer running. The screen gets the cleared
     * model's state, so an old result or "No results" goes with the query; the screen's state and
     * its hints stay.
     */
    internal suspend fun clearContent() {
        clearAutocompleteState()
        updateModel { provideDefaultModel().withGlobalSearchState(it.globalSearchState).withSearchHints(it.searchHints) }
        // This cancels the running search after the model reset and before the state event, so no
        // older result is applied after the screen is told about the cleared state.
        activeSearchJob?.cancel()
        refreshEvent(GlobalSearchEvent.StateChangedEvent(readModel { it.globalSearchState }))
    }

    fun requestAutocomplete(searchString: String) {
        // Returns at once and runs the check and emit later on the IO scope, so calls in quick
        // succession can reach the query flow out of order.
        defaultScope.launch {
            if (canRequestAutocomplete(searchString)) {
                onAutocompleteQueryChanged(searchString)
            }
        }
    }

    /**
     * Full reset: unlike clearContent, it stops the autocomplete observer, so autocomplete stays
     * off until formStartEvent runs again, and it emits no state event.
     */
    private suspend fun clearData() {
        autocompleteObserverJob?.cancel()
        autocompleteObserverJob = null
        clearAutocompleteState()
        updateModel { provideDefaultModel() }
        activeSearchJob?.cancel()
    }

    private fun provideDefaultModel(): GlobalSearchModel {
        return GlobalSearchModel()
    }

    private fun observeAutocompleteRequests() {
        // Cancelling first leaves a single collector after repeated formStartEvent calls.
        // collectLatest cancels the handling of a query once a newer one arrives, including the
        // null that onAutocompleteQueryChanged emits.
        autocompleteObserverJob?.cancel()
        autocompleteObserverJob = defaultScope.launch {
            autocompleteQueryFlow.collectLatest { query ->
                observeAutocompleteRequest(query)
            }
        }
    }

    internal suspend fun changeState(state: GlobalSearchDomainState) {
        updateModel { it.withGlobalSearchState(state) }
        if (state is GlobalSearchDomainState.VoiceSearch) {
            // The language is the stored voice language, or else the device locale's language, for
            // example "en". There are two separate updates, so a reader between them sees the new
            // state with the old language.
            updateModel { it.withLangCode(globalSearchRepository.getVoiceSearchLang() ?: Locale.getDefault().language) }
        }
        refreshEvent(GlobalSearchEvent.StateChangedEvent(state))
    }

    // Results of a query that is no longer the current search string are dropped
    internal suspend fun applySearchResult(searchString: String, result: DataResult<Content<BaseNameEntity>>, isMovieNight: Boolean) {
        modelMutex.withLock {
            if (searchString != model.searchString) return@withLock
            // Each bucket's loading flag is turned off on its own, so one bucket can show results
            // while the other still loads; a null data gives an empty list.
            val bucket = if (isMovieNight) ContentBucket.Secondary else ContentBucket.Main
            model = model.withSearchLoading(bucket, false)
            val searchResults = mapToSearchResults(result.data?.content ?: emptyList())
            model = model.withSearchItems(bucket, searchResults)
            refreshEvent(GlobalSearchEvent.StateChangedEvent(model.globalSearchState))
            if (result.requestStatus == RequestStatus.SUCCESS) {
                // getAllSearchItems is read at this moment, so each successful bucket result sends
                // its own page view, and the first one may count only one bucket.
                trackPageView(searchString, model.getAllSearchItems())
            } else {
                SPlog.d("SEARCH_USECASE", " !!!! Error Getting Data")
                // Reached for every non-SUCCESS status, and the called method requires that status
                // to be RequestStatus.ERROR.
                noConnectionNoSessionErrorProcessing(result)
            }
        }
    }

    private fun mapToSearchResults(list: List<BaseNameEntity>): PersistentList<BaseNameEntity> {
        return list.toPersistentList()
    }

    private fun trackPageView(searchString: String?, list: List<BaseNameEntity>) {
        if (list.isNotEmpty()) {
            // Stub-sourced items are skipped and the rest are joined with commas before the
            // trailing comma is dropped. Two kept items give "a,b", where a and b are their
            // analyticsType values, and all stubs give "". no_return_item still counts every item.
            val resultsFromSources: String =
                list.filter { it.toGlobalSearchSourceType() !is SourceDataType.StubType }.fold("") { acc, e -> acc + e.toGlobalSearchSourceType().contentType.analyticsType + "," }.dropLast(1)

            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.PageView(
                    pageType = AnalyticsScreenType.SEARCH,
                    no_return_item = list.size,
                    keyword = searchString ?: "",
                    content_type = resultsFromSources,
                )
            )
        }
    }

    private suspend fun onAutocompleteQueryChanged(searchString: String?) {
        // Example: "ab" (under three characters after trimming) on a phone emits null and clears
        // the suggestions, but on a TV box it is emitted anyway. Text equal to the model's current
        // searchString takes the same path.
        if (isValidForSearch(searchString) && searchString != readModel { it.searchString }) {
            autocompleteQueryFlow.emit(searchString)
        } else {
            if (!appConfig.isTvBox) {
                autocompleteQueryFlow.emit(null)
                clearAutocompleteState()
            } else {
                autocompleteQueryFlow.emit(searchString)
            }
        }
    }

    private suspend fun getSearchHints() {
        updateModel { it.withSearchHints(globalSearchRepository.getStoredSearchHints()) }
    }

    internal fun clearAutocompleteState() {
        // Launched rather than emitted inline so the caller never waits, which means this empty
        // list can arrive after a newer result.
        defaultScope.launch {
            autocompleteResultFlow.emit(emptyList())
        }
    }

    internal suspend fun requestData(searchString: String, isNewSearchString: Boolean = true) {
        // When isNewSearchString is false, the stored query is kept. Results then apply only if
        // the stored query already equals searchString, because applySearchResult compares against
        // it.
        if (isNewSearchString) {
            updateModel { it.withSearchString(searchString) }
        }
        activeSearchJob?.cancel()
        // The old job is cancelled before the items are cleared, so its late result cannot refill
        // the buckets after they have been flagged as loading.
        updateModel { it.clearSearchItems().withAllSearchLoading(true) }
        refreshEvent(GlobalSearchEvent.StateChangedEvent(readModel { it.globalSearchState }))

        activeSearchJob = defaultScope.launch {
            // Both requests start at once, and each result is applied by its own child as soon as
            // it completes, so the faster bucket appears first.
            val mainDeferred = async { mainDeferredSearch(searchString) }
            val movieNightDeferred = async { movieNightDeferredSearch(searchString) }

            launch { applyMainSearchResult(mainDeferred, searchString) }
            launch { applyMovieNightSearchResult(movieNightDeferred, searchString) }
        }
    }

    private suspend fun noConnectionNoSessionErrorProcessing(result: DataResult<*>) {
        // Only connection and no-session errors go to the master brain; other errors end as the
        // bucket's items from the error result.
        if (isConnectionError((result.requestStatus as RequestStatus.ERROR).internalError) ||
            isNoSessionError((result.requestStatus as RequestStatus.ERROR).internalError)
        ) {
            masterBrain.onAction(BrainAction.ErrorAction(result))
        }
    }

    internal suspend fun safeSearchRequest(function: suspend () -> DataResult<Content<BaseNameEntity>>): DataResult<Content<BaseNameEntity>> {
        return try {
            function()
        } catch (e: Exception) {
            // Rethrown first so that cancelling activeSearchJob stops the request instead of
            // turning it into an error result.
            if (e is CancellationException) throw e
            SPlog.d("SEARCH_USECASE", "Exception Getting Data E -> ${e.message}")
            // Cancellations are rethrown. Any other exception is reported to Firebase and becomes
            // an error result.
            if (e !is CancellationException) {
                FirebaseEngineProvider.firebaseEngine?.recordException(e)
            }
            e.printStackTrace()
            // The message may be null; the empty content makes applySearchResult store an empty
            // item list for the bucket.
            DataResult.error(e.message, getEmptyContent(), e)
        }
    }

    internal fun sendAnalytixEvent(struct: String?, isVoiceSearch: Boolean, searchType: SearchType? = null) {
        // An explicit searchType overrides the voice flag, and a null query is sent as an empty
        // string.
        val type = if (isVoiceSearch) SearchType.Voice else SearchType.Manual
        AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.Search(contentType = AnalyticsContentType.GlobalSearch, q = struct ?: "", searchType = searchType ?: type))
    }

    internal fun isValidForSearch(searchString: String?): Boolean {
        // Example: "  ab " trims to "ab" (2 characters) and fails, "abc" passes, and null always
        // fails.
        return searchString?.let { it.trim().length >= 3 } ?: false
    }

    internal suspend fun <T> readModel(function: (GlobalSearchModel) -> T): T {
        return modelMutex.withLock { function.invoke(model) }
    }

    internal suspend fun updateModel(function: (GlobalSearchModel) -> GlobalSearchModel): GlobalSearchModel {
        return modelMutex.withLock { model = function.invoke(model);model }
    }

    /**
     * The model is read when the event is emitted, not when the event was built, so the snapshot
     * can already include later updates.
     */
    internal suspend fun refreshEvent(event: Event) = withContext(dispatcherProvider.main) {
        _eventFlow.emit(GlobalSearchModelValue(event, model))
    }

    fun linkAutocompleteSystem(): SharedFlow<List<String>> {
        // Same flow that clearAutocompleteState writes to; it keeps no replay, so a subscriber
        // must be attached before suggestions arrive to see them.
        return autocompleteResultFlow
    }

    suspend fun formStartEvent(text: String?) {
        // Without a valid session this only reports NO_SESSION and starts nothing, not even the
        // autocomplete observer.
        if (!AppConfigProvider.config.isSessionValid) {
            masterBrain.onAction(BrainAction.ErrorAction(DataResult.error<Any>(internalError = InternalErrorResult.NO_SESSION)))
        } else {
            updateModel { it.withGlobalSearchState(GlobalSearchDomainState.MainSearch) }
            var searchString: String? = text
            getSearchHints()
            if (!isValidForSearch(searchString)) {
                searchString = globalSearchRepository.getMediaTitleForSearch()
            }

            searchString?.takeIf { isValidForSearch(it) }
                ?.also {
                    updateModel { current ->
                        val mediaTitleForSearch = globalSearchRepository.getMediaTitleForSearch()
                        // Auto-search is flagged only when a media title exists and the model had
                        // no searchString yet, which is checked before requestData stores the
                        // query.
                        current.withAutoSearch(!mediaTitleForSearch.isNullOrEmpty() && current.searchString == null)
                    }
                    sendAnalytixEvent(it, false, SearchType.Default)
                    requestData(it)
                } ?: run {
                refreshEvent(GlobalSearchEvent.StartEvent)
            }
            observeAutocompleteRequests()
        }
    }

    // A query that matches a stored hint, ends with a space or comes from voice search is not autocompleted
    private suspend fun canRequestAutocomplete(text: String): Boolean {
        val currentModel = readModel { it }
        // Exact string match, with a null hintValue compared as "".
        val containHintString = currentModel.searchHints?.any { (it.hintValue ?: "") == text } == true
        val endsWithSpace = text.endsWith(" ")
        val isVoiceSearch = currentModel.isVoiceSearch
        // The voice flag blocks a single request: it is reset here, so the next typed text
        // autocompletes again.
        if (isVoiceSearch) {
            updateModel { it.withVoiceSearch(false) }
            clearAutocompleteState()
        }
        return !containHintString && !endsWithSpace && !isVoiceSearch
    }

    suspend fun setVoiceSearchLang(lang: String) {
        // The language is persisted before the model changes, so a later changeState to
        // VoiceSearch reads the same value back.
        globalSearchRepository.setVoiceSearchLang(lang)
        updateModel { it.withLangCode(lang) }
    }

    suspend fun navigate(action: Action?, posterType: NavigationItems?) {
        // The last argument is the negation of PinCodeLockedUtils.isLockedChannelEnable for
        // subSelected, passing -1 when subSelected is null.
        masterBrain.onAction(BrainAction.NavigateAction(NavigationItems.GLOBAL_SEARCH, posterType, NavigationItems.GLOBAL_SEARCH, action, false, !PinCodeLockedUtils.isLockedChannelEnable(readModel { it.subSelected } ?: -1)))
    }
}

private const val autocompleteDebounceMs = 100L
