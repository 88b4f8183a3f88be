/*
 * Drives the movies section by turning screen actions and app-wide brain events into model
 * changes, navigation requests, paging loads and events for the screens. MovieAction values arrive
 * through onAction, which runs on the IO dispatcher. Deep links, setup and clearing steps and
 * server-sent purchase events arrive through onBrainEvent. Both paths update the shared
 * MoviesModel (global state, navigation stack, selected movie, trailer flag) and then usually call
 * formStartEvent, which emits a StartEvent and, after a short delay, starts row or list paging
 * through initSelectedItem. Paged sources stay in pagingEngine.pagingObjectsStorage under string
 * keys, so later purchase, watched and favorite updates patch the loaded items in place, while
 * player media objects are built by formTordanorMediaObjectInternal.
 */
package com.tordanor.android.vod_core.movies

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DeepAction
import com.tordanor.android.base_core.domain.DeepContentType
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.generateMovieBundleCustomType
import com.tordanor.android.base_core.domain.getCategoryFromTypeMovie
import com.tordanor.android.base_core.domain.getDataSourceNameForMovie
import com.tordanor.android.base_core.domain.getDefaultVodStyle
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.getRouteOpenFrom
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.systemTypeMoviesFeatured
import com.tordanor.android.base_core.domain.systemTypeRecommendedMovies
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.isContentPaid
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObjectResolver
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptions
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.dataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest
import com.tordanor.android.base_core.paging.row_paging.updateBundleItem
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseContentType
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.VodRepository
import com.tordanor.android.vod_core.formSubCategoryTypes
import com.tordanor.android.vod_core.movies.entity.MovieEvent

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.channels.BufferOverflow

// The movie a single-item state holds
private fun GlobalMoviesModelState.getMovieAtState(): Movie? = (type as? CustomSourceType.SingleItemType)?.item as? Movie

/**
 * Holds the movies section's state for its lifetime. The repository passed in must be a
 * VodRepositoryImpl, because most methods cast it, and any other implementation fails with a
 * ClassCastException at the first such call.
 */
