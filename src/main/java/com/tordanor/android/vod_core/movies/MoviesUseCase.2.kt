/*
 * Drives the movies part of the VOD domain. It turns MovieAction inputs into navigation requests
 * to the MasterBrain and into events on a shared flow. It also reacts to brain events for
 * navigation setup, deep links and server-sent purchase updates. Every handler reads or rewrites
 * one MoviesModel, which holds the current global state, a stack of previous navigation items, the
 * selected movie and the trailer flags; most flows reset or update that model first and then
 * navigate or emit. List and row data come from PagingEngine sources that fetch through
 * movieRequest, purchase updates are written straight into items those sources already hold, and
 * player objects are built from the model with a controller that writes positions back.
 */
package com.tordanor.android.vod_core.movies

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.BaseEvent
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
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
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
import com.tordanor.android.base_core.domain.getSystemTypeMoviesFeatured
import com.tordanor.android.base_core.domain.getSystemTypeRecommendedMovies
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.isContentPaid
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectDataController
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
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.channels.BufferOverflow

/**
 * Many steps cast repository to VodRepositoryImpl, so this class works only with that
 * implementation; any other VodRepository makes those casts throw ClassCastException at the first
 * cast reached.
 */
class MoviesUseCase(
    val repository: VodRepository,
    val masterBrain: MasterBrain,
    val mediaObjectHelper: MediaObjectHelper,
    val dispatcherProvider: DispatcherProvider
) : BaseUseCase {
    /**
     * Weak handle to the update helper of the media object last built with isNeedSetOnUpdateHelper
     * set; both purchase branches of onBrainEvent push paid-state changes through it. Being weak,
     * it does not keep the helper alive by itself, so get() may return null, and every use here
     * goes through a null-safe call.
     */
    var mediaObjectUpdateHelper: WeakReference<TordanorMediaItemUpdateHelper>? = null
    /**
     * The IO dispatcher backs the domain scope and every launch in this class, so action handling
     * and background refreshes run off the main thread; only refreshEvent switches to the main
     * dispatcher.
     */
    val coroutineDispatcher: CoroutineDispatcher = dispatcherProvider.io

    /**
     * Owns the coroutines started by onAction and the controller, and is the scope given to the
     * paging engine in requestRowsData.
     */
    val defaultScope = DefaultDomainScope(coroutineDispatcher)
    /**
     * Shared mutable state for every handler below; since each action runs in its own IO
     * coroutine, two handlers can read and write it at the same time.
     */
    val model = MoviesModel()

    /**
     * Holds every paging source in pagingObjectsStorage under its request key; requestRowsData
     * reuses entries from it and the SSE purchase handlers walk all of its values.
     */
    val pagingEngine = PagingEngine(DefaultPagingOptions(enablePlaceholders = true), 4, dispatcherProvider)
    /**
     * Row-page fetcher used by RowsPagingRequestEngine: the first lambda keys each row by its type
     * id, the Movie request type and an empty query, ignoring its other three arguments; the
     * second delegates to movieRequest. That lambda reads movieRequest only when a request runs,
     * after the constructor has set the property declared below.
     */
    val dataRequest =
        formRowsRequest(
            { type, _, _, _ ->
                formDefaultPagingKey(type.typeId.toString(), PagingRequestType.Movie.toString(), "", type)
            },
            { type, page, size -> movieRequest(type, page, size) },
            coroutineDispatcher
        )
    /**
     * Fetch function for one page of a source type. It needs the repository to be
     * VodRepositoryImpl because the single-item and paged calls it uses live only there.
     */
    val movieRequest: suspend (SourceDataType, Int, Int) -> DataResult<Content<Movie>> = { type, page, size ->
        val vodRepository = repository as VodRepositoryImpl
        // a single-item shelf is served straight from the item request
        if (type is CustomSourceType.CustomDataType && type.data.sourceType == CustomContentType.Mixed) {
            // For a Mixed CustomDataType the data id is a movie id, which is how the ContentItem
            // deep-link branch builds it. The page therefore holds exactly that movie, whatever
            // page and size are asked for.
            formSingleItemSource(vodRepository.getMovieSingleItem(type.data.id))
        } else {
            // Every other type goes through the paged repository call with the requested page and
            // size.
            vodRepository.getMovies(type, page, size)
        }
    }

    /**
     * Replay 0 with an extra buffer of 3 and DROP_OLDEST means tryEmit never suspends and never
     * fails. Events emitted while no collector is subscribed are lost, and a slow collector loses
     * the oldest pending events once more than 3 are queued.
     */
    val _eventFlow = MutableSharedFlow<BaseEvent>(0, 3, BufferOverflow.DROP_OLDEST)
    /**
     * Same MutableSharedFlow instance as _eventFlow, exposed under the public name collectors use.
     */
    val eventFlow = _eventFlow

    /**
     * Function reference to the private restoreSelectedItem. It is passed to initSelectedItem as
     * its lambda argument, so that helper can call back into this use case without access to the
     * private function.
     */
    val restoreSelectedItemLambda = ::restoreSelectedItem

    init {
        // The player asks this resolver for a start position. It prefers the movie held by the
        // current global state, then the selected movie, then 0. For example, with no movie in the
        // state and a selected movie at position 4500, the result is 4500; with neither, it is 0.
        mediaObjectHelper.registerResolver(TordanorMediaObjectResolver.MovieMediaObjectResolver {
            model.movieGlobalState.getMovieAtState()?.latestPosition
                ?: model.selectedMovie?.latestPosition
                ?: 0
        })
    }

    /**
     * Records a playback position on the given movie and spreads it to the repository caches, the
     * featured carousels and, when a position exists, the server's continue-watching list. The
     * movie object is changed in place, so every holder of the same instance sees the new values.
     */
    private suspend fun doSaveMoviePlayingPosition(latestPosition: Long?, videoDuration: Long?, movie: Movie) {
        movie.latestPosition = latestPosition
        movie.videoDuration = videoDuration
        // The watched date is wall-clock milliseconds at the moment of saving, not a playback
        // time.
        movie.watched_date = System.currentTimeMillis()
        val vodRepository = repository as VodRepositoryImpl
        // keep cached copies of the movie in sync with the saved position
        for (cache in vodRepository.movieCache.values) {
            for (content in cache.values) {
                // movieCache is a map of maps of content pages; in each page only the first item
                // with the same id is updated, and pages whose content is null are skipped.
                val cachedMovie = content.content?.firstOrNull { movie.id == it.id }
                cachedMovie?.latestPosition = movie.latestPosition
                cachedMovie?.videoDuration = movie.videoDuration
                // watched is copied from the movie as it stands; this method never changes the
                // flag itself.
                cachedMovie?.watched = movie.watched
                cachedMovie?.watched_date = movie.watched_date
            }
        }
        vodRepository.featuredCarouselsRepositoryImpl.updateWatchedData(movie.id, movie.watched, movie.latestPosition)
        val position = movie.latestPosition
        // With a null position the server call is skipped, but the local caches and carousels
        // above still receive the null.
        if (position != null) {
            // toInt keeps the low 32 bits of the Long, so a position above Int.MAX_VALUE would
            // reach the API as a wrapped value.
            vodRepository.netDataSource.api.addContinueWatchingMovie(movie.id, position.toInt())
        }
    }

    private fun formSingleItemSource(movie: Movie?): DataResult<Content<Movie>> {
        // Wraps at most one movie into a single-page success result; listOfNotNull turns a null
        // movie into an empty list instead of an error.
        return DataResult.success(Content(0, 1, true, 1, true, listOfNotNull(movie), 1, 1))
    }

    /**
     * Puts the model back to its starting shape: empty state stack, no trailer, no selection,
     * trailer position 0, and a Main state built on getDefaultType. The setup and deep-link
     * handlers call it before doUpdateModel, so each navigation starts from this baseline.
     */
    fun clearValuesBeforeSetup() {
        model.clearMovieStateStack()
        model.setIsTrailerActive(false)
        model.selectedMovie = null
        model.setTrailerPosirion(0L)
        model.setGlobalMovieState(GlobalMoviesModelState.Main(false, false, null, getDefaultType()))
    }

    /**
     * Applies a new model state in a fixed order: trailer flag, global state, selected movie, then
     * the navigation stack. Every call in this class passes false for alwaysRestoreFromSavedState.
     */
    fun doUpdateModel(
        movie: Movie?, newGlobalMovieStackItem: NavigationItems?, state: GlobalMoviesModelState,
        isTrailerActive: Boolean, alwaysRestoreFromSavedState: Boolean
    ) {
        model.setIsTrailerActive(isTrailerActive)
        model.setGlobalMovieState(state)
        if (movie != null) {
            // The selected movie becomes whatever refreshMovieFromDB returns for the given movie,
            // not necessarily the passed object.
            model.selectedMovie =
                (repository as VodRepositoryImpl).dbDataSource.refreshMovieFromDB(movie)
        } else {
            model.selectedMovie = movie
        }
        // Stack rule: a given item is pushed; with no item, the last entry is popped when
        // alwaysRestoreFromSavedState is false. When it is true, the pop happens only if the top
        // entry equals the current state's navItem. So a back step (item null, flag false) always
        // pops one entry.
        if (newGlobalMovieStackItem != null) model.addPreviousGlobalVodState(
            newGlobalMovieStackItem
        )
        else if (!alwaysRestoreFromSavedState) model.removeStateLastFromStack()
        else if (model.previousGlobalVodState == model.movieGlobalState.navItem) {
            model.removeStateLastFromStack()
        }
    }

    /**
     * Builds the object the player consumes for a movie or its trailer, or returns null when the
     * movie is null. When force is set, it may instead return the helper's last playing object. It
     * reads the current global state for the source name, open-from route and tags, so the model
     * must be updated before calling it.
     */
    fun formTordanorMediaObjectInternal(
        movie: Movie?,
        isTrailer: Boolean,
        force: Boolean,
        movieRequestKey: String?,
        isNeedSetOnUpdateHelper: Boolean,
        canSubscribeToBundlesUpdate: Boolean
    ): TordanorMediaObject? {
        val lastPlayerObject = mediaObjectHelper.lastPlayingObject
        // Reuse case: forced, and the last playing object is a VOD object whose analytic id equals
        // this movie's id. In that case the existing object is returned unchanged, and no new
        // update helper is created or stored.
        if (force && lastPlayerObject != null && movie != null && lastPlayerObject.mediaAnalyticId == movie.id &&
            lastPlayerObject.mediaStatisticsType == MediaStatisticsType.VOD)
            return lastPlayerObject
        if (movie != null) {
            val updateHelper = TordanorMediaItemUpdateHelper(movie.id, dispatcherProvider)
            // The open-from route depends on the current state type and on whether the model is in
            // the more-like-this mode.
            val openFrom = getRouteOpenFrom(model.movieGlobalState.type, isMoreLikeThis = model.getIsMoreLikeThis())
            // Analytics tags mix strings with whatever types name, directors, stars and length
            // have. Purchased bundle names are read from the repository at build time.
            val analyticsNameTags =
                mapOf(
                    "title" to movie.name,
                    "directors" to movie.directors,
                    "stars" to movie.stars,
                    "contentOpenFrom" to model.movieGlobalState.type.defaultName,
                    "total_duration" to movie.length,
                    "bundles_info" to (repository as VodRepositoryImpl).bundleRepository.allPurchasedBundlesNames,
                    "analyticsIsPaid" to movie.free.isContentPaid(movie.purchaseInfo).toString(),
                    "fullContentOpenFrom" to openFrom,
                    "isTrailer" to isTrailer.toString(),
                )
            // Only the newest helper built with this flag is kept, so later SSE purchase updates
            // reach just that one media object directly.
            if (isNeedSetOnUpdateHelper)
                mediaObjectUpdateHelper = WeakReference(updateHelper)

            val media =
                TordanorMediaObject(
                    mediaObjectUpdateHelper = if (isNeedSetOnUpdateHelper) updateHelper else null,
                    isPaid = if (isTrailer) false else !movie.free.isContentAvailable(movie.purchaseInfo),
                    isBlockedByAcl = movie.isBlockedByAcl,
                    isLocked = movie.isLocked,
                    title = movie.name,
                    sourceName = getDataSourceNameForMovie(
                        sourceType = model.movieGlobalState.type,
                        sourceAlternativeName = model.movieGlobalState.type.defaultName
                    ),
                    mediaObjectId = movie.id,
                    mediaStatisticsType = MediaStatisticsType.VOD,
                    imgPosterUrl = movie.img ?: "",
                    imgHorizontalUrl = movie.imageHorizontalUrl ?: "",
                    streamType = StreamType.Vod,
                    lastStartAt = if (isTrailer) model.trailerPosition
                        ?: 0L else movie.latestPosition ?: 0L,
                    isTrailer = isTrailer,
                    firstStartUrl = "",
                    description = movie.description,
                    streamCDNId = movieRequestKey,
                    tags = analyticsNameTags,
                    isFavorite = movie.isFavorite,
                    mediaObjectDataController = mediaObjectDataController,
                    canSubscribeBundlesUpdate = canSubscribeToBundlesUpdate,
                    partnerAppData = movie.partnerAppData,
                    analyticId = movie.externalId ?: "",
                    dispatcherProvider = dispatcherProvider
                )
            return media
        }
        return null
    }

    /**
     * Every action is handled in a fresh coroutine on the IO dispatcher, so this returns at once.
     * Two actions sent close together can run concurrently, and their order of effect is not
     * fixed.
     */
    override fun onAction(action: Action) {
        defaultScope.launch(coroutineDispatcher) {
            // Actions that are not MovieAction are ignored.
            val action = action as? MovieAction ?: return@launch
            when (action) {
                is MovieAction.MovieStartEvent -> formStartEvent()
                is MovieAction.SelectMovie -> {
                    // Re-selecting the same movie, by equality or by id, does nothing: no reset,
                    // no navigation.
                    if (action.movie == model.selectedMovie || (action.movie.id == model.selectedMovie?.id)) return@launch
                    model.setIsTrailerActive(false)
                    model.selectedMovie = action.movie
                    // Drops the paging entry keyed by the current type's id, the Movie request
                    // type and the type's search string before navigating to the movie.
                    pagingEngine.removeByKey(
                        formDefaultPagingKey(
                            model.movieGlobalState.type.typeId.toString(),
                            PagingRequestType.Movie.toString(),
                            getSearchForType(model.movieGlobalState.type).searchString.toString(),
                            model.movieGlobalState.type
                        )
                    )
                    // Forced selection navigates from the parent of the current type to the
                    // movie's own navigation item.
                    navigate(
                        action = CommonAction.SelectAction(
                            sourceType = model.movieGlobalState.type,
                            baseIdEntity = action.movie,
                            isForced = true
                        ),
                        from = getParentType(model.movieGlobalState.type).navItem,
                        to = action.movie.getInternalIdentification()
                    )
                }

                is MovieAction.SelectedTypeDataWithChild -> {
                    // Only a CustomDataType state reacts; for any other state type this action
                    // does nothing.
                    when (model.movieGlobalState.type) {
                        is CustomSourceType.CustomDataType -> {
                            val data = ((model.movieGlobalState.type) as CustomSourceType.CustomDataType).data
                            // Asking for the container already shown is ignored. Navigation
                            // happens only when the requested type equals the container's data
                            // type; otherwise nothing is done.
                            if (action.id == data.id) return@launch
                            if (action.type == data.type)
                                navigate(
                                    action = CommonAction.SelectContentDataWithChild(
                                        sourceType = model.movieGlobalState.type,
                                        categoryId = action.id
                                    ),
                                    from = getParentType(model.movieGlobalState.type).navItem,
                                    to = action.type.getCorrectVodNavItem()
                                )
                        }
                    }
                }

                is MovieAction.SelectDetail -> {
                    // Unlike SelectMovie, this uses the item's own source type, is not forced, and
                    // does not touch the selected movie or paging.
                    navigate(
                        action = CommonAction.SelectAction(
                            sourceType = action.item.type,
                            baseIdEntity = action.item,
                            isForced = false
                        ),
                        from = model.movieGlobalState.type.navItem,
                        to = action.item.getInternalIdentification()
                    )
                }

                is MovieAction.SelectCategoryImpl -> {
                    when (action.category) {
                        is MovieCategory -> {
                            // Three cases stop early: same name as the current category, same id,
                            // or id 0 while the state is already a CustomCategoryType.
                            if (action.category.name == getCategoryFromTypeMovie(model.movieGlobalState.type).name
                                || action.category.id == getCategoryFromTypeMovie(model.movieGlobalState.type).id
                                || (action.category.id == 0 && model.movieGlobalState.type is CustomSourceType.CustomCategoryType)
                            )
                                return@launch

                            // The selection event goes out before navigation is requested, so
                            // collectors see the category change first.
                            _eventFlow.tryEmit(CommonEvent.SelectCategoryEvent(action.category))
                            // The first-in-list category keeps the current source type and
                            // navigates from the current nav item to the category's own item.
                            // Other ordinary categories use the local nav item for the id as both
                            // origin and target.
                            val openFromFirst = action.category.id == SpecialCategoryHelper.firstInListCategory.id

                            // Rented, recommended and purchased categories are matched by id in
                            // that order, and each navigates from MOVIES to its own special item.
                            if (action.category.id == SpecialCategoryHelper.rentedMovieCategory.id) navigate(
                                action = CommonAction.SelectCategory(model.movieGlobalState.type, action.category.id),
                                from = NavigationItems.MOVIES,
                                to = getRentedNavItem(action.category.id)
                            )
                            else if (action.category.id == SpecialCategoryHelper.recommendedMovieCategory.id) navigate(
                                action = CommonAction.SelectCategory(model.movieGlobalState.type, action.category.id),
                                from = NavigationItems.MOVIES,
                                to = getRecommendedNavItem(action.category.id)
                            )
                            else if (action.category.id == SpecialCategoryHelper.purchasedMovieCategory.id) navigate(
                                action = CommonAction.SelectCategory(model.movieGlobalState.type, action.category.id),
                                from = NavigationItems.MOVIES,
                                to = getPurchaseNavItem(action.category.id)
                            )
                            else navigate(
                                action = CommonAction.SelectCategory(
                                    sourceType = if (openFromFirst) model.movieGlobalState.type else getCategoryType(action.category),
                                    categoryId = action.category.id
                                ),
                                from = if (openFromFirst) model.movieGlobalState.type.navItem else CategoryVod.getLocalNavItemById(
                                    action.category.id
                                ),
                                to = if (openFromFirst) action.category.navItem else CategoryVod.getLocalNavItemById(
                                    action.category.id
                                )
                            )
                        }

                        else -> {
                            // Non-movie categories are only announced on the event flow; no
                            // navigation is requested.
                            _eventFlow.tryEmit(CommonEvent.SelectCategoryEvent(action.category as BaseCategory))
                        }
                    }
                }

                is MovieAction.SelectSubCategoryImpl -> {
                    if (action.category is MovieSubCategory) {
                        // Re-selecting the current sub-category does nothing, and when
                        // isVersionMore2 is on, sub-category navigation is turned off entirely.
                        if (action.category.id == getSubCategoryVod(model.movieGlobalState.type)?.id) return@launch
                        if (AppConfigProvider.config.isVersionMore2) return@launch

                        // A new Vod sub-category type becomes the source of the selection, and
                        // navigation goes from its parent's nav item to the VOD nav item for the
                        // current type.
                        val subCategoryType = CustomSourceType.CustomSubCategoryType(
                            subCategory = action.category,
                            customContentType = CustomContentType.Vod
                        )
                        navigate(
                            action = CommonAction.SelectAction(
                                sourceType = subCategoryType,
                                baseIdEntity = action.category,
                                isForced = true
                            ),
                            from = getParentType(subCategoryType).navItem,
                            to = model.movieGlobalState.type.getCorrectVodNavItem()
                        )
                    }
                }

                is MovieAction.TrailerPlay -> {
                    // Needs a selected movie and a CustomDataType state; otherwise the !! or the
                    // cast throws inside this coroutine and no play event is sent. The trailer
                    // flag is set before the event.
                    model.setIsTrailerActive(true)
                    _eventFlow.tryEmit(
                        CommonEvent.MoviePlayEvent(
                            movieTrailerUrl = action.url,
                            movie = model.selectedMovie!!,
                            data = model.movieGlobalState.type as CustomSourceType.CustomDataType
                        )
                    )
                }

                is MovieAction.StartPlayMovie -> {
                    // Playback starts when forced or when the movie is available under its
                    // purchase info.
                    if (action.force || action.movie.free.isContentAvailable(action.movie.purchaseInfo)) {
                        _eventFlow.tryEmit(
                            CommonEvent.MoviePlayEvent(
                                movieTrailerUrl = null,
                                movie = action.movie,
                                data = model.movieGlobalState.type,
                                containerType = model.movieGlobalState.type
                            )
                        )
                    } else {
                        // An unavailable movie is not played; the original action is re-emitted so
                        // collectors can react to it.
                        _eventFlow.tryEmit(action)
                    }
                }

                is MovieAction.PauseMovie -> _eventFlow.tryEmit(
                    CommonEvent.MoviePauseEvent(action.movieId)
                )

                is MovieAction.ResumeMovie -> {
                    _eventFlow.tryEmit(
                        CommonEvent.MovieResumeEvent(action.movieId)
                    )
                }

                is MovieAction.SeekToMovie -> _eventFlow.tryEmit(
                    CommonEvent.MovieSeekEvent(id = action.movieId, action.position)
                )

                is MovieAction.Back -> onInternalBackLogic(
                    model.getPreviousGlobalMovieState(),
                    action.movie
                )

                is MovieAction.BackCrossfade -> onInternalBackLogic(
                    newMovieState = model.getPreviousGlobalMovieState(),
                    movie = action.movie
                )

                is MovieAction.ExternalBack -> {
                    // External back goes to a target outside this section, using the previous
                    // global state as the origin.
                    onExternalBackLogic(
                        newMovieState = model.getPreviousGlobalMovieState(),
                        action.to
                    )
                }

                is MovieAction.UpdateModelState -> {
                    // Passing false means a null stack item pops the last stack entry, as in an
                    // internal back.
                    doUpdateModel(
                        action.movie,
                        action.newGlobalMovieStackItem,
                        action.state,
                        action.isTrailerActive,
                        false
                    )
                }

                is MovieAction.MovieFavoriteAddOrRemove -> {
                    // Toggles the favorite flag of the movie held by the current state, then
                    // refreshes the model, the player object and collectors with the movie the
                    // repository returns.
                    val movieAtState = model.movieGlobalState.getMovieAtState()
                    val resultData = repository.addOrRemoveMovieToFavorite(movieAtState)
                    // When the server no longer knows the asset, the movie is reloaded by id
                    // before refreshing. The selected movie is preferred over the state movie, and
                    // with neither the handler stops.
                    if (resultData.internalError == InternalErrorResult.ASSET_NOT_FOUND) {
                        // update data if asset not found, update movie objects after receiving actual data
                        val movieToUpdate =
                            model.selectedMovie ?: model.movieGlobalState.getMovieAtState() ?: return@launch
                        val resultLocal = repository.updateSingleMovieById(movieToUpdate.id)
                        // A failed reload gives a null id, which is passed on as is; the media
                        // object refresh below then does nothing for a null movie.
                        model.changeMovieAfterDataSourceUpdated((resultLocal.data as? Movie)?.id)
                        val movieUpdatedData = (resultLocal.data as? Movie)
                        updateFavoriteContainer(movieUpdatedData, resultData, model.movieGlobalState.type)
                        refreshTordanorMediaObject(movie = movieUpdatedData, isTrailer = false, false)
                        refreshEvent(CommonEvent.RefreshFavoriteEvent(movie = movieUpdatedData))
                    } else {
                        // Normal path: the toggled movie returned by the repository drives the
                        // model change, the player object and the favorite event.
                        model.changeMovieAfterDataSourceUpdated(resultData.data?.id)
                        refreshTordanorMediaObject(movie = resultData.data as? Movie, isTrailer = false, false)
                        refreshEvent(CommonEvent.RefreshFavoriteEvent(movie = resultData.data))
                    }


                }

                is MovieAction.TrailerExit -> {
                    refreshEvent(CommonEvent.TrailerExit)
                }

                is MovieAction.TvPlayBack -> refreshEvent(CommonEvent.TvPlayBack)

                is MovieAction.RefreshModelFavoriteEvent -> {
                    // Only the model is refreshed here; no event is emitted.
                    model.changeMovieAfterDataSourceUpdated(action.movie.id)
                }

                is MovieAction.SpecialCategoryAction -> {
                    // The when is used as a value, so the compiler requires these five branches to
                    // cover every CustomSpecialCategory case.
                    val mode = when (action.type) {
                        is CustomSpecialCategory.AllMovies -> getAllMoviesNavItem(action.type.categoryId)
                        is CustomSpecialCategory.Fevorite -> getFavoriteNavItem(action.type.categoryId)
                        is CustomSpecialCategory.Purchased -> getPurchaseNavItem(action.type.categoryId)
                        is CustomSpecialCategory.Recommended -> getRecommendedNavItem(action.type.categoryId)
                        is CustomSpecialCategory.Rented -> getRentedNavItem(action.type.categoryId)
                    }
                    // The nav item's internal identifier is sent as the category id.
                    navigate(
                        action = CommonAction.SelectMovieCategory(sourceType = model.movieGlobalState.type, categoryId = mode.internalIdentifier),
                        from = getParentType(model.movieGlobalState.type).navItem,
                        to = mode
                    )
                    // Besides navigating, the action is re-emitted so collectors also see it.
                    _eventFlow.tryEmit(action)
                }

                else -> {
                    // Any other movie action is passed through unchanged to collectors.
                    _eventFlow.tryEmit(action)
                }
            }
        }
    }

    /**
     * Handles brain events in the caller's coroutine, unlike onAction, so these updates finish
     * before this function returns. Deep-link branches report success or failure through
     * postAction.
     */
    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.PreNavigationSetupEvent -> {
                clearValuesBeforeSetup()
                // Only an UpdateModelState action carries a state to apply; other actions leave
                // the model at the cleared baseline.
                if (event.action is MovieAction.UpdateModelState) {
                    val state = (event.action as MovieAction.UpdateModelState)
                    // Entering the player state clears the last stored VOD object, so a later
                    // forced build cannot reuse an object from an earlier session.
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
                clearValuesBeforeSetup()
                // Only a forced navigation republishes the start event; otherwise the model is
                // reset and nothing is emitted.
                if (event.isForceNavigation) {
                    formStartEvent()
                }
            }
            is BrainEvent.ClearEvent -> {
                // Unlike clearValuesBeforeSetup, this also drops all paging objects and does not
                // reset the global state to Main.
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
                        // An invalid shelf type gives null, and the deep link is reported as
                        // failed without touching the model.
                        val type = (repository as VodRepositoryImpl).getTypeIfValid(shelf.type)
                        if (type != null) {
                            clearValuesBeforeSetup()
                            // A valid shelf opens as a list state with an empty third argument; a
                            // null selected movie plus the event's from item pushes one stack
                            // entry.
                            val state = GlobalMoviesModelState.List(type, type.defaultName, "")
                            doUpdateModel(null, event.from, state, false, false)
                            event.postAction(true)
                        } else {
                            event.postAction(false)
                        }
                    }
                    is DeepLink.ContentItem -> {
                        val deepLink = event.deepLink as DeepLink.ContentItem
                        // Any exception from the lookup counts as "not found" and leads to
                        // postAction(false).
                        val resultData = try {
                            (repository as VodRepositoryImpl).getMovieSingleItem(deepLink.id)
                        } catch (e: Exception) {
                            null
                        }
                        if (resultData != null) {
                            // The movie is wrapped as a Mixed CustomDataType keyed by its id.
                            // Through movieRequest, this gives a one-item list for that movie.
                            val type = CustomSourceType.CustomDataType(
                                CustomData(
                                    resultData.id,
                                    "",
                                    sourceType = CustomContentType.Mixed,
                                    style = getDefaultVodStyle(),
                                    description = ""
                                ),
                                "Movies"
                            )

                            clearValuesBeforeSetup()
                            // A Play deep link opens the player only when the movie is available;
                            // a paid or locked movie, or any other action, opens the preview.
                            val state =
                                if (deepLink.action == DeepAction.Play && resultData.free.isContentAvailable(resultData.purchaseInfo)) {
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
                            // Discards the all-movies paging entry keyed with this new type, so it
                            // is not reused for this link.
                            pagingEngine.removeByKey(
                                formDefaultPagingKey(
                                    SpecialCategoryHelper.allMovieCategory.id.toString(),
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
                        // The category id is matched only against the main-screen movie types; an
                        // unknown id fails the link.
                        val type = (repository as VodRepositoryImpl).getTypesForMoviesMainScreen()
                            .firstOrNull { it.typeId == deepLink.categoryId }
                        if (type != null) {
                            if (deepLink.subCategoryId != null) {
                                // With a sub-category id, the link succeeds only when that
                                // category's sub-categories contain it. The list then opens on a
                                // Vod sub-category type named by the sub-category.
                                val contentCategory =
                                    getCategoryFromTypeMovie(type).subCategories?.firstOrNull {
                                        it.id == deepLink.subCategoryId
                                    }
                                if (contentCategory != null) {
                                    clearValuesBeforeSetup()
                                    val state = GlobalMoviesModelState.List(
                                        CustomSourceType.CustomSubCategoryType(
                                            subCategory = contentCategory,
                                            customContentType = CustomContentType.Vod,
                                            defaultName = "Movies"
                                        ),
                                        contentCategory.name,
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
                                // Without a sub-category, the main-screen type itself opens as a
                                // list.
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
                        // A module link only resets the model and always reports success.
                        clearValuesBeforeSetup()
                        event.postAction(true)
                    }
                    else -> {}
                }
            }
            is BrainEvent.SseEvent -> {
                // A single movie was bought: reload it, write its new purchase info into every
                // paged copy, notify player objects, then tell collectors.
                if (event.sseDataDto.type == SseContentType.VOD_PURCHASE_EVENT) {
                    val movieId = event.sseDataDto.itemId
                    val movieResult = (repository as VodRepositoryImpl).updateSingleMovieById(movieId)
                    // Stops when the reload gives no movie or the movie has no purchase info, so
                    // nothing is updated with a null state.
                    if ((movieResult.data as? Movie)?.purchaseInfo == null) return

                    pagingEngine.pagingObjectsStorage.values.forEach {
                        val purchaseInfo = (movieResult.data as? Movie)?.purchaseInfo
                        val rowsPagingSource = (it as? RowsPagingSource)
                        if (rowsPagingSource != null) {
                            // Row sources hold rows of items; in each row the first movie with the
                            // purchased id gets the new purchase info.
                            rowsPagingSource.dataList.forEach {
                                val m = it?.items?.firstOrNull { movie -> movie.id == movieId }
                                if (m is Movie) {
                                    m.purchaseInfo = purchaseInfo
                                }
                            }
                            // Acts as a continue: row sources skip the flat-list check below.
                            return@forEach
                        }

                        // Flat sources are searched directly, and only the first matching item is
                        // updated.
                        val m = it.dataList.firstOrNull { movie -> movie?.id == movieId }
                        if (m is Movie) {
                            m.purchaseInfo = purchaseInfo
                        }
                    }

                    // The paid update is sent to the media object helper, and also straight to the
                    // current update helper when it belongs to this movie.
                    val paidEvent = TordanorMediaItemUpdateEvent.UpdatePaid(false, (movieResult.data as? Movie)?.id)
                    mediaObjectHelper.submitEventForObject(paidEvent)
                    if (mediaObjectUpdateHelper?.get()?.id == (movieResult.data as? Movie)?.id)
                        mediaObjectUpdateHelper?.get()?.putEvent(paidEvent)

                    // Collectors get the reloaded movie with isPaid true and no old state.
                    refreshEvent(
                        CommonEvent.RefreshPaymentStateEvent(
                            baseIdEntity = movieResult.data as? BaseNameEntity,
                            oldPaidState = null,
                            isPaid = true,
                            purchaseInfo = (movieResult.data as? Movie)?.purchaseInfo
                        )
                    )

                } else if (event.sseDataDto.type == SseContentType.VOD_SET_PURCHASE_EVENT) {
                    // A bundle was bought: reload the bundle, update it and every movie it lists
                    // in the paging sources, notify player objects for those movies, and update
                    // the bundle in the current state.
                    val tvShowId = event.sseDataDto.itemId
                    val insideType = generateMovieBundleCustomType(defaultName = "Movies")
                    val bundleResult = (repository as VodRepositoryImpl).updateSingleBundleById(
                        tvShowId,
                        insideType
                    )
                    val data = (bundleResult.data as? BundleItem)
                    // Stops when the bundle did not load or has no purchase info, so data is
                    // non-null from here on.
                    val purchaseInfo = data?.purchaseInfo ?: return

                    pagingEngine.pagingObjectsStorage.values.forEach {
                        // Row sources whose item class is RowWrapper are updated through
                        // updateBundleItem. Flat sources are updated only when their type is a
                        // bundle type, on the first item whose id matches the bundle.
                        if (it.retrieveClass() == RowWrapper::class.java) (it as? RowsPagingSource)?.also { updateBundleItem(it, purchaseInfo, tvShowId) }
                        else if (it.dataType is CustomSourceType.CustomBundleType) {
                            val bundleItem = it.dataList.firstOrNull { it?.id == data?.id }
                            if (bundleItem is BundleItem) bundleItem.purchaseInfo = purchaseInfo
                        }
                    }

                    // A second pass copies the bundle's purchase info onto every movie whose id is
                    // in vodIds. In row sources every row is searched; in flat sources only the
                    // first match per id is updated.
                    pagingEngine.pagingObjectsStorage.values.forEach { source ->
                        val ids = data?.vodIds ?: emptyList()
                        val vodsPurchaseInfo = data?.purchaseInfo
                        val rowsPagingSource = (source as? RowsPagingSource)
                        if (rowsPagingSource != null) {
                            rowsPagingSource.dataList.forEach { row ->
                                ids.forEach { id ->
                                    val m = row?.items?.firstOrNull { movie -> movie.id == id }
                                    if (m is Movie) {
                                        m.purchaseInfo = vodsPurchaseInfo
                                    }
                                }
                            }
                        } else {
                            ids.forEach { id ->
                                val m = source.dataList.firstOrNull { movie -> movie?.id == id }
                                if (m is Movie) {
                                    m.purchaseInfo = vodsPurchaseInfo
                                }
                            }
                        }
                    }

                    // Each movie in the bundle gets its own paid update through the media object
                    // helper.
                    val idsToUpdate = data?.vodIds
                    if (idsToUpdate != null)
                        for (movieId in idsToUpdate)
                            mediaObjectHelper.submitEventForObject(TordanorMediaItemUpdateEvent.UpdatePaid(false, movieId))

                    // The current update helper is notified only when its id is one of the
                    // bundle's movies.
                    val idsToUpdateForCurrentMovie = data?.vodIds
                    if (idsToUpdateForCurrentMovie != null && idsToUpdateForCurrentMovie.contains(
                            mediaObjectUpdateHelper?.get()?.id
                        )
                    )
                        mediaObjectUpdateHelper?.get()?.putEvent(
                            TordanorMediaItemUpdateEvent.UpdatePaid(false, mediaObjectUpdateHelper?.get()?.id)
                        )

                    // When the current state is showing this same bundle, its bundle item takes
                    // the new purchase info in place.
                    val stackBundleItem =
                        (model.movieGlobalState.type as? CustomSourceType.CustomBundleType)?.bundleItem
                    val isStackContainer = stackBundleItem?.id == data?.id
                    if (isStackContainer && stackBundleItem != null) stackBundleItem.purchaseInfo = purchaseInfo

                    // Collectors get the reloaded bundle with isPaid true.
                    refreshEvent(
                        CommonEvent.RefreshPaymentStateEvent(
                            baseIdEntity = bundleResult.data as? BaseNameEntity,
                            oldPaidState = null,
                            isPaid = true,
                            purchaseInfo = data?.purchaseInfo
                        )
                    )
                }
            }
        }
    }

    /**
     * Asks the MasterBrain to navigate. The requested target is passed as to, and the screen
     * actually opened is passed as navTo.
     */
    suspend fun navigate(
        action: Action?,
        from: NavigationItems,
        to: NavigationItems,
    ) {
        // While the state is the rented or purchased movie list, navTo is always MY_LIST_MAIN. A
        // BUNDLE_LIST target is redirected to MOVIES by internal identifier, and any other target
        // is kept.
        val navTo = if (model.movieGlobalState.type == SourceDataType.MovieRentedType || model.movieGlobalState.type == SourceDataType.MoviePurchasedType) {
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
                navTo = navTo,
                action = action,
                isInternalNavigate = false
            )
        )
    }

    suspend fun formStartEvent() {
        // Without a valid session, only an error action is sent and no start event is emitted.
        if (!AppConfigProvider.config.isSessionValid) {
            val errorAction = BrainAction.ErrorAction(DataResult.error(errorResult = InternalErrorResult.NO_SESSION))
            masterBrain.onAction(errorAction)
            return
        }
        val dataState = model.movieGlobalState
        // Three start layouts follow. Main shows the main-screen types as rows, CategoryContent
        // shows the parent's sub-category types as rows, and any other state shows one list for
        // its own type. In the event map, key "2" carries the rows paging key and key "1" the
        // single-list key; only one of them is non-null in each layout.
        if (dataState is GlobalMoviesModelState.Main) {
            val startTypes = (repository as VodRepositoryImpl).getTypesForMoviesMainScreen()
            // The main screen uses the rows key built with true and no parent type.
            val movie_request_key = formRowsPagingKeyValue(true, null)
            val event = MovieEvent.StartEvent(
                featuredTypes = startTypes,
                mapOf("2" to movie_request_key, "1" to null)
            )
            refreshEvent(event)
            // Waits a fixed 120 ms after emitting before restoring the selected item, then runs
            // the lambda that restoreSelectedItem returns.
            delay(120L)
            restoreSelectedItem(
                state = dataState,
                countTries = 0,
                startTypes = startTypes,
                tvShowsUseCase = this
            ).invoke()
        } else if (dataState is GlobalMoviesModelState.CategoryContent) {
            val parent = getParentType(dataState.type)
            // Sub-category rows are built for the parent of the current type, with the Vod content
            // type and the "Movies" name.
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
            val startTypes: List<SourceDataType> = mutableListOf(dataState.type)
            // The list key matches the one SelectMovie and refreshTordanorMediaObject build for
            // the current type, so all three refer to the same paging entry.
            val request_key = formDefaultPagingKey(
                categoryId = dataState.type.typeId.toString(),
                requestType = PagingRequestType.Movie.toString(),
                query = getSearchForType(dataState.type).searchString.toString(),
                data = dataState.type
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
     * Chooses the navigation payload by target. MY_LIST_MAIN gets a forced selection of the
     * selected movie in the previous state's type. HOME or a custom feature gets the parent type
     * with its bundle item, banner item or the selected movie. Any other target gets no action.
     */
    suspend fun onExternalBackLogic(newMovieState: GlobalMoviesModelState, navTo: NavigationItems) {
        if (navTo.identifier == NavigationItems.MY_LIST_MAIN.identifier) {
            navigate(
                action = CommonAction.SelectAction(newMovieState.type, model.selectedMovie, true),
                from = newMovieState.navItem,
                to = navTo
            )
        } else if (navTo.identifier == NavigationItems.HOME.identifier || navTo is NavigationItems.CustomFeature) {
            val newType = getParentType(newMovieState.type)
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
            // Without an action, the destination opens with no selection.
            navigate(null, newMovieState.navItem, navTo)
        }
    }

    /**
     * Internal back: restores the previous state, keeps the given or selected movie and the
     * current trailer flag, pops one stack entry, then republishes the start event for the
     * restored state.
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

    internal suspend fun refreshEvent(event: BaseEvent) {
        // Emits on the main dispatcher, so the caller resumes only after the emission has been
        // attempted there. With no collector the event is dropped, because the flow has no replay.
        withContext(dispatcherProvider.main) {
            _eventFlow.tryEmit(event)
        }
    }

    /**
     * Rebuilds the player object for a movie from the current state and sends it to collectors. A
     * null movie does nothing.
     */
    suspend fun refreshTordanorMediaObject(movie: Movie?, isTrailer: Boolean, force: Boolean) {
        if (movie != null) {
            // Built with the current state's list key as the stream CDN id; it stores its update
            // helper and allows bundle subscription.
            val mediaObject = formTordanorMediaObjectInternal(
                movie,
                isTrailer,
                force,
                formDefaultPagingKey(
                    categoryId = model.movieGlobalState.type.typeId.toString(),
                    requestType = PagingRequestType.Movie.toString(),
                    query = getSearchForType(model.movieGlobalState.type).searchString.toString(),
                    data = model.movieGlobalState.type
                ),
                true, true
            )
            if (mediaObject != null)
                refreshEvent(CommonEvent.MediaObjectEvent(mediaObject))
        }
    }

    private fun restoreSelectedItem(
        state: GlobalMoviesModelState,
        countTries: Int,
        startTypes: List<SourceDataType>,
        tvShowsUseCase: MoviesUseCase
    ): (() -> Unit) {
        // Returns the lambda made by initSelectedItem without running it; formStartEvent invokes
        // it at once. This use case is passed as both the callback owner and the source of
        // restoreSelectedItemLambda.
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
     * Starts or reuses a rows paging source. The given items are split into fixed-size pages, and
     * each row is fetched through dataRequest. The source is stored under a key that depends on
     * whether it is a category sub-item.
     */
    fun <T> requestRowsData(
        needReset: Boolean,
        array: ArrayList<T>,
        isCategorySubItem: Boolean,
        sourceDataType: SourceDataType
    ) {
        SPlog.d("MOVIES_CORE_usecase", " request for category rows ")
        val adapter = PagingRequestType.Default
        // The category id is null on reset, the parent type's id for sub-items, and otherwise the
        // current state's type id.
        val categoryId = if (needReset) null else if (isCategorySubItem) (getParentType(sourceDataType)).typeId else model.movieGlobalState.type.typeId
        val params = emptyMap<String, Any?>()
        val maxAppearedItems = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
        // Sub-items always share the key built with DefaultType, so every sub-category rows
        // request maps to the same stored source.
        val requestKey = formRowsPagingKeyValue(isCategorySubItem, if (isCategorySubItem) SourceDataType.DefaultType else sourceDataType)

        if (!needReset) {
            // Without reset, an existing source under the key is re-sent with a fresh timestamp
            // instead of building a new one.
            val temp = pagingEngine.pagingObjectsStorage[requestKey]
            if (temp != null) {
                pagingEngine.sendObject(
                    inputObject = temp,
                    pagingScope = defaultScope,
                    initPagingParams = InitPagingParams(inputModel = categoryId, timeStamp = System.currentTimeMillis())
                )
                return
            }
        }

        // Splits the items into pages of MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL keyed by index. With
        // 25 items and a size of 10, this gives page 0 and page 1 with 10 items each and page 2
        // with 5; an empty list gives an empty map.
        val requestData = array.chunked(maxAppearedItems)
                .withIndex()
                .associateBy({ it.index }, { it.value })
        val options = RowRequestOptions(pagingEngine.threads, adapter, requestKey)
        val pagingRequest = RowsPagingRequestEngine(options, dataRequest, params, requestData, coroutineDispatcher)
        // Placeholders are off here, unlike the engine default; the page size is the same value
        // used to chunk the items.
        val paginationObject = RowsPagingSource(
            pagingRequest,
            DefaultPagingOptions(maxAppearedItems, enablePlaceholders = false),
            RowWrapper::class.java,
            categoryId,
            true,
            null
        )
        // A reset request replaces any source already stored under the same key.
        pagingEngine.pagingObjectsStorage[requestKey] = paginationObject
        pagingEngine.sendObject(paginationObject, defaultScope, InitPagingParams(inputModel = categoryId, timeStamp = System.currentTimeMillis()))
    }

    /**
     * Lets the player push user actions back into this use case. Each method reads the movie from
     * the current state, falling back to the selected movie, so the model must still describe the
     * playing movie.
     */
    val mediaObjectDataController: MediaObjectDataController =
        object : MediaObjectDataController {
            override val TAG: String = "MoviesUseCase"
            override fun syncUpdateMediaDataUserPressed(isFavorite: Boolean) {
                // The paging copy is first updated from the model's movie. Then a reload by id
                // runs on IO and updates the paging copy again when the reload returns a movie.
                model.getMovieByState()?.also { pagingEngine.updateItemById(it) }
                // Without a movie in the current state, only the local update above happens and no
                // reload is started.
                val dataSnush = model.movieGlobalState.getMovieAtState() ?: return
                defaultScope.launch(coroutineDispatcher) {
                    val result = (repository as VodRepositoryImpl).updateSingleMovieById(dataSnush.id)
                    (result.data as? Movie)?.also { pagingEngine.updateItemById(it) }
                }
            }

            override suspend fun updateLatestPositionData(latestPosition: Long?, videoDuration: Long?) {
                // With no movie in the state and none selected, the position is dropped.
                val movie = model.movieGlobalState.getMovieAtState() ?: model.selectedMovie ?: return
                doSaveMoviePlayingPosition(latestPosition, videoDuration, movie)
            }

            // Returns null when no movie is available, so callers can tell "unknown" apart from
            // false.
            override fun getIsFavorite(): Boolean? =
                (model.movieGlobalState.getMovieAtState() ?: model.selectedMovie)?.isFavorite
        }

    companion object {
        @JvmStatic
        fun getDefaultType(): CustomSourceType {
            // Picks the start type by config, first enabled wins: recommended rows, then featured,
            // then the bundle type when isVersionMore2 is on. For example, with both recommended
            // and featured enabled, the recommended type is returned.
            if (AppConfigProvider.config.isRecommendedRowsEnable) {
                return CustomSourceType.CustomDataType(getSystemTypeRecommendedMovies(), "Movies")
            }
            if (AppConfigProvider.config.isFeaturedEnabled) {
                return CustomSourceType.CustomDataType(getSystemTypeMoviesFeatured(), "Movies")
            }
            if (AppConfigProvider.config.isVersionMore2) {
                return generateMovieBundleCustomType(null, "Movies")
            }
            // Fallback when none of those flags is set: the all-movies category with vertical
            // small posters and no parent.
            return CustomSourceType.CustomCategoryType(
                null,
                SpecialCategoryHelper.allMovieCategory,
                CustomContentType.Vod,
                Style(PosterSize.S, PosterOrientation.Vertical),
                "Movies"
            )
        }
    }

}
