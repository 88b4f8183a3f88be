/*
 * Turns the TV show use case's paging sources and events into one Compose UI state and two side
 * flows: one carries the media object to play, the other carries season and episode data. Two
 * collectors started in onCreateLogic feed it, one over paging sources (rows, shows, episodes,
 * seasons) and one over use case events. Each handler runs under modelMutex and rebuilds
 * currentUiModel from useCase.model plus the parts of the previous model it keeps. It then
 * launches a child coroutine that maps the model with generateUiState and publishes it under
 * singleMutex. The event collector sends the initial action only after the paging collector is
 * listening.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.additionalKeys
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.android.vod_core.tv_show.entity.TvShowEvent
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEpisodesListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowUiModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.generateTvShowUiModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Nothing arrives until onCreateLogic runs. Until then uiState holds the state built from the
 * initial model, and both flows hold null.
 */
class MobileTvShowViewModel(
    private val useCase: TvShowUseCase,
) : MobileBaseViewModel() {

    /**
     * Only the two collector handlers replace this model, always inside modelMutex. The publishing
     * coroutines read it whenever they run under singleMutex. It starts from useCase.model with
     * every other argument null and an empty expected-key map.
     */
    private var currentUiModel: TvShowUiModel =
        generateTvShowUiModel(
            useCase.model,
            null,
            null,
            null,
            null,
            emptyMap(),
        )

    /**
     * Serializes the publishing coroutines. No other publish can slip in between one coroutine's
     * read of uiState.value and its write to _uiState.
     */
    private val singleMutex = Mutex()

    /**
     * Serializes the handlers of the two collectors, so each read and reassignment of
     * currentUiModel completes before the other collector reads it.
     */
    private val modelMutex = Mutex()
    /**
     * Built from the initial model while the object is being constructed, before either collector
     * has run.
     */
    private val _uiState = mutableStateOf(generateUiState(currentUiModel))
    /**
     * The same state object as _uiState. This class writes it only from the publishing coroutines.
     */
    val uiState: MutableState<TvShowUiState> = _uiState

    /**
     * Holds the media object for playback. MediaObjectEvent and RefreshSelectedEpisodeEvent set
     * it. StartEvent outside the player clears it to null, and so does RefreshSelectedTvShowEvent
     * when the previous model was in Player or Preview.
     */
    private val _mediaObjectStateFlow = MutableStateFlow<TordanorMediaObject?>(null)
    val mediaObjectStateFlow: MutableStateFlow<TordanorMediaObject?> = _mediaObjectStateFlow

    /**
     * Carries season and episode data in the cases where a handler does not fold it into
     * currentUiModel, such as seasons arriving outside the player or episodes for a season other
     * than the selected one. It is separate from the model's environmentStateValue, which is the
     * one generateUiState reads.
     */
    private val _tvShowEnvironmentState = MutableStateFlow<TvShowEnvironmentStateValue?>(null)
    fun tvShowEnvironmentState(): StateFlow<TvShowEnvironmentStateValue?> = _tvShowEnvironmentState

    /**
     * Maps a model to one UI state, chosen by its global state. Each screen checks its own source
     * first: null means loading, empty means empty, and anything else gives content. Each
     * return@with leaves the with block, and that value becomes the result.
     */
    private fun generateUiState(uiModel: TvShowUiModel): TvShowUiState {
        return with(uiModel) {
            when (state) {
                is TvShowModel.GlobalTvShowModelState.Main -> {
                    // Main and CategoryContent both decide from categorySource. List, Player and
                    // Preview decide from showsSource.
                    if (categorySource == null) {
                        return@with TvShowMainUiState.UiMainLoading
                    } else if (categorySource.isEmpty()) {
                        return@with TvShowMainUiState.UiMainEmpty
                    } else {
                        return@with TvShowMainUiState.Content(
                            categorySource,
                            state,
                            selectedTvShow,
                        )
                    }
                }
                is TvShowModel.GlobalTvShowModelState.CategoryContent -> {
                    // Same rule as Main. Here the loading and empty variants also carry the state
                    // itself.
                    if (categorySource == null) {
                        return@with TvShowCategoryContentUiState.Loading(state)
                    } else if (categorySource.isEmpty()) {
                        return@with TvShowCategoryContentUiState.Empty(state)
                    } else {
                        return@with TvShowCategoryContentUiState.Content(
                            categorySource,
                            state,
                            selectedTvShow,
                        )
                    }
                }
                is TvShowModel.GlobalTvShowModelState.List -> {
                    // The list screen switches on the shows source rather than the category
                    // source.
                    if (showsSource == null) {
                        return@with TvShowListUiState.UiListLoading(state)
                    } else if (showsSource.isEmpty()) {
                        return@with TvShowListUiState.UiListEmpty(state)
                    } else {
                        return@with TvShowListUiState.Content(
                            showsSource,
                            state,
                            selectedTvShow,
                        )
                    }
                }
                is TvShowModel.GlobalTvShowModelState.Player -> {
                    // The player needs both a shows source and a selected show. If either is
                    // missing it stays in UiPlayerLoading, even when seasons or episodes are
                    // already present.
                    if (showsSource != null && selectedTvShow != null) {
                        // A trailer request takes priority over both the shorts and the regular
                        // layout. A vertical show therefore still gets the Trailer state while its
                        // trailer URL is the last one requested.
                        if (useCase.model.isLastRequestetUrlTrailer) {
                            return@with TvShowPlayerUiState.Trailer(
                                selectedTvShow,
                                state.type
                            )
                        }

                        // Reads the selected item straight from useCase.model. A missing item
                        // counts as not vertical.
                        val isShortsContent =
                            (useCase.model.selectedTvShowItem?.isVertical ?: false)

                        if (isShortsContent) {
                            return@with TvShowPlayerUiState.ShortsContent(
                                state,
                                selectedTvShow,
                                currentUiModel.selectedTvShowSeason,
                                currentUiModel.selectedTvShowEpisode,
                                environmentStateValue
                            )
                        }

                        // Unlike the shorts state, the regular player state also gets the shows
                        // source and the previously selected show.
                        return@with TvShowPlayerUiState.Content(
                            showsSource,
                            state,
                            selectedTvShow,
                            currentUiModel.oldSelectedTvShow,
                            currentUiModel.selectedTvShowSeason,
                            currentUiModel.selectedTvShowEpisode,
                            environmentStateValue
                        )
                    } else {
                        return@with TvShowPlayerUiState.UiPlayerLoading
                    }
                }
                is TvShowModel.GlobalTvShowModelState.Preview -> {
                    // Preview follows the same null, empty and content rule on showsSource.
                    if (showsSource == null) {
                        return@with TvShowPreviewUiState.Loading(state)
                    } else if (showsSource.isEmpty()) {
                        return@with TvShowPreviewUiState.Empty(state)
                    } else {
                        // Like the regular player state, preview passes the previously selected
                        // show alongside the current one, plus the selected season and episode.
                        return@with TvShowPreviewUiState.Content(
                            showsSource,
                            state,
                            selectedTvShow,
                            oldSelectedTvShow,
                            currentUiModel.selectedTvShowSeason,
                            currentUiModel.selectedTvShowEpisode,
                        )
                    }
                }
                is TvShowModel.GlobalTvShowModelState.EpisodesList -> {
                    // Episodes come from the model's environment value. Their additionalKeys name
                    // the show and the season they were loaded for.
                    val episodes = environmentStateValue?.episodes
                    val checkedSeasonId =
                        episodes?.additionalKeys?.get("SeasonId") as String?
                    val checkedTvShowId =
                        episodes?.additionalKeys?.get("tvShowId") as String?

                    // Episodes must belong to the selected show and match the selected season,
                    // unless the show is not split into seasons
                    val isValidSource =
                        checkedTvShowId == selectedTvShow?.id.toString() &&
                            checkedSeasonId == selectedTvShowSeason?.id.toString() ||
                            (
                                checkedTvShowId == selectedTvShow?.id.toString() &&
                                    selectedTvShow?.isWithSeason != true
                                )
                    // Example: selected show id 7, which has seasons, and selected season id 3.
                    // Episodes keyed tvShowId "7" and SeasonId "3" pass, while SeasonId "5" fails
                    // and the screen shows loading. If the show has no seasons, tvShowId "7" alone
                    // is enough. Both ids go through toString, so a null show or season compares
                    // as the text "null", which a missing key (null) never equals.
                    if (episodes == null || !isValidSource) {
                        return@with TvShowEpisodesListUiState.EpisodesListLoading(state)
                    }
                    // A valid, non-empty list shows the episodes together with the selected show,
                    // season and episode.
                    if (!episodes.isEmpty()) {
                        return@with TvShowEpisodesListUiState.EpisodesListContent(
                            episodes,
                            state,
                            selectedTvShow,
                            selectedTvShowSeason,
                            selectedTvShowEpisode,
                        )
                    }
                    if (episodes.isEmpty()) {
                        return@with TvShowEpisodesListUiState.EpisodesListEmpty(state)
                    }
                    return@with TvShowEpisodesListUiState.EpisodesListLoading(state)
                }
                else -> {
                    return@with uiState.value
                }
            }
        }
    }

    /**
     * Hands the action to the use case unchanged. This class also calls it itself for
     * InitialAction, season preselection and media requests.
     */
    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    /** The media object the use case prepared for the trailer or the player. */
    fun startMediaPlaying(): Flow<TordanorMediaObject?> = mediaObjectStateFlow

    /**
     * Once the flag is set, later calls return immediately, so the two collectors are launched
     * only on the first call.
     */
    override fun onCreateLogic() {
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        // The paging engine keeps no source for a later listener either: the start waits until its collector listens.
        val pagingListening = CompletableDeferred<Unit>()

        // If pagingEngine is null, the safe-call chain yields null and this coroutine ends at
        // once, so pagingListening never completes. That is why the event collector checks
        // pagingEngine before awaiting it.
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels the handler for an earlier source when a new one arrives, even
            // while it is waiting for modelMutex, and withLock releases the lock on cancellation.
            // The publishing coroutines are launched in viewModelScope rather than inside the
            // handler, so they are not cancelled along with it.
            useCase.pagingEngine?.linkPagingSystem()?.onSubscription { pagingListening.complete(Unit) }?.collectLatest { sourceWrapper -> modelMutex.withLock {
                // The class of the wrapped items picks the branch. A source of any other class
                // leaves everything unchanged.
                val sourceClass = sourceWrapper.retrieveClass()

                // Row sources rebuild the model around the rows. Only the selected show and the
                // expected paging key are carried over from the previous model. The previous shows
                // source and environment value are not passed on.
                if (sourceClass == RowWrapper::class.java) {
                    currentUiModel = generateTvShowUiModel(
                        useCase.model,
                        sourceWrapper as? RowsPagingSource,
                        null,
                        currentUiModel.selectedTvShow,
                        null,
                        currentUiModel.expectedPagingKey
                    )
                    // Publishes after the model change. If the published state is one of the four
                    // Content types, it is always replaced. Any other state is replaced only when
                    // the new one differs, so a repeated Loading or Empty state is not written
                    // again. The same block follows every model rebuild below.
                    viewModelScope.launch(Dispatchers.IO) {
                        singleMutex.withLock {
                            val newUiState = generateUiState(currentUiModel)
                            val uiState = uiState.value
                            if (
                                uiState is TvShowMainUiState.Content ||
                                uiState is TvShowListUiState.Content ||
                                uiState is TvShowPlayerUiState.Content ||
                                uiState is TvShowPreviewUiState.Content
                            ) {
                                _uiState.value = newUiState
                            } else {
                                if (uiState != newUiState) {
                                    _uiState.value = newUiState
                                }
                            }
                        }
                    }
                } else if (sourceClass == TvShow::class.java) {
                    // Show sources rebuild the model with the new source and keep the environment
                    // value and expected paging key. Unlike the row branch, the selected-show
                    // argument is null here.
                    currentUiModel = generateTvShowUiModel(
                        useCase.model,
                        null,
                        sourceWrapper,
                        null,
                        currentUiModel.environmentStateValue,
                        currentUiModel.expectedPagingKey
                    )
                    viewModelScope.launch(Dispatchers.IO) {
                        singleMutex.withLock {
                            val newUiState = generateUiState(currentUiModel)
                            val uiState = uiState.value
                            if (
                                uiState is TvShowMainUiState.Content ||
                                uiState is TvShowListUiState.Content ||
                                uiState is TvShowPlayerUiState.Content ||
                                uiState is TvShowPreviewUiState.Content
                            ) {
                                _uiState.value = newUiState
                            } else {
                                if (uiState != newUiState) {
                                    _uiState.value = newUiState
                                }
                            }
                        }
                    }
                } else if (sourceClass == TvShowEpisode::class.java) {
                    // Episode sources reach the model only in the Player and EpisodesList states.
                    // In every other state they go to the environment flow.
                    val state = currentUiModel.state

                    if (state is TvShowModel.GlobalTvShowModelState.Player) {
                        // The season these episodes were loaded for, read from the source's
                        // additionalKeys.
                        val onlySeasonIdRequest =
                            sourceWrapper.additionalKeys["SeasonId"] as String?

                        if (currentUiModel.selectedTvShowSeason?.id == null || onlySeasonIdRequest == currentUiModel.selectedTvShowSeason?.id.toString()
                        ) {
                            // The episodes are folded into the model when no season is selected or
                            // when the keys match. Example: with selected season id 3, key "3"
                            // goes into the model, while key "5" goes to the environment flow and
                            // the player state is not republished. The environment value is either
                            // copied with the new episodes or created fresh, with
                            // isSeasonsAvailable taken from the selected show (false when there is
                            // none).
                            currentUiModel = generateTvShowUiModel(
                                useCase.model,
                                null,
                                currentUiModel.showsSource,
                                null,
                                currentUiModel.environmentStateValue?.copy(episodes = sourceWrapper)
                                    ?: TvShowEnvironmentStateValue(
                                        isSeasonsAvailable = currentUiModel.selectedTvShow?.isWithSeason
                                            ?: false,
                                        episodes = sourceWrapper
                                    ),
                                currentUiModel.expectedPagingKey
                            )
                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    val newUiState = generateUiState(currentUiModel)
                                    val uiState = uiState.value
                                    if (
                                        uiState is TvShowMainUiState.Content ||
                                        uiState is TvShowListUiState.Content ||
                                        uiState is TvShowPlayerUiState.Content ||
                                        uiState is TvShowPreviewUiState.Content
                                    ) {
                                        _uiState.value = newUiState
                                    } else {
                                        if (uiState != newUiState) {
                                            _uiState.value = newUiState
                                        }
                                    }
                                }
                            }
                        } else {
                            // Episodes for a different season are merged into the model's
                            // environment value but published only on the environment flow.
                            // currentUiModel keeps its old episodes.
                            _tvShowEnvironmentState.value =
                                currentUiModel.environmentStateValue?.copy(episodes = sourceWrapper)
                                    ?: TvShowEnvironmentStateValue(
                                        isSeasonsAvailable = currentUiModel.selectedTvShow?.isWithSeason
                                            ?: false,
                                        episodes = sourceWrapper
                                    )
                        }
                    } else if (state is TvShowModel.GlobalTvShowModelState.EpisodesList) {
                        // On the episode list, only the environment value (with the new episodes)
                        // and the expected paging key are carried over from the previous model.
                        currentUiModel = generateTvShowUiModel(
                            useCase.model,
                            null,
                            null,
                            null,
                            currentUiModel.environmentStateValue?.copy(episodes = sourceWrapper)
                                ?: TvShowEnvironmentStateValue(
                                    isSeasonsAvailable = currentUiModel.selectedTvShow?.isWithSeason
                                        ?: false,
                                    episodes = sourceWrapper
                                ),
                            currentUiModel.expectedPagingKey
                        )
                        // Publishing here runs generateUiState's source check. It shows loading
                        // until episodes for the selected show and season arrive.
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val newUiState = generateUiState(currentUiModel)
                                val uiState = uiState.value
                                if (
                                    uiState is TvShowMainUiState.Content ||
                                    uiState is TvShowListUiState.Content ||
                                    uiState is TvShowPlayerUiState.Content ||
                                    uiState is TvShowPreviewUiState.Content
                                ) {
                                    _uiState.value = newUiState
                                } else {
                                    if (uiState != newUiState) {
                                        _uiState.value = newUiState
                                    }
                                }
                            }
                        }
                    } else {
                        // In this case the merge starts from the environment flow's own value, not
                        // the model's. Any seasons already published there are kept alongside the
                        // new episodes.
                        _tvShowEnvironmentState.value =
                            tvShowEnvironmentState().value?.copy(episodes = sourceWrapper)
                                ?: TvShowEnvironmentStateValue(
                                    isSeasonsAvailable = currentUiModel.selectedTvShow?.isWithSeason
                                        ?: false,
                                    episodes = sourceWrapper
                                )
                    }
                } else if (sourceClass == TvShowSeason::class.java) {
                    // Season sources: in the player, they replace the model's environment value
                    // with a new one holding these seasons. Unlike the episode branch, the
                    // previous value is not copied.
                    val state = currentUiModel.state
                    if (state is TvShowModel.GlobalTvShowModelState.Player) {
                        currentUiModel = generateTvShowUiModel(
                            useCase.model,
                            null,
                            currentUiModel.showsSource,
                            null,
                            TvShowEnvironmentStateValue(
                                isSeasonsAvailable = currentUiModel.selectedTvShow?.isWithSeason ?: false,
                                seasons = sourceWrapper
                            ),
                            currentUiModel.expectedPagingKey
                        )
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val newUiState = generateUiState(currentUiModel)
                                val uiState = uiState.value
                                if (
                                    uiState is TvShowMainUiState.Content ||
                                    uiState is TvShowListUiState.Content ||
                                    uiState is TvShowPlayerUiState.Content ||
                                    uiState is TvShowPreviewUiState.Content
                                ) {
                                    _uiState.value = newUiState
                                } else {
                                    if (uiState != newUiState) {
                                        _uiState.value = newUiState
                                    }
                                }
                            }
                        }
                    } else {
                        // Outside the player the seasons go only to the environment flow. They
                        // replace its previous value instead of copying it, so earlier fields
                        // there are not carried over.
                        _tvShowEnvironmentState.value = TvShowEnvironmentStateValue(
                            isSeasonsAvailable = currentUiModel.selectedTvShow?.isWithSeason ?: false,
                            seasons = sourceWrapper
                        )
                    }
                    // In Player or Preview a season is preselected, whichever branch ran above. It
                    // is the season already selected in useCase.model, or else the first season in
                    // this source.
                    val uiState = currentUiModel.state
                    if (uiState is TvShowModel.GlobalTvShowModelState.Player ||
                        uiState is TvShowModel.GlobalTvShowModelState.Preview
                    ) {
                        // If dataList is null or empty, the safe calls give null and no action is
                        // sent.
                        val preselectedSeason = useCase.model.selectedSeasonItem
                            ?: sourceWrapper.dataList?.firstOrNull() as TvShowSeason?
                        preselectedSeason?.let { selectedSeason ->
                            val seasonsNumber = sourceWrapper.specialId() ?: 0
                            // Sent while modelMutex is still held, so any event handler waits for
                            // this handler to finish before touching currentUiModel. The value
                            // from specialId is passed as seasonsNumber, or 0 when it is null.
                            onAction(TvShowAction.SelectTvShowSeason(selectedSeason, seasonsNumber, true))
                        }
                    }
                }
            } }
        }

        // The event collector handles each event under modelMutex, so its rebuilds never
        // interleave with a paging handler's rebuild of currentUiModel.
        viewModelScope.launch(Dispatchers.IO) {
            // InitialAction is sent once this collector listens: the events keep none for a later
            // listener, so a StartEvent sent before it would be lost and the page stay loading.
            useCase.eventFlow.onSubscription { if (useCase.pagingEngine != null) pagingListening.await(); onAction(TvShowAction.InitialAction) }.collectLatest { modelValue -> modelMutex.withLock {
                // useCase.model is read fresh for each event. Handlers that keep fields from
                // currentUiModel combine them with this current model.
                val tvShowModel = useCase.model
                // Events of any other type fall through the when and have no effect.
                when (val event = modelValue) {
                    is CommonEvent.MediaObjectEvent -> _mediaObjectStateFlow.value = event.mediaObject
                    is CommonEvent.RefreshPaymentStateEvent -> {
                        // Handed to postUpdateEvent without touching the model, the UI state or
                        // either flow.
                        postUpdateEvent(event)
                    }
                    is TvShowEvent.RefreshSelectedEpisodeEvent -> {
                        // Rebuilt from the current use case model, keeping the shows source,
                        // selected show, environment value and expected paging key.
                        currentUiModel = generateTvShowUiModel(
                            tvShowModel,
                            null,
                            currentUiModel.showsSource,
                            currentUiModel.selectedTvShow,
                            currentUiModel.environmentStateValue,
                            currentUiModel.expectedPagingKey
                        )
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val newUiState = generateUiState(currentUiModel)
                                val uiState = uiState.value
                                if (
                                    uiState is TvShowMainUiState.Content ||
                                    uiState is TvShowListUiState.Content ||
                                    uiState is TvShowPlayerUiState.Content ||
                                    uiState is TvShowPreviewUiState.Content
                                ) {
                                    _uiState.value = newUiState
                                } else {
                                    if (uiState != newUiState) {
                                        _uiState.value = newUiState
                                    }
                                }
                            }
                        }
                        // The media object is set right away. The matching UI state follows
                        // whenever the publishing coroutine launched above runs.
                        _mediaObjectStateFlow.value = event.mediaObject
                    }
                    is TvShowEvent.StartEvent -> {
                        // Only an existing environment value is updated. A safe-call copy on null
                        // gives null, so no value is created here.
                        _tvShowEnvironmentState.value = tvShowEnvironmentState().value?.copy(
                            isSeasonsAvailable = tvShowModel.selectedTvShowItem?.isWithSeason == true
                        )
                        // A start rebuild keeps only the environment value from the previous model
                        // and takes the expected paging keys from the event.
                        currentUiModel = generateTvShowUiModel(
                            tvShowModel,
                            null,
                            null,
                            null,
                            currentUiModel.environmentStateValue,
                            event.pagingExpectedKeys
                        )
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val newUiState = generateUiState(currentUiModel)
                                val uiState = uiState.value
                                if (
                                    uiState is TvShowMainUiState.Content ||
                                    uiState is TvShowListUiState.Content ||
                                    uiState is TvShowPlayerUiState.Content ||
                                    uiState is TvShowPreviewUiState.Content
                                ) {
                                    _uiState.value = newUiState
                                } else {
                                    if (uiState != newUiState) {
                                        _uiState.value = newUiState
                                    }
                                }
                            }
                        }

                        // Decides from the global state reported by useCase.model, not from
                        // currentUiModel.
                        if (tvShowModel.getTvShowGlobalState() is TvShowModel.GlobalTvShowModelState.Player) {
                            val selectedTvShow = tvShowModel.selectedTvShowItem
                            val selectedEpisodeItem = tvShowModel.selectedEpisodeItem

                            // Skip the request when the requested media is already the current one
                            if (tvShowModel.isLastRequestetUrlTrailer) {
                                // Example: the trailer of show 42 is requested and the current
                                // media object has analytic id 42, so the handler returns without
                                // a request. It also returns when both ids are null, meaning no
                                // selection and no media object. The return leaves the
                                // collectLatest block, and withLock releases the lock.
                                if (selectedTvShow?.id == mediaObjectStateFlow.value?.mediaAnalyticId) return@collectLatest
                            } else {
                                // For an episode, the comparison uses the selected episode's id
                                // instead of the show's.
                                if (selectedEpisodeItem?.id == mediaObjectStateFlow.value?.mediaAnalyticId) return@collectLatest
                            }

                            // Requests media for the trailer or the episode, passing along the
                            // selected season's id and the trailer flag.
                            onAction(
                                TvShowAction.RequestShowMediaObject(
                                    selectedTvShow,
                                    selectedEpisodeItem,
                                    tvShowModel.selectedSeasonItem?.id,
                                    tvShowModel.isLastRequestetUrlTrailer
                                )
                            )
                        } else {
                            // Outside the player the media object is cleared, so observers of
                            // startMediaPlaying receive null.
                            _mediaObjectStateFlow.value = null
                        }
                    }
                    is TvShowEvent.RefreshSelectedTvShowEvent -> {
                        // The new model is built first but assigned only after the check below,
                        // because that check must see the previous model's state.
                        val newModel = generateTvShowUiModel(
                            tvShowModel,
                            null,
                            currentUiModel.showsSource,
                            currentUiModel.selectedTvShow,
                            currentUiModel.environmentStateValue,
                            currentUiModel.expectedPagingKey
                        )
                        val state = currentUiModel.state
                        if (state is TvShowModel.GlobalTvShowModelState.Player ||
                            state is TvShowModel.GlobalTvShowModelState.Preview
                        ) {
                            // When the previous model was in Player or Preview, the environment
                            // flow and the media object are cleared before the refreshed model is
                            // published.
                            _tvShowEnvironmentState.value = null
                            _mediaObjectStateFlow.value = null
                        }
                        currentUiModel = newModel
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val newUiState = generateUiState(currentUiModel)
                                val uiState = uiState.value
                                if (
                                    uiState is TvShowMainUiState.Content ||
                                    uiState is TvShowListUiState.Content ||
                                    uiState is TvShowPlayerUiState.Content ||
                                    uiState is TvShowPreviewUiState.Content
                                ) {
                                    _uiState.value = newUiState
                                } else {
                                    if (uiState != newUiState) {
                                        _uiState.value = newUiState
                                    }
                                }
                            }
                        }
                    }
                    is TvShowEvent.RefreshSelectedSeasonEvent -> {
                        // Keeps the same fields as the episode refresh, but leaves the media
                        // object untouched.
                        currentUiModel = generateTvShowUiModel(
                            tvShowModel,
                            null,
                            currentUiModel.showsSource,
                            currentUiModel.selectedTvShow,
                            currentUiModel.environmentStateValue,
                            currentUiModel.expectedPagingKey
                        )
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val newUiState = generateUiState(currentUiModel)
                                val uiState = uiState.value
                                if (
                                    uiState is TvShowMainUiState.Content ||
                                    uiState is TvShowListUiState.Content ||
                                    uiState is TvShowPlayerUiState.Content ||
                                    uiState is TvShowPreviewUiState.Content
                                ) {
                                    _uiState.value = newUiState
                                } else {
                                    if (uiState != newUiState) {
                                        _uiState.value = newUiState
                                    }
                                }
                            }
                        }
                    }
                }
            } }
        }
    }
}