class MoviesUseCase(
    val repository: VodRepository,
    val masterBrain: MasterBrain,
    val mediaObjectHelper: MediaObjectHelper,
    val dispatcherProvider: DispatcherProvider
) : BaseUseCase {
    /**
     * Update helper of the last media object built with isNeedSetOnUpdateHelper. It is held
     * weakly, so get() returns null once nothing else keeps the helper, and the id checks against
     * it in the purchase and favorite handlers then never match.
     */
    var mediaObjectUpdateHelper: WeakReference<TordanorMediaItemUpdateHelper>? = null
    /**
     * Launched work and request engines use this IO dispatcher; refreshEvent moves only the
     * emission itself to the main dispatcher.
     */
    val coroutineDispatcher: CoroutineDispatcher = dispatcherProvider.io

    val defaultScope = DefaultDomainScope(coroutineDispatcher)
    val model = MoviesModel()

    /**
     * Shared paging engine. Sources are stored in its pagingObjectsStorage under keys from
     * formDefaultPagingKey or formRowsPagingKeyValue, and its threads value is reused by both
     * request option builders below.
     */
    val pagingEngine = PagingEngine<BaseIdEntity>(DefaultPagingOptions(isWithPlaceHolders = true), 4, dispatcherProvider)
    /**
     * Row loader for requestRowsData. The first lambda hands a page and its pages to
     * DataRequestPage, and the second hands a type and size to DataRequestRows together with this
     * use case; coroutineDispatcher is passed along to formRowsRequest.
     */
    val dataRequest =
        formRowsRequest(
            { page, _, pages, _ -> DataRequestPage(page, pages).invokeSuspend() },
            { type, size -> DataRequestRows(this).invokeSuspend(type, size) },
            coroutineDispatcher
        )
    /**
     * Fetches one page of movies for a type. Deep links to one movie build a Mixed CustomDataType
     * whose customData id is the movie id, so such a type yields a one-item page from the
     * single-item request; every other type pages the repository normally with the given page and
     * size.
     */
    val movieRequest: suspend (SourceDataType, Int, Int) -> DataResult<Content<Movie>> = { type, page, size ->
        val vodRepository = repository as VodRepositoryImpl
        // a single-item shelf is served straight from the item request
        if (type is CustomSourceType.CustomDataType && type.customData.contentType == CustomContentType.Mixed) {
            // A null movie gives an empty page rather than an error, because formSingleItemSource
            // drops nulls.
            formSingleItemSource(vodRepository.getMovieSingleItem(type.customData.id))
        } else {
            vodRepository.getMovieContent(page, size, type) as DataResult<Content<Movie>>
        }
    }

    /**
     * No replay and room for three buffered events. tryEmit never suspends, a slow collector loses
     * the oldest event once three are pending, and events emitted while nobody collects are
     * dropped.
     */
    val _eventFlow = MutableSharedFlow<BaseEvent>(0, 3, BufferOverflow.DROP_OLDEST)
    val eventFlow = _eventFlow

    /**
     * Function reference handed to initSelectedItem by restoreSelectedItem; it is built once, so
     * every call passes the same reference.
     */
    val restoreSelectedItemLambda = ::restoreSelectedItem

    /**
     * The resolver is registered once per use case. Both lambdas read the model at call time, so
     * they follow whatever global state and selection are current when the helper asks, not those
     * at construction.
     */
    init {
        // The player's movie or trailer is built here, as refreshTordanorMediaObject builds it.
        mediaObjectHelper.registerResolver(TordanorMediaObjectResolver.MovieMediaObjectResolver({ movie, isTrailer ->
            formTordanorMediaObjectInternal(
                movie, isTrailer, false,
                formDefaultPagingKey(
                    categoryId = model.getMovieGlobalState().type.typeId.toString(),
                    requestType = PagingRequestType.Movie.toString(),
                    q = model.getMovieGlobalState().type.getSearchForType().searchString.toString(),
                    dataType = model.getMovieGlobalState().type
                ),
                true, true
            )
        }) {
            // Resume position: the movie of a single-item state comes first, then the selected
            // movie. It is 0 when neither has a position, for example after clearValuesBeforeSetup
            // nulls the selection and the state is not a single-item one.
            model.getMovieGlobalState().getMovieAtState()?.latestPosition
                ?: model.selectedMovie?.latestPosition
                ?: 0
        })
    }

    /**
     * Records a position on the movie and mirrors it everywhere it is kept: every cached content
     * list in movieCache, the featured carousels and, when the position is non-null, the server's
     * continue-watching list. Passing null clears the local position but sends nothing to the
     * server.
     */
    internal suspend fun doSaveMoviePlayingPosition(latestPosition: Long?, videoDuration: Long?, movie: Movie) {
        movie.latestPosition = latestPosition
        movie.videoDuration = videoDuration
        // watched_date is the current wall-clock time in milliseconds, and it is copied into the
        // caches below with the rest.
        movie.watched_date = System.currentTimeMillis()
        val vodRepository = repository as VodRepositoryImpl
        // keep cached copies of the movie in sync with the saved position
        for (cache in vodRepository.movieCache.values) {
            for (content in cache.values) {
                // Only the first copy with this id in each content list is updated. The watched
                // flag copied here is whatever the caller set on the movie before this call.
                val cachedMovie = content.content?.firstOrNull { movie.id == it.id }
                cachedMovie?.latestPosition = movie.latestPosition
                cachedMovie?.videoDuration = movie.videoDuration
                cachedMovie?.watched = movie.watched
                cachedMovie?.watched_date = movie.watched_date
            }
        }
        vodRepository.featuredCarouselsRepositoryImpl.updateWatchedData(movie.id, movie.watched, movie.latestPosition)
        val position = movie.latestPosition
        // The position is narrowed to Int for the API call.
        if (position != null) {
            vodRepository.netDataSource.api.addContinueWatchingMovie(movie.id, position.toInt())
        }
    }

    /**
     * Wraps at most one movie as a complete single page. A null movie yields the same page with an
     * empty list, so callers see success either way.
     */
    private fun formSingleItemSource(movie: Movie?): DataResult<Content<Movie>> {
        return DataResult.success(Content(0, 1, true, 1, true, listOfNotNull(movie), 1, 1))
    }

    /**
     * Resets the selection, trailer flag and trailer position, empties the navigation stack and
     * returns to the Main state with the default type. Paging sources are kept, unlike in
     * ClearEvent, so cached lists survive a setup.
     */
    fun clearValuesBeforeSetup() {
        model.clearMovieStateStack()
        model.setIsTrailerActive(false)
        model.selectedMovie = null
        model.setTrailerPosirion(0L)
        // getDefaultType reads the config flags on each call, so a changed config takes effect at
        // the next setup.
        model.setGlobalMovieState(GlobalMoviesModelState.Main(false, false, null, getDefaultType()))
    }

    /**
     * Applies a new global state and selection, then adjusts the navigation stack. A given stack
     * item is pushed. Without one, the last item is popped when alwaysRestoreFromSavedState is
     * false; when it is true, the last item is popped only if it equals the new state's navItem.
     * Every caller in this file passes false, so a null item always pops.
     */
    fun doUpdateModel(
        movie: Movie?, newGlobalMovieStackItem: NavigationItems?, state: GlobalMoviesModelState,
        isTrailerActive: Boolean, alwaysRestoreFromSavedState: Boolean
    ) {
        model.setIsTrailerActive(isTrailerActive)
        model.setGlobalMovieState(state)
        if (movie != null) {
            model.selectedMovie =
                (repository as VodRepositoryImpl).dbDataSource.refreshMovieFromDB(movie)
        } else {
            model.selectedMovie = null
        }
        if (newGlobalMovieStackItem != null) model.addPreviousGlobalVodState(
            newGlobalMovieStackItem
        )
        else if (!alwaysRestoreFromSavedState) model.removeStateLastFromStack()
        else if (model.getPreviousGlobalVodState() == model.getMovieGlobalState().navItem) {
            // Example: with stack HOME, MOVIES and a new state whose navItem is MOVIES, MOVIES is
            // popped; with any other navItem the stack stays as it is.
            model.removeStateLastFromStack()
        }
    }

    /**
     * Builds the player object for a movie or its trailer, or returns null for a null movie. With
     * force set, the helper's last playing object is returned as it is when it is a VOD object
     * with the same id, so a running playback is not rebuilt. Otherwise a fresh update helper and
     * object are made, and isNeedSetOnUpdateHelper decides whether the helper is attached to the
     * object and remembered in mediaObjectUpdateHelper.
     */
    fun formTordanorMediaObjectInternal(
        movie: Movie?,
        isTrailer: Boolean,
        force: Boolean,
        movieRequestKey: String?,
        isNeedSetOnUpdateHelper: Boolean,
        canSubscribeToBundlesUpdate: Boolean
    ): TordanorMediaObject? {
        val lastPlayerObject = mediaObjectHelper.getLastPlayingObject()
        if (force && lastPlayerObject != null && movie != null && lastPlayerObject.mediaAnalyticId == movie.id &&
            lastPlayerObject.mediaStatisticsType == MediaStatisticsType.VOD)
            return lastPlayerObject
        if (movie != null) {
            val updateHelper = TordanorMediaItemUpdateHelper(movie.id, dispatcherProvider)
            // openFrom and contentOpenFrom below both come from the current global state, so the
            // state must be set before the object is built.
            val openFrom = getRouteOpenFrom(model.getMovieGlobalState().type, needSuffixForMoreLikeThis = model.getIsMoreLikeThis())
            // Analytics tags. Every value is a nullable string, and when they become metadata,
            // nulls turn into empty strings.
            val analyticsNameTags =
                mapOf(
                    "title" to movie.name,
                    "directors" to movie.directors,
                    "stars" to movie.stars,
                    "contentOpenFrom" to model.getMovieGlobalState().type.defaultName,
                    "total_duration" to movie.length,
                    "bundles_info" to (repository as VodRepositoryImpl).bundleRepository.getAllPurchasedBundlesNames(),
                    "analyticsIsPaid" to isContentPaid(movie.free, movie.purchaseInfo).toString(),
                    "fullContentOpenFrom" to openFrom,
                    "isTrailer" to isTrailer.toString(),
                )
            // Only objects built with this flag replace the remembered helper; others leave the
            // previous one in place.
            if (isNeedSetOnUpdateHelper)
                mediaObjectUpdateHelper = WeakReference(updateHelper)

            // A trailer is never marked as paid content; a feature is paid when isContentAvailable
            // is false for its free flag and purchase info. Trailers resume from the model's
            // trailer position and features from the movie's own position, each 0 when null, and
            // the storage key is empty when no request key is given.
            val media =
                TordanorMediaObject(
                    updateHelper = if (isNeedSetOnUpdateHelper) updateHelper else null,
                    isPaidContent = if (isTrailer) false else !isContentAvailable(movie.free, movie.purchaseInfo),
                    isBlocked = movie.isBlockedByAcl,
                    isLockedByDefault = movie.isLocked,
                    contentTitle = movie.name,
                    contentOpenFrom = getDataSourceNameForMovie(
                        type = model.getMovieGlobalState().type,
                        categoryName = model.getMovieGlobalState().type.defaultName
                    ),
                    mediaAnalyticId = movie.id,
                    mediaStatisticsType = MediaStatisticsType.VOD,
                    posterUrl = movie.img ?: "",
                    posterLandscapeUrl = movie.imageHorizontalUrl ?: "",
                    streamType = StreamType.Vod,
                    latestPosition = if (isTrailer) model.trailerPosition
                        ?: 0L else movie.latestPosition ?: 0L,
                    isTrailer = isTrailer,
                    subName = "",
                    contentDescription = movie.description,
                    storageKey = movieRequestKey ?: "",
                    metadata = analyticsNameTags.mapValues { it.value.orEmpty() },
                    initialFavorite = movie.isFavorite,
                    dataController = mediaObjectDataController,
                    isAutoSelect = canSubscribeToBundlesUpdate,
                    partnerAppData = movie.partnerAppData,
                    externalId = movie.externalId ?: "",
                    dispatcherProvider = dispatcherProvider
                )
            return media
        }
        return null
    }

    /**
     * Handles a screen action off the caller's thread by launching on defaultScope with the IO
     * dispatcher. Callers therefore return at once, and separate actions may finish out of order.
     */
    override fun onAction(action: Action) {
        defaultScope.launch(coroutineDispatcher) {
            // A movie's favorite click is saved; anything else other than a MovieAction is ignored.
            if (action is CommonAction.UpdateFavoriteStateAction) (action.item as? Movie)?.let { updateFavoriteStateActionWithId(it.id, action.newValue, it) }
            // From here on only movie actions go on; the new name shadows the parameter with its
            // narrowed type.
            val action = action as? MovieAction ?: return@launch
            when (action) {
                is MovieAction.InitialAction -> formStartEvent()

                is MovieAction.SelectMovieAction -> {
                    model.setIsMoreLikeThis(action.isMoreLikeThis)
                    // isMoreLikeThis is stored first, so any media object built afterwards for the
                    // new selection reads the new value through getRouteOpenFrom.
                    ChangedSelectedMovieAction(action.movie, this@MoviesUseCase, model.selectedMovie, action.isRequestUrlEnable)
                        .invokeSuspend()
                }

                // Back goes to the state of the previous stack item; with none left, the section is
                // left towards HOME.
                is MovieAction.OnBackAction -> {
                    val current = model.getMovieGlobalState()
                    val from = model.getPreviousGlobalVodState() ?: NavigationItems.HOME
                    // getStateByNavAndDataType maps the previous stack item back to a movies state
                    // for the current type. Null means that item has no movies state, so
                    // navigation leaves the section. Example: with an empty stack, from is HOME,
                    // and when no movies state answers HOME, onExternalBackLogic navigates there.
                    val previous = model.getStateByNavAndDataType(from, current.type, current.navItem)
                    if (previous != null) onInternalBackLogic(previous, action.movie)
                    else onExternalBackLogic(current, from)
                }

                is MovieAction.UpdateScreenState -> {
                    // Switches screen inside the section. For a known state, the current navItem
                    // is pushed so back can return, and the new screen starts; an unknown screen
                    // state is ignored without any change.
                    val current = model.getMovieGlobalState()
                    model.getStateByNavAndDataType(action.newScreenState, current.type, current.navItem)?.let {
                        model.setGlobalMovieState(it)
                        model.addPreviousGlobalVodState(current.navItem)
                        formStartEvent()
                    }
                }

                // As on TV shows: the page opens through navigation from the old state's navItem,
                // or, without navigation, starts in place.
                is MovieAction.UpdateModelState -> {
                    // The state before the update is kept so its navItem can be compared after
                    // doUpdateModel replaces it.
                    val previous = model.getMovieGlobalState()
                    doUpdateModel(
                        action.movie,
                        action.newGlobalMovieStackItem,
                        action.state,
                        action.isTrailerActive,
                        false
                    )
                    if (action.isNeedNavigate) navigate(null, previous.navItem, model.getMovieGlobalState().navItem)
                    // A page of the section's own route keeps its screen, which the navigation does
                    // not make anew, so it starts in place as well.
                    if (!action.isNeedNavigate || previous.navItem.internalIdentifier == model.getMovieGlobalState().navItem.internalIdentifier) formStartEvent()
                }
            }
        }
    }

    /**
     * Reacts to app-wide events from the master brain. Setup and clearing events reset the
     * section, and deep links build the state to open and report through postAction whether they
     * could. Of the SSE events, only VOD and bundle purchase events are handled; they patch loaded
     * items and media objects.
     */
    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.PreNavigationSetupEvent -> {
                clearValuesBeforeSetup()
                // A push for a movie opens its page, as a link to its details does.
                (event.action as? CommonAction.ExternalAction)?.pushDirection?.let {
                    val link = DeepLink.ContentItem(DeepContentType.Movie, it.channelId, action = DeepAction.Details)
                    // The nested deep-link event posts to a no-op callback, so whether the pushed
                    // movie was found is not reported from here.
                    onBrainEvent(BrainEvent.DeepLinkEvent(link, {}, event.from ?: NavigationItems.HOME, true))
                }
                if (event.action is MovieAction.UpdateModelState) {
                    val state = (event.action as MovieAction.UpdateModelState)
                    // Entering the player drops the helper's last VOD object before the model
                    // changes.
                    if (state.state is GlobalMoviesModelState.Player) mediaObjectHelper.clearLastByType(
                        MediaStatisticsType.VOD
                    )
                    doUpdateModel(
                        movie = state.movie,
                        newGlobalMovieStackItem = state.newGlobalMovieStackItem,
                        state = state.state,
                        isTrailerActive = state.isTrailerActive,
                        alwaysRestoreFromSavedState = false
                    )
                }
            }
            is BrainEvent.PreNavigationClearingEvent -> {
                // A forced navigation restarts loading at once for the default Main state set just
                // above.
                clearValuesBeforeSetup()
                if (event.isForceNavigation) {
                    formStartEvent()
                }
            }
            is BrainEvent.ClearEvent -> {
                // Full reset: like clearValuesBeforeSetup, but it also drops every paging source,
                // and the global state and its type are left as they are.
                model.clearMovieStateStack()
                pagingEngine.clearPaging()
                model.setIsTrailerActive(false)
                model.selectedMovie = null
                model.setTrailerPosirion(0L)
            }
            is BrainEvent.DeepLinkEvent -> {
                when (event.deepLink) {
                    is DeepLink.Shelf -> {
                        val shelf = event.deepLink as DeepLink.Shelf
                        // getTypeIfValid decides whether the shelf type is usable; an unknown one
                        // fails the link with postAction(false) and leaves the model untouched.
                        val type = (repository as VodRepositoryImpl).getTypeIfValid(shelf.type)
                        if (type != null) {
                            clearValuesBeforeSetup()
                            val state = GlobalMoviesModelState.List(type, type.defaultName, "")
                            doUpdateModel(null, event.from, state, false, false)
                            event.postAction(true)
                        } else {
                            event.postAction(false)
                        }
                    }
                    is DeepLink.ContentItem -> {
                        val deepLink = event.deepLink as DeepLink.ContentItem
                        // Any exception while loading the movie counts as not found, so the link
                        // fails through postAction(false) instead of throwing out of the event
                        // handler.
                        val resultData = try {
                            (repository as VodRepositoryImpl).getMovieSingleItem(deepLink.id)
                        } catch (e: Exception) {
                            null
                        }
                        if (resultData != null) {
                            // The movie is wrapped in a Mixed CustomDataType keyed by its id,
                            // which movieRequest answers with a one-movie page, so the opened
                            // screen has a list holding just this movie.
                            val type = CustomSourceType.CustomDataType(
                                CustomData(
                                    resultData.id,
                                    "",
                                    contentType = CustomContentType.Mixed,
                                    style = getDefaultVodStyle(),
                                    localizedTitleKey = ""
                                ),
                                "Movies"
                            )

                            clearValuesBeforeSetup()
                            // A Play link opens the player only for available content; for content
                            // that is not available, and for any other action, the preview opens.
                            val state =
                                if (deepLink.action == DeepAction.Play && isContentAvailable(resultData.free, resultData.purchaseInfo)) {
                                    GlobalMoviesModelState.Player(type, type.defaultName, "")
                                } else {
                                    GlobalMoviesModelState.Preview(type, type.defaultName, "")
                                }

                            doUpdateModel(
                                movie = resultData,
                                newGlobalMovieStackItem = event.from,
                                state = state,
                                isTrailerActive = false,
                                alwaysRestoreFromSavedState = false
                            )
                            // Removes the paging source under the all-movies category key for this
                            // type, so no list saved earlier under that key is sent again.
                            pagingEngine.removeByKey(
                                formDefaultPagingKey(
                                    SpecialCategoryHelper.getAllMovieCategory().id.toString(),
                                    PagingRequestType.Movie.toString(),
                                    "",
                                    type
                                )
                            )
                            event.postAction(true)
                        } else {
                            event.postAction(false)
                        }
                    }
                    is DeepLink.ContentCategory -> {
                        val deepLink = event.deepLink as DeepLink.ContentCategory
                        // The category id is matched only against the main screen's types; a
                        // subcategory id is then looked up in that type's category.
                        val type = (repository as VodRepositoryImpl).getTypesForMoviesMainScreen()
                            .firstOrNull { it.typeId == deepLink.categoryId }
                        if (type != null) {
                            if (deepLink.subCategoryId != null) {
                                val contentCategory =
                                    type.getCategoryFromTypeMovie().subCategories?.firstOrNull {
                                        it.id == deepLink.subCategoryId
                                    }
                                if (contentCategory != null) {
                                    clearValuesBeforeSetup()
                                    // The list state wraps the found subcategory as a Vod
                                    // CustomSubCategoryType, titled with its name, or empty when
                                    // the name is null.
                                    val state = GlobalMoviesModelState.List(
                                        CustomSourceType.CustomSubCategoryType(
                                            category = contentCategory,
                                            contentType = CustomContentType.Vod,
                                            openFrom = "Movies"
                                        ),
                                        contentCategory.name.orEmpty(),
                                        ""
                                    )
                                    doUpdateModel(
                                        movie = null,
                                        newGlobalMovieStackItem = event.from,
                                        state = state,
                                        isTrailerActive = false,
                                        alwaysRestoreFromSavedState = false
                                    )
                                    event.postAction(true)
                                } else {
                                    event.postAction(false)
                                }
                            } else {
                                clearValuesBeforeSetup()
                                val state = GlobalMoviesModelState.List(type, type.defaultName, "")
                                doUpdateModel(null, event.from, state, false, false)
                                event.postAction(true)
                            }
                        } else {
                            event.postAction(false)
                        }
                    }
                    is DeepLink.Module -> {
                        // A module link only resets the section and succeeds; other link kinds are
                        // ignored without calling postAction.
                        clearValuesBeforeSetup()
                        event.postAction(true)
                    }
                    else -> {}
                }
            }
            is BrainEvent.SseEvent -> {
                // A single movie was bought: it is reloaded, and its purchase info is copied into
                // every loaded copy of it. Nothing changes when the reloaded movie has no purchase
                // info, since the return leaves onBrainEvent.
                if (event.sseDataDto.type == SseContentType.VOD_PURCHASE_EVENT) {
                    val movieId = event.sseDataDto.itemId
                    val movieResult = (repository as VodRepositoryImpl).updateSingleMovieById(movieId)
                    if ((movieResult.data as? Movie)?.purchaseInfo == null) return

                    // Row sources hold rows of items and are searched row by row, updating the
                    // first match in each row; any other source is searched as a flat list.
                    pagingEngine.pagingObjectsStorage.values.forEach {
                        val purchaseInfo = (movieResult.data as? Movie)?.purchaseInfo
                        val rowsPagingSource = (it as? RowsPagingSource)
                        if (rowsPagingSource != null) {
                            rowsPagingSource.dataList.forEach {
                                val match = it?.items?.firstOrNull { movie -> movie.id == movieId }
                                if (match is Movie) {
                                    match.purchaseInfo = purchaseInfo
                                }
                            }
                            return@forEach
                        }

                        val match = it.dataList.firstOrNull { movie -> movie?.id == movieId }
                        if (match is Movie) {
                            match.purchaseInfo = purchaseInfo
                        }
                    }

                    // The paid update is submitted to the media helper and is also put directly on
                    // the remembered update helper when its id is this movie's.
                    val paidEvent = TordanorMediaItemUpdateEvent.UpdatePaid(false, (movieResult.data as? Movie)?.id)
                    mediaObjectHelper.submitEventForObject(paidEvent)
                    if (mediaObjectUpdateHelper?.get()?.id == (movieResult.data as? Movie)?.id)
                        mediaObjectUpdateHelper?.get()?.putEvent(paidEvent)

                    // Screens are told last, when the models and media objects already hold the
                    // new purchase info.
                    refreshEvent(
                        CommonEvent.RefreshPaymentStateEvent(
                            item = movieResult.data as? BaseNameEntity,
                            successAction = null,
                            isSseEvent = true,
                            purchaseInfo = (movieResult.data as? Movie)?.purchaseInfo
                        )
                    )

                } else if (event.sseDataDto.type == SseContentType.VOD_SET_PURCHASE_EVENT) {
                    // A bundle was bought: the event's item id, held in tvShowId, names the
                    // bundle. It is reloaded as a movie bundle type, and processing stops when it
                    // carries no purchase info.
                    val tvShowId = event.sseDataDto.itemId
                    val insideType = generateMovieBundleCustomType(openFrom = "Movies")
                    val bundleResult = (repository as VodRepositoryImpl).updateSingleBundleById(
                        tvShowId,
                        insideType
                    )
                    val data = (bundleResult.data as? BundleItem)
                    val purchaseInfo = data?.purchaseInfo ?: return

                    // First pass updates the bundle itself: in row sources through
                    // updateBundleItem, and in bundle-typed list sources by id.
                    pagingEngine.pagingObjectsStorage.values.forEach {
                        if (it.retrieveClass() == RowWrapper::class.java) (it as? RowsPagingSource)?.also { it.updateBundleItem(purchaseInfo, tvShowId) }
                        else if (it.dataType is CustomSourceType.CustomBundleType) {
                            val bundleItem = it.dataList.firstOrNull { it?.id == data?.id }
                            if (bundleItem is BundleItem) bundleItem.purchaseInfo = purchaseInfo
                        }
                    }

                    // Second pass gives every movie of the bundle, listed in vodIds, the bundle's
                    // purchase info; each row or list gets the first match of each id.
                    pagingEngine.pagingObjectsStorage.values.forEach { source ->
                        val ids = data?.vodIds ?: emptyList()
                        val vodsPurchaseInfo = data?.purchaseInfo
                        val rowsPagingSource = (source as? RowsPagingSource)
                        if (rowsPagingSource != null) {
                            rowsPagingSource.dataList.forEach { row ->
                                ids.forEach { id ->
                                    val match = row?.items?.firstOrNull { movie -> movie.id == id }
                                    if (match is Movie) {
                                        match.purchaseInfo = vodsPurchaseInfo
                                    }
                                }
                            }
                        } else {
                            ids.forEach { id ->
                                val match = source.dataList.firstOrNull { movie -> movie?.id == id }
                                if (match is Movie) {
                                    match.purchaseInfo = vodsPurchaseInfo
                                }
                            }
                        }
                    }

                    // Each bundled movie gets its own UpdatePaid submission; the remembered update
                    // helper gets one only when its movie is in the bundle.
                    val idsToUpdate = data?.vodIds
                    if (idsToUpdate != null)
                        for (movieId in idsToUpdate)
                            mediaObjectHelper.submitEventForObject(TordanorMediaItemUpdateEvent.UpdatePaid(false, movieId))

                    val idsToUpdateForCurrentMovie = data?.vodIds
                    if (idsToUpdateForCurrentMovie != null && idsToUpdateForCurrentMovie.contains(
                            mediaObjectUpdateHelper?.get()?.id
                        )
                    )
                        mediaObjectUpdateHelper?.get()?.putEvent(
                            TordanorMediaItemUpdateEvent.UpdatePaid(false, mediaObjectUpdateHelper?.get()?.id)
                        )

                    // When the open screen is this bundle's list, its bundle item is updated too,
                    // so the current state shows it as bought.
                    val stackBundleItem =
                        (model.getMovieGlobalState().type as? CustomSourceType.CustomBundleType)?.bundleItem
                    val isStackContainer = stackBundleItem?.id == data?.id
                    if (isStackContainer && stackBundleItem != null) stackBundleItem.purchaseInfo = purchaseInfo

                    refreshEvent(
                        CommonEvent.RefreshPaymentStateEvent(
                            item = bundleResult.data as? BaseNameEntity,
                            successAction = null,
                            isSseEvent = true,
                            purchaseInfo = data?.purchaseInfo
                        )
                    )
                }
            }
        }
    }

    /**
     * Asks the master brain to navigate. globalFeatureState is adjusted while to stays as given:
     * rented and purchased types belong to MY_LIST_MAIN, a bundle list to MOVIES, and anything
     * else to the target. Pin values are cleared unless PinCodeLockedUtils reports the selected
     * movie's id, or -1 when none is selected, as a locked channel.
     */
    suspend fun navigate(
        action: Action?,
        from: NavigationItems,
        to: NavigationItems,
    ) {
        val navTo = if (model.getMovieGlobalState().type == SourceDataType.MovieRentedType || model.getMovieGlobalState().type == SourceDataType.MoviePurchasedType) {
            NavigationItems.MY_LIST_MAIN
        } else if (to.internalIdentifier == NavigationItems.BUNDLE_LIST.internalIdentifier) {
            NavigationItems.MOVIES
        } else {
            to
        }
        masterBrain.onAction(
            action = BrainAction.NavigateAction(
                from = from,
                to = to,
                globalFeatureState = navTo,
                preSetupAction = action,
                coldNavigation = false,
                isNeedClearPinValues = !PinCodeLockedUtils.isLockedChannelEnable(model.selectedMovie?.id ?: -1)
            )
        )
    }

    /**
     * Emits the StartEvent for the current state, then starts its loading. An invalid session
     * instead sends a NO_SESSION error to the master brain and emits nothing. Main and
     * CategoryContent states send their row types and a rows paging key; every other state sends
     * no types and its list key, in the other slot of the map.
     */
    suspend fun formStartEvent() {
        if (!AppConfigProvider.config.isSessionValid) {
            val errorAction = BrainAction.ErrorAction(DataResult.error<Any>(internalErrorResult = InternalErrorResult.NO_SESSION))
            masterBrain.onAction(errorAction)
            return
        }
        val dataState = model.getMovieGlobalState()
        if (dataState is GlobalMoviesModelState.Main) {
            val startTypes = (repository as VodRepositoryImpl).getTypesForMoviesMainScreen()
            val movie_request_key = formRowsPagingKeyValue(true, null)
            val event = MovieEvent.StartEvent(
                featuredTypes = startTypes,
                mapOf("2" to movie_request_key, "1" to null)
            )
            refreshEvent(event)
            delay(120L)
            // restoreSelectedItem only builds the request; invoke() runs it at once on this
            // coroutine, so paging starts after the StartEvent and the delay.
            restoreSelectedItem(
                state = dataState,
                countTries = 0,
                startTypes = startTypes,
                tvShowsUseCase = this
            ).invoke()
        } else if (dataState is GlobalMoviesModelState.CategoryContent) {
            // A category screen loads the subcategory rows of its parent, with the rows key formed
            // for that parent.
            val parent = dataState.type.getParentType()
            val startTypes = formSubCategoryTypes(parent, CustomContentType.Vod, "Movies")
            val movie_request_key = formRowsPagingKeyValue(false, parent)
            val event = MovieEvent.StartEvent(
                featuredTypes = startTypes,
                mapOf("2" to movie_request_key, "1" to null)
            )
            refreshEvent(event)
            delay(120L)
            restoreSelectedItem(
                state = dataState,
                countTries = 0,
                startTypes = startTypes,
                tvShowsUseCase = this
            ).invoke()
        } else {
            // Any list, preview or player state has one row type, its own. The key matches the one
            // requestMovies stores its source under for the Movie request type, so the screen and
            // the source agree.
            val startTypes: List<SourceDataType> = mutableListOf(dataState.type)
            val request_key = formDefaultPagingKey(
                categoryId = dataState.type.typeId.toString(),
                requestType = PagingRequestType.Movie.toString(),
                q = dataState.type.getSearchForType().searchString.toString(),
                dataType = dataState.type
            )
            refreshEvent(
                MovieEvent.StartEvent(
                    featuredTypes = null,
                    mapOf("2" to null, "1" to request_key)
                )
            )
            delay(120L)
            restoreSelectedItem(
                state = dataState,
                countTries = 0,
                startTypes = startTypes,
                tvShowsUseCase = this
            ).invoke()
        }
    }

    /**
     * Leaves the section for navTo. MY_LIST_MAIN gets a select action with the current type, the
     * selection and the flag true. HOME or a custom feature gets the parent type with its bundle,
     * banner or selected movie as the item, and any other target gets a plain navigation.
     */
    suspend fun onExternalBackLogic(newMovieState: GlobalMoviesModelState, navTo: NavigationItems) {
        if (navTo.identifier == NavigationItems.MY_LIST_MAIN.identifier) {
            navigate(
                action = CommonAction.SelectAction(newMovieState.type, model.selectedMovie, true),
                from = newMovieState.navItem,
                to = navTo
            )
        } else if (navTo.identifier == NavigationItems.HOME.identifier || navTo is NavigationItems.CustomFeature) {
            val newType = newMovieState.type.getParentType()
            navigate(
                action = CommonAction.SelectAction(
                    newType,
                    when (newType) {
                        is CustomSourceType.CustomBundleType -> newType.bundleItem
                        is CustomSourceType.CustomBannerType -> newType.bannerItem
                        else -> model.selectedMovie
                    }
                ),
                from = newMovieState.navItem,
                to = navTo
            )
        } else {
            navigate(null, newMovieState.navItem, navTo)
        }
    }

    /**
     * Moves back within the section: with no new stack item and alwaysRestoreFromSavedState false,
     * doUpdateModel pops the last stack item, then the screen restarts for the restored state. A
     * null movie keeps the current selection.
     */
    suspend fun onInternalBackLogic(newMovieState: GlobalMoviesModelState, movie: Movie?) {
        doUpdateModel(
            movie = movie ?: model.selectedMovie,
            newGlobalMovieStackItem = null,
            state = newMovieState,
            isTrailerActive = model.getIsTrailerActive(),
            alwaysRestoreFromSavedState = false
        )
        formStartEvent()
    }

    /**
     * Emission runs on the main dispatcher and does not wait for collectors; _eventFlow's buffer
     * rules decide what is kept.
     */
    internal suspend fun refreshEvent(event: BaseEvent) {
        withContext(dispatcherProvider.main) {
            _eventFlow.tryEmit(event)
        }
    }

    /**
     * Builds the object with the same key and flags as the resolver registered in init and emits
     * it for the screens; a null movie or a null object emits nothing.
     */
    suspend fun refreshTordanorMediaObject(movie: Movie?, isTrailer: Boolean, force: Boolean) {
        if (movie != null) {
            val mediaObject = formTordanorMediaObjectInternal(
                movie,
                isTrailer,
                force,
                formDefaultPagingKey(
                    categoryId = model.getMovieGlobalState().type.typeId.toString(),
                    requestType = PagingRequestType.Movie.toString(),
                    q = model.getMovieGlobalState().type.getSearchForType().searchString.toString(),
                    dataType = model.getMovieGlobalState().type
                ),
                true, true
            )
            if (mediaObject != null)
                refreshEvent(CommonEvent.MediaObjectEvent(mediaObject))
        }
    }

    /**
     * Wraps initSelectedItem with this use case's settings: restoring on, the Movie request type
     * and the shared lambda reference.
     */
    private fun restoreSelectedItem(
        state: GlobalMoviesModelState,
        countTries: Int,
        startTypes: List<SourceDataType>,
        tvShowsUseCase: MoviesUseCase
    ): (() -> Unit) {
        return initSelectedItem(
            homeMain = state,
            countTries = countTries,
            typesOfRows = startTypes,
            initSelectedItem = true,
            lambda = tvShowsUseCase.restoreSelectedItemLambda,
            requestSource = PagingRequestType.Movie,
            moviesUseCase = tvShowsUseCase
        )
    }

    /**
     * Starts paging of rows for the given row types. Unless needReset is set, a source already
     * stored under the rows key is sent again with a fresh timestamp instead of being rebuilt.
     * Otherwise the types are cut into pages of ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
     * each, and a new RowsPagingSource replaces the stored one.
     */
    fun <T : Any> requestRowsData(
        needReset: Boolean,
        array: ArrayList<T>,
        isCategorySubItem: Boolean,
        sourceDataType: SourceDataType
    ) {
        SPlog.d("MOVIES_CORE_usecase", " request for category rows ")
        val adapter = PagingRequestType.Default
        // Category id: null on reset, the parent's id for subcategory rows, otherwise the current
        // state's type id.
        val categoryId = if (needReset) null else if (isCategorySubItem) (sourceDataType.getParentType()).typeId else model.getMovieGlobalState().type.typeId
        val params = emptyMap<String, String>()
        val maxAppearedItems = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
        // Subcategory rows always use DefaultType in the key, so those requests share one key
        // whatever type is passed; other calls key by the passed type.
        val requestKey = formRowsPagingKeyValue(isCategorySubItem, if (isCategorySubItem) SourceDataType.DefaultType else sourceDataType)

        if (!needReset) {
            val temp = pagingEngine.pagingObjectsStorage[requestKey]
            if (temp != null) {
                pagingEngine.sendObject(
                    pagingSource = temp,
                    scope = defaultScope,
                    initParams = InitPagingParams(id = categoryId, timeStamp = System.currentTimeMillis())
                )
                return
            }
        }

        // Example: if the maximum were 10, 25 types would give pages 0, 1 and 2 holding 10, 10 and
        // 5 types; an empty array gives no pages.
        val requestData = array.chunked(maxAppearedItems)
                .withIndex()
                .associateBy({ it.index }, { it.value })
        val options = RowRequestOptions(pagingEngine.threads, adapter, requestKey)
        val pagingRequest = RowsPagingRequestEngine(options, dataRequest, params, requestData, coroutineDispatcher)
        val paginationObject = RowsPagingSource(
            pagingRequest,
            DefaultPagingOptions(maxAppearedItems, isWithPlaceHolders = false),
            RowWrapper::class.java,
            categoryId,
            true,
            null
        ) as PagingSource<BaseIdEntity>
        // The source is stored before it is sent, so later calls and the SSE handlers find it by
        // its key.
        pagingEngine.pagingObjectsStorage[requestKey] = paginationObject
        pagingEngine.sendObject(paginationObject, defaultScope, InitPagingParams(id = categoryId, timeStamp = System.currentTimeMillis()))
    }

    /**
     * Declared after the init block, so Kotlin initializes it after the resolver is registered;
     * the resolver's lambdas read it only when they are called.
     */
    val mediaObjectDataController: MediaObjectDataController = MediaObjectDataController(this)

    companion object {
        // Default main-screen type, chosen by config priority: recommended rows, then featured,
        // then a movie bundle type when isVersionMore2, and otherwise the all-movies category with
        // small vertical posters.
        @JvmStatic
        fun getDefaultType(): CustomSourceType {
            if (AppConfigProvider.config.isRecommendedRowsEnable) {
                return CustomSourceType.CustomDataType(systemTypeRecommendedMovies, "Movies")
            }
            if (AppConfigProvider.config.isFeaturedEnabled) {
                return CustomSourceType.CustomDataType(systemTypeMoviesFeatured, "Movies")
            }
            if (AppConfigProvider.config.isVersionMore2) {
                return generateMovieBundleCustomType(null, "Movies")
            }
            return CustomSourceType.CustomCategoryType(
                null,
                SpecialCategoryHelper.getAllMovieCategory(),
                CustomContentType.Vod,
                Style(PosterSize.S, PosterOrientation.Vertical),
                "Movies"
            )
        }
    }

}

