package com.tordanor.android.vod_ui.presentation.mobile.movies

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.movies.entity.MovieEvent
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieListUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.entity.MovieUiModel
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.entity.generateMovieUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The phone and tablet sibling of StbMoviesViewModel: folds the movies use case's model, its
 * paging sources and events into one MovieUiState, and keeps the media object the player plays.
 */
class MobileMoviesViewModel(
    private val useCase: MoviesUseCase,
    private val dispatcherProvider: DispatcherProvider,
) : MobileBaseViewModel() {

    private var currentUiModel: MovieUiModel =
        generateMovieUiModel(useCase.model, null, null, null, emptyMap())

    private val singleMutex = Mutex()
    private val _moviesUiState = mutableStateOf(generateUiState(currentUiModel))
    val moviesUiState: State<MovieUiState> = _moviesUiState

    private val _mediaObjectStateFlow = MutableStateFlow<TordanorMediaObject?>(null)
    val mediaObjectStateFlow: StateFlow<TordanorMediaObject?> = _mediaObjectStateFlow

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    /** The media object the player and the trailer play. */
    fun startMediaPlaying(): Flow<TordanorMediaObject?> = mediaObjectStateFlow

    /** The trailer page asks for the selected movie's trailer, which then plays as the media object. */
    fun startTrailer() {
        viewModelScope.launch(dispatcherProvider.io) { useCase.refreshTordanorMediaObject(useCase.model.selectedMovie, true, false) }
    }

    /** When the screen hides its components, the media object is dropped and nothing plays on. */
    fun updateComponentVisibility(isVisible: Boolean) {
        if (!isVisible) _mediaObjectStateFlow.value = null
    }

    override fun onCreateLogic() {
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true

        viewModelScope.launch(dispatcherProvider.io) {
            useCase.pagingEngine.linkPagingSystem().collectLatest { paging ->
                // Rows sources are the categories, Movie sources the movies; either drops the
                // other and the previous selection, keeping the expected paging keys.
                when (paging.retrieveClass()) {
                    RowWrapper::class.java -> currentUiModel = generateMovieUiModel(
                        useCase.model, paging as? RowsPagingSource, null, null, currentUiModel.expectedPagingKey
                    )
                    Movie::class.java -> currentUiModel = generateMovieUiModel(
                        useCase.model, null, paging, null, currentUiModel.expectedPagingKey
                    )
                    else -> return@collectLatest
                }
                publishState()
            }
        }

        viewModelScope.launch(dispatcherProvider.io) {
            // InitialAction is sent once this collector listens: the events keep none for a later
            // listener, so a StartEvent sent before it would be lost and the page stay loading.
            useCase.eventFlow.onSubscription { onAction(MovieAction.InitialAction(null)) }.collectLatest { event ->
                when (event) {
                    is CommonEvent.RefreshPaymentStateEvent -> postUpdateEvent(event)
                    is CommonEvent.MediaObjectEvent -> _mediaObjectStateFlow.value = event.mediaObject
                    is MovieEvent.RefreshSelectMovieEvent -> {
                        // Keeps the movies source and passes the previous selection on.
                        currentUiModel = generateMovieUiModel(
                            useCase.model, null, currentUiModel.pagingSourceItems, currentUiModel.selectedItem, currentUiModel.expectedPagingKey
                        )
                        publishState()
                        _mediaObjectStateFlow.value = event.mediaObject
                    }
                    is MovieEvent.StartEvent -> {
                        // Keeps both sources, clears the selection and takes the event's keys.
                        currentUiModel = generateMovieUiModel(
                            useCase.model, currentUiModel.pagingSourceCategory, currentUiModel.pagingSourceItems, null, event.pagingExpectedKeys
                        )
                        publishState()
                        if (useCase.model.getMovieGlobalState() !is MoviesModel.GlobalMoviesModelState.Player) {
                            _mediaObjectStateFlow.value = null
                        }
                    }
                }
            }
        }
    }

    /**
     * Launched apart from the collectors, so collectLatest cancelling a handler does not drop the
     * write; content states are always replaced, other states only when they differ.
     */
    private fun publishState() {
        viewModelScope.launch(dispatcherProvider.io) {
            singleMutex.withLock {
                val newState = generateUiState(currentUiModel)
                val state = moviesUiState.value
                if (state is MovieMainUiState.Content || state is MovieListUiState.Content ||
                    state is MoviePlayerUiState.Content || state is MoviePreviewUiState.Content || state != newState
                ) {
                    _moviesUiState.value = newState
                }
            }
        }
    }

    /**
     * As on STB: a null source gives Loading, an empty one Empty, otherwise Content; the player
     * needs a selected movie and shows the trailer while the model says so.
     */
    private fun generateUiState(model: MovieUiModel): MovieUiState {
        val categories = model.pagingSourceCategory
        val movies = model.pagingSourceItems
        val movie = model.selectedItem
        return when (val state = model.state) {
            is MoviesModel.GlobalMoviesModelState.CategoryContent -> when {
                categories == null -> MovieCategoryContentUiState.Loading(state.type)
                categories.isEmpty() -> MovieCategoryContentUiState.Empty(state.type)
                else -> MovieCategoryContentUiState.Content(categories, state, movie)
            }
            is MoviesModel.GlobalMoviesModelState.Main -> when {
                categories == null -> MovieMainUiState.UiMainLoading
                categories.isEmpty() -> MovieMainUiState.UiMainEmpty
                else -> MovieMainUiState.Content(categories, state, movie)
            }
            is MoviesModel.GlobalMoviesModelState.Preview -> when {
                movies == null -> MoviePreviewUiState.Loading(state)
                movies.isEmpty() -> MoviePreviewUiState.Empty
                else -> MoviePreviewUiState.Content(movies, state, movie, model.oldSelectedMovie)
            }
            is MoviesModel.GlobalMoviesModelState.List -> when {
                movies == null -> MovieListUiState.UiListLoading(state)
                movies.isEmpty() -> MovieListUiState.UiListEmpty(state.type)
                else -> MovieListUiState.Content(movies, state, movie)
            }
            is MoviesModel.GlobalMoviesModelState.Player -> when {
                movies == null || movie == null -> MoviePlayerUiState.UiPlayerLoading
                useCase.model.getIsTrailerActive() -> MoviePlayerUiState.Trailer(movie, state.type)
                else -> MoviePlayerUiState.Content(movies, state, movie, model.oldSelectedMovie)
            }
        }
    }
}
