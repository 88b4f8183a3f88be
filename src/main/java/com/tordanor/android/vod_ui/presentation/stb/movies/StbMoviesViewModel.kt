/*
 * Keeps the set-top-box movie screen's Compose UI state in step with the movies use case.
 * onCreateLogic starts two collectors on viewModelScope: one on the paging system and one on the
 * use case's event flow. Each update rebuilds the shared currentUiModel inside a synchronized
 * block. It then launches a coroutine that holds singleMutex, maps the model to a MovieUiState
 * through generateUiState and writes it to _uiState. User actions go straight to the use case, and
 * their results come back through those two flows.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.movies.entity.MovieEvent
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.entity.MovieUiModel
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.entity.generateMovieUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StbMoviesViewModel(private val useCase: MoviesUseCase) : StbBaseViewModel() {

    /**
     * Replaced as a whole, never changed in place, and only inside synchronized(this). Each
     * rebuild carries forward the fields that its trigger does not set, such as expectedPagingKey.
     * The starting value has no paging sources, no old selection and an empty key map.
     */
    private var currentUiModel: MovieUiModel =
        generateMovieUiModel(model = useCase.model, pagingSourceCategory = null, pagingSourceItems = null, oldSelectedMovie = null, expectedPagingKey = emptyMap())

    /**
     * Built eagerly from the starting model, so uiState holds a value before onCreateLogic has
     * run.
     */
    private val _uiState = mutableStateOf<MovieUiState>(generateUiState(currentUiModel))
    /**
     * Refers to the same state object as _uiState.
     */
    val uiState: MutableState<MovieUiState> = _uiState

    /**
     * Serializes the read-derive-write step of every publishing coroutine, so the check of
     * uiState.value and the assignment cannot interleave between two updates.
     */
    private val singleMutex = Mutex()

    /**
     * Changes no local state; any effect reaches the screen later through eventFlow or the paging
     * flow.
     */
    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    /**
     * Guards against repeated calls, which would otherwise start a second pair of collectors and
     * publish every update twice.
     */
    override fun onCreateLogic() {
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true

        // collectLatest cancels work on an older paging emission when a newer one arrives. The
        // publishing coroutines are launched separately on viewModelScope, so they are not
        // cancelled with it.
        viewModelScope.launch(Dispatchers.IO) {
            useCase.pagingEngine.linkPagingSystem()
                .collectLatest { paging ->
                    val rowClass: Class<out Any> = paging.retrieveClass()
                    if (rowClass == RowWrapper::class.java) {
                        // If the source is not a RowsPagingSource, the safe cast yields null, and
                        // generateUiState then reports the Main or category screen as loading.
                        val categories = paging as? RowsPagingSource
                        synchronized(this@StbMoviesViewModel) {
                            // A category source clears the item source and the old selection, and
                            // keeps expectedPagingKey.
                            currentUiModel = generateMovieUiModel(
                                model = useCase.model,
                                pagingSourceCategory = categories,
                                pagingSourceItems = null,
                                oldSelectedMovie = null,
                                expectedPagingKey = currentUiModel.expectedPagingKey
                            )
                        }

                        // The collector does not wait for publishing. The coroutine reads
                        // currentUiModel only after it gets the mutex, so it may publish a model
                        // that a later update has already replaced.
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val newState = generateUiState(currentUiModel)
                                // Content states are always replaced, other states only when they differ
                                when (uiState.value) {
                                    is MovieMainUiState.Content,
                                    is MovieListUiState.Content,
                                    is MoviePlayerUiState.Content,
                                    is MoviePreviewUiState.Content,
                                    -> {
                                        _uiState.value = newState
                                    }
                                    else -> {
                                        // A non-Content state is written only when it differs,
                                        // which skips a needless Compose recomposition when, for
                                        // example, Loading follows Loading.
                                        if (uiState.value != newState) {
                                            _uiState.value = newState
                                        }
                                    }
                                }
                            }
                        }
                    } else if (rowClass == Movie::class.java) {
                        // This branch has no cast, because pagingSourceItems takes the paging
                        // source as it comes.
                        val movies = paging
                        synchronized(this@StbMoviesViewModel) {
                            // A movie-item source clears the category source and the old
                            // selection, and keeps expectedPagingKey.
                            currentUiModel = generateMovieUiModel(
                                model = useCase.model,
                                pagingSourceCategory = null,
                                pagingSourceItems = movies,
                                oldSelectedMovie = null,
                                expectedPagingKey = currentUiModel.expectedPagingKey
                            )
                        }

                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val newState = generateUiState(currentUiModel)
                                when (uiState.value) {
                                    is MovieMainUiState.Content,
                                    is MovieListUiState.Content,
                                    is MoviePlayerUiState.Content,
                                    is MoviePreviewUiState.Content,
                                    -> {
                                        _uiState.value = newState
                                    }

                                    else -> {
                                        if (uiState.value != newState) {
                                            _uiState.value = newState
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        }

        // Second collector: it reacts to use case events and, through onSubscription, also
        // triggers the first load.
        viewModelScope.launch(Dispatchers.IO) {
            // The events keep none for a later listener, so the initial action is sent once this
            // collector listens: its start event cannot go out before it.
            useCase.eventFlow.onSubscription { useCase.onAction(MovieAction.InitialAction(null)) }.collectLatest {
                val event = it
                // The model is read once per event, before the lock, and that snapshot is passed
                // into the rebuild.
                val model = useCase.model
                // A payment refresh goes to the base class's postUpdateEvent and leaves
                // currentUiModel and uiState untouched.
                if (event is CommonEvent.RefreshPaymentStateEvent) {
                    postUpdateEvent(event)
                } else if (event is MovieEvent.RefreshSelectMovieEvent) {
                    // A selection refresh keeps the item source and moves the current selectedItem
                    // into oldSelectedMovie. It also drops the category source, so Main and
                    // category screens fall back to loading until a new category source arrives.
                    synchronized(this@StbMoviesViewModel) {
                        currentUiModel = generateMovieUiModel(
                            model = model,
                            pagingSourceCategory = null,
                            pagingSourceItems = currentUiModel.pagingSourceItems,
                            oldSelectedMovie = currentUiModel.selectedItem,
                            expectedPagingKey = currentUiModel.expectedPagingKey
                        )
                    }

                    viewModelScope.launch(Dispatchers.IO) {
                        singleMutex.withLock {
                            val newState = generateUiState(currentUiModel)
                            when (uiState.value) {
                                is MovieMainUiState.Content,
                                is MovieListUiState.Content,
                                is MoviePlayerUiState.Content,
                                is MoviePreviewUiState.Content,
                                -> {
                                    _uiState.value = newState
                                }

                                else -> {
                                    if (uiState.value != newState) {
                                        _uiState.value = newState
                                    }
                                }
                            }
                        }
                    }
                } else if (event is MovieEvent.StartEvent) {
                    // The start event keeps both paging sources and clears the old selection.
                    // Unlike the other rebuilds, it replaces expectedPagingKey with the keys
                    // carried by the event.
                    synchronized(this@StbMoviesViewModel) {
                        currentUiModel = generateMovieUiModel(
                            model = model,
                            pagingSourceCategory = currentUiModel.pagingSourceCategory,
                            pagingSourceItems = currentUiModel.pagingSourceItems,
                            oldSelectedMovie = null,
                            expectedPagingKey = event.pagingExpectedKeys,
                        )
                    }

                    viewModelScope.launch(Dispatchers.IO) {
                        singleMutex.withLock {
                            val newState = generateUiState(currentUiModel)
                            when (uiState.value) {
                                is MovieMainUiState.Content,
                                is MovieListUiState.Content,
                                is MoviePlayerUiState.Content,
                                is MoviePreviewUiState.Content,
                                -> {
                                    _uiState.value = newState
                                }

                                else -> {
                                    if (uiState.value != newState) {
                                        _uiState.value = newState
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses a state from the global screen state and from whether the relevant source is null
     * (loading), empty (empty) or filled (content). Main and CategoryContent look at the category
     * source, while Preview, List and Player look at the item source. Example: Main with a
     * non-empty category source gives MovieMainUiState.Content, and Main with a null one gives
     * UiMainLoading.
     */
    private fun generateUiState(model: MovieUiModel): MovieUiState {
        val globalState: MoviesModel.GlobalMoviesModelState = model.state
        val categories: RowsPagingSource? = model.pagingSourceCategory
        val movies = model.pagingSourceItems
        val movie = model.selectedItem

        return when (globalState) {
            is MoviesModel.GlobalMoviesModelState.CategoryContent -> {
                // For this screen, null means no category source has been received yet or the cast
                // failed. It is distinct from a source that arrived with no rows.
                if (categories == null) {
                    MovieCategoryContentUiState.Loading(globalState.type)
                } else {
                    if (categories.isEmpty()) {
                        MovieCategoryContentUiState.Empty(globalState.type)
                    } else {
                        MovieCategoryContentUiState.Content(
                            pagingSourceCategory = categories,
                            state = globalState,
                            selectedItem = movie
                        )
                    }
                }
            }

            is MoviesModel.GlobalMoviesModelState.Main -> {
                if (categories == null) {
                    MovieMainUiState.UiMainLoading
                } else {
                    if (categories.isEmpty()) {
                        MovieMainUiState.UiMainEmpty
                    } else {
                        MovieMainUiState.Content(
                            pagingSourceCategory = categories,
                            state = globalState,
                            selectedItem = movie,
                        )
                    }
                }
            }

            is MoviesModel.GlobalMoviesModelState.Preview -> {
                // The preview reads the item source, so a category emission, which clears it,
                // returns the preview to loading.
                if (movies == null) {
                    MoviePreviewUiState.Loading(globalState)
                } else {
                    if (movies.isEmpty()) {
                        MoviePreviewUiState.Empty
                    } else {
                        MoviePreviewUiState.Content(
                            pagingSourceItems = movies,
                            state = globalState,
                            selectedItem = movie,
                            oldSelectedMovie = model.oldSelectedMovie,
                        )
                    }
                }
            }

            is MoviesModel.GlobalMoviesModelState.List -> {
                if (movies == null) {
                    MovieListUiState.UiListLoading(globalState)
                } else {
                    if (movies.isEmpty()) {
                        MovieListUiState.UiListEmpty(globalState.type)
                    } else {
                        MovieListUiState.Content(
                            pagingSourceItems = movies,
                            state = globalState,
                            selectedItem = movie
                        )
                    }
                }
            }

            is MoviesModel.GlobalMoviesModelState.Player -> {
                // The player needs both a source and a selected movie. Either one missing shows
                // the loading state.
                if (movies == null || movie == null) {
                    MoviePlayerUiState.UiPlayerLoading
                } else {
                    // The trailer flag is read from the use case's live model, not from the model
                    // argument.
                    val isTrailer = useCase.model.getIsTrailerActive()
                    if (isTrailer) {
                        MoviePlayerUiState.Trailer(
                            movie,
                            globalState.type,
                        )
                    } else {
                        // When no trailer is active, the full item source is passed along with the
                        // current and previous selection.
                        MoviePlayerUiState.Content(
                            pagingSourceItems = movies,
                            state = globalState,
                            selectedItem = movie,
                            oldSelectedItem = currentUiModel.oldSelectedMovie,
                        )
                    }
                }
            }
        }
    }
}