/**
 * Handles a playback position report. Trailers only store the trailer position. For the feature,
 * nothing is saved in guest mode or when duration is 0; otherwise the movie is found, and an ended
 * playback or a qualifying position is saved. doAfter runs in every case, after any saving.
 */
internal suspend fun MoviesUseCase.updateLatestPositionData(trailer: Boolean, currentPlaybackPosition: Long, duration: Long, doAfter: (suspend () -> Unit)?, movieId: Int, isEnded: Boolean) {
    when (trailer) {
        true -> model.setTrailerPosirion(currentPlaybackPosition)
        else -> {
            if (!AppConfigProvider.config.isGuestMode && duration != 0L) {
                // The selected movie is used when its id matches; otherwise all paging sources are
                // scanned, and when several hold the id, the last one scanned wins. No match means
                // nothing is saved.
                val selectedMovie = run overridesearch@{
                    var movie = model.selectedMovie
                    if (movie != null && movie.id == movieId) {
                        return@overridesearch movie
                    }
                    movie = null
                    for (entry in pagingEngine.pagingObjectsStorage.entries) {
                        val result = entry.value.dataList.firstOrNull { it is Movie && it.id == movieId }
                        if (result is Movie) {
                            movie = result
                        }
                    }
                    movie
                }
                val progress = selectedMovie?.latestPosition ?: 0L
                // Example: a saved position of 0 with any positive duration counts as new
                // progress; a saved position equal to the duration does not.
                val isProgressNew = progress < duration
                selectedMovie?.let {
                    when (isEnded) {
                        true -> {
                            // An end is recorded only while the saved position is below the
                            // duration: the movie becomes watched, its position is reset to 0, the
                            // caches are marked and the server is told.
                            if (isProgressNew) {
                                it.watched = true
                                doSaveMoviePlayingPosition(0, duration, it)
                                // Mark the movie as watched in every cached content list, then on the server
                                val id = it.id
                                val repositoryImpl = repository as VodRepositoryImpl
                                for (categoryCache in repositoryImpl.movieCache.values) {
                                    for (content in categoryCache.values) {
                                        content.content?.firstOrNull { movie -> movie.id == id }?.watched = true
                                    }
                                }
                                repositoryImpl.netDataSource.api.markMovieAsWatched(id)
                            }
                        }
                        else -> {
                            // Mid-playback saves happen past 60000 or when the position dropped
                            // below the saved one. Example: saved 300000 and now 45000 is saved;
                            // saved 0 and now 30000 is not.
                            if (currentPlaybackPosition > 60000 || currentPlaybackPosition < progress) {
                                doSaveMoviePlayingPosition(currentPlaybackPosition, duration, it)
                            }
                        }
                    }
                }

            }
        }
    }
    if (doAfter != null) {
        doAfter()
    }
}

/**
 * What a movies screen loads once its start event is out: the main screen its rows, each category with
 * subcategories followed by its subcategory row; a category screen the subcategory rows of its parent; any other
 * state the movies of its type, restoring the selected movie. Returns the request to run.
 */
internal fun initSelectedItem(
    homeMain: GlobalMoviesModelState,
    countTries: Int,
    typesOfRows: List<SourceDataType>,
    initSelectedItem: Boolean,
    lambda: Any,
    requestSource: PagingRequestType,
    moviesUseCase: MoviesUseCase,
): () -> Unit = {
    when (homeMain) {
        is GlobalMoviesModelState.Main -> {
            // Every type with subcategories is followed by a subcategory row. Example: types A,
            // which has subcategories, and B give A, the subcategories of A, then B.
            val list = ArrayList<SourceDataType>()
            for (type in typesOfRows) {
                list.add(type)
                if (!type.getCategoryFromTypeMovie().subCategories.isNullOrEmpty()) {
                    list.add(CustomSourceType.CustomSubCategoryType(type.getCategoryFromTypeMovie(), CustomContentType.Category, openFrom = "Movies"))
                }
            }
            // Rows reset unless the main screen was reached from movie screens, in which case a
            // stored rows source is reused.
            moviesUseCase.requestRowsData(!homeMain.isFromMovieScreens, list, true, homeMain.type)
        }

        is GlobalMoviesModelState.CategoryContent ->
            moviesUseCase.requestRowsData(false, ArrayList(typesOfRows), false, homeMain.type.getParentType())

        else -> moviesUseCase.requestMovies(homeMain, requestSource, initSelectedItem)
    }
}

/**
 * Sends the movie list of the state's type. A cached list is sent again unless the screen is entered from another
 * section, or a refreshable type is entered from the movies main screen; back from a screen always reuses it.
 */
internal fun MoviesUseCase.requestMovies(state: GlobalMoviesModelState, requestType: PagingRequestType, restoreSelected: Boolean) {
    val type = state.type
    val previousState = model.getPreviousGlobalVodState()
    val refreshable = (type as? CustomSourceType)?.customData?.refreshable ?: false
    // Example: arriving from HOME with no backFroScreen reloads. Arriving from MOVIES, a
    // non-refreshable type reuses the stored list while a refreshable one reloads, and any state
    // with backFroScreen set reuses it.
    val forceUpdate = state.backFroScreen == null &&
        (previousState?.internalIdentifier != NavigationItems.MOVIES.internalIdentifier || (refreshable && previousState == NavigationItems.MOVIES))
    val searchData = type.getSearchForType()
    val pagingKey = formDefaultPagingKey(type.typeId.toString(), requestType.toString(), searchData.searchString.toString(), type)
    val savedObject = pagingEngine.pagingObjectsStorage[pagingKey]
    if (savedObject != null && !forceUpdate) {
        pagingEngine.sendObject(savedObject, defaultScope)
        return
    }
    // Before a new source is made, the engine drops the sources it finds invalid for this type.
    pagingEngine.removeNotValidPaging(type)
    // Maps one repository page into a paging wrapper, with exceptions turned into error results. A
    // failed page posts an ErrorAction to the master brain and yields an ErrorPagingWrapper for
    // that page. Missing fields default to false, an empty list, the requested page and 0 total.
    val request: suspend (Int, Int, Int, SearchData, SourceDataType) -> PagingWrapper<BaseIdEntity> = { page, size, _, _, dataType ->
        val result = try {
            movieRequest(dataType, page, size)
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }
        val data = result.data
        if (result.requestStatus == RequestStatus.SUCCESS) {
            SuccessPagingWrapper(data?.first ?: false, data?.last ?: false, data?.content ?: emptyList(), data?.number ?: page, data?.totalElements ?: 0)
        } else {
            masterBrain.onAction(BrainAction.ErrorAction(result))
            ErrorPagingWrapper(page)
        }
    }
    val bundleId = (type as? CustomSourceType.CustomBundleType)?.bundleItem?.id
    val options = DefaultRequestOptions(pagingEngine.threads, type.typeId, searchData, type, requestType, pagingKey)
    // For non-bundle types the bundle id is null, and its toString() puts the text null under
    // bundleIdKey.
    val engine = DefaultPagingRequestEngine(options, request, mutableMapOf("bundleIdKey" to bundleId.toString()), coroutineDispatcher)
    // A global search with text loads everything in one large page
    val pagingOptions = if (searchData.isGlobalSearch && !searchData.searchString.isNullOrEmpty()) DefaultPagingOptions(10000) else pagingEngine.pagingOptions
    // With restoring on, the source reports the item to select back into model.selectedMovie;
    // purposeId is the currently selected movie's id, or null.
    val source = PagingSourceImpl(
        requestEngine = engine,
        pagingOptions = pagingOptions,
        dataClass = Movie::class.java,
        restoreSelectedItem = if (restoreSelected) { item -> model.selectedMovie = item as? Movie } else null,
        purposeId = model.selectedMovie?.id,
        mainDispatcher = pagingEngine.dispatcherProvider?.main ?: Dispatchers.Main,
    )
    pagingEngine.pagingObjectsStorage[pagingKey] = source
    pagingEngine.sendObject(source, defaultScope)
}

/**
 * Saves the movie's favorite flag; when the server refuses, the flag goes back. The movie and the playing media
 * object follow, and the screens hear of the change.
 */
internal fun MoviesUseCase.updateFavoriteStateActionWithId(id: Int, isFavorite: Boolean, movie: Movie?) {
    defaultScope.launch {
        // Any exception counts as a failure, so the flag reverts.
        val result = try {
            repository.addRemoveFavoritesWatchedStateMovie(id, isFavorite, false)
        } catch (e: Exception) {
            DataResult.error<Any>(e.message, null, e)
        }
        // Example: asking to add with a failed request gives false, so the movie, the media
        // objects and the screens all end up not favorite. The passed movie is updated; without
        // one, the selected movie is updated only if it has this id.
        val value = if (result.requestStatus == RequestStatus.SUCCESS) isFavorite else !isFavorite
        (movie ?: model.selectedMovie?.takeIf { it.id == id })?.isFavorite = value
        val event = TordanorMediaItemUpdateEvent.UpdateFavorite(value, id)
        mediaObjectHelper.submitEventForObject(event)
        if (mediaObjectUpdateHelper?.get()?.id == id) mediaObjectUpdateHelper?.get()?.putEvent(event)
        refreshEvent(CommonEvent.FavoriteChangedEvent(value))
    }
}
