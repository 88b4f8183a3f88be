/*
 * Turns the TV-show use case's paging results and events into UI state for the set-top-box
 * screens. Each paging source that arrives is routed by its item class. It is either folded into
 * the private TvShowUiModel flow or placed in a separate environment flow that holds seasons,
 * episodes and per-show rows. uiState pairs every model with the one before it, so player and
 * preview content can compare the previous and current selected show. onCreateLogic must run
 * before anything arrives: it starts both collectors once and then sends InitialAction.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows

import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel.GlobalTvShowModelState
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.additionalKeys
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.android.vod_core.tv_show.entity.TvShowEvent
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowUiModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.generateTvShowUiModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds no catalogue data of its own: every rebuilt model is read again from useCase.model, and
 * this class only chooses which paging sources and environment value to attach.
 */
class StbTvShowViewModel(
    private val useCase: TvShowUseCase,
) : StbBaseViewModel() {

    /**
     * Single source of truth for uiState. The generateTvShowUiModel arguments are positional: the
     * rows source goes in the second slot, the shows source in the third, the environment value in
     * the fifth and the expected paging keys in the sixth. It starts with no sources and an empty
     * key map.
     */
    private val uiModel = MutableStateFlow(generateTvShowUiModel(useCase.model, null, null, null, null, emptyMap()))

    /**
     * runningFold emits its seed first, so the first state is built with the old model equal to
     * the current one. After that, each new model m produces the pair (previous, m). Example:
     * models A then B give (A,A) and then (A,B).
     */
    val uiState: StateFlow<TvShowUiState> = uiModel
        .runningFold(uiModel.value to uiModel.value) { acc, value -> acc.second to value }
        .map {
            // The old model is passed only so that Player and Preview content can carry the
            // previously selected show.
            generateUiState(
                uiModel = it.second,
                oldUiModel = it.first
            )
        }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, generateUiState(uiModel.value, null))

    /**
     * Receives environment data that must not change the current screen state. This covers rows
     * for a specific show, and episodes or seasons that arrive outside the player or for a season
     * other than the selected one.
     */
    private val _tvShowEnvironmentState: MutableStateFlow<TvShowEnvironmentStateValue?> = MutableStateFlow(null)
    fun tvShowEnvironmentState(): StateFlow<TvShowEnvironmentStateValue?> = _tvShowEnvironmentState

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    /**
     * The flag lives in the base class and makes this setup run only once. Repeated calls do not
     * start duplicate collectors or resend InitialAction.
     */
    override fun onCreateLogic() {
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true

            viewModelScope.launch {
                val pagingEngine = useCase.pagingEngine
                // When the use case has no paging engine, nothing is collected. Paging results
                // then never reach the UI, although events still do.
                val pagingFlow = pagingEngine?.linkPagingSystem()
                pagingFlow?.collect {
                    it.let { incomeSource: PagingSource<*> ->
                        when (incomeSource.retrieveClass()) {
                            // A tvShowId key marks rows that belong to one show. Those rows go to
                            // the environment flow and leave the screen model untouched. An `as?`
                            // cast that fails stores null rows.
                            RowWrapper::class.java -> { // when come tv shows list ready to display
                                val showId = incomeSource.additionalKeys["tvShowId"]
                                if (showId != null) {
                                    _tvShowEnvironmentState.update { oldValue ->
                                        if (oldValue != null) {
                                            oldValue.copy(rowsContent = incomeSource as? RowsPagingSource)
                                        } else {
                                            TvShowEnvironmentStateValue(false, null, null, incomeSource as? RowsPagingSource)
                                        }
                                    }
                                } else {
                                    // Rows without a show id replace the category source. The
                                    // shows source and environment are cleared here, and only the
                                    // expected paging keys are kept.
                                    uiModel.update {
                                        generateTvShowUiModel(
                                            useCase.model,
                                            incomeSource as? RowsPagingSource,
                                            null,
                                            null,
                                            null,
                                            it.expectedPagingKey
                                        )
                                    }
                                }
                            }
                            // A new shows list clears the category source but keeps the
                            // environment and the expected keys.
                            TvShow::class.java -> { // when TvShow list was received
                                uiModel.update {
                                    generateTvShowUiModel(
                                        useCase.model,
                                        null,
                                        incomeSource,
                                        null,
                                        it.environmentStateValue,
                                        it.expectedPagingKey
                                    )
                                }
                            }
                            // Episodes reach the visible model only when the player is open and
                            // the episodes match the selected season, or when no season is
                            // selected. Every other case goes to the environment flow.
                            TvShowEpisode::class.java -> { // when come TvShowEpisode list ready to display
                                val currentUiModel: TvShowUiModel = uiModel.value
                                val currentState = currentUiModel.state
                                val currentSelectedSeason = currentUiModel.selectedTvShowSeason
                                if (currentState is GlobalTvShowModelState.Player) {
                                    // Season ids are compared as strings. Example: with selected
                                    // season id 5, a SeasonId key of "7" sends the episodes to the
                                    // environment flow, while "5" puts them into the player model.
                                    // A missing key also differs from "5".
                                    val currentExpectedSeasonId = incomeSource.additionalKeys["SeasonId"]
                                    if (currentSelectedSeason != null && currentExpectedSeasonId != (currentSelectedSeason.id.toString())) {
                                        _tvShowEnvironmentState.update { oldValue ->
                                            copyEnvironmentShowEpisodes(currentUiModel.selectedTvShow, oldValue, incomeSource)
                                        }
                                    } else {
                                        uiModel.update {
                                            generateTvShowUiModel(
                                                useCase.model,
                                                null,
                                                it.showsSource,
                                                null,
                                                copyEnvironmentShowEpisodes(it.selectedTvShow, it.environmentStateValue, incomeSource),
                                                it.expectedPagingKey
                                            )
                                        }
                                    }
                                } else {
                                    _tvShowEnvironmentState.update { oldValue ->
                                        copyEnvironmentShowEpisodes(uiModel.value.selectedTvShow, oldValue, incomeSource)
                                    }
                                }
                            }
                            // In the player, the new seasons replace the model's environment with
                            // a fresh value. That drops any episodes and rows held before. Outside
                            // the player, the environment flow is overwritten in the same way.
                            TvShowSeason::class.java -> { // when come TvShowSeason list ready to display
                                val currentUiModel: TvShowUiModel = uiModel.value
                                val currentState = currentUiModel.state
                                if ((currentState is GlobalTvShowModelState.Player)) {
                                    uiModel.update {
                                        generateTvShowUiModel(
                                            useCase.model,
                                            null,
                                            it.showsSource,
                                            null,
                                            TvShowEnvironmentStateValue(
                                                it.selectedTvShow?.isWithSeason ?: false,
                                                incomeSource,
                                                null,
                                                null
                                            ),
                                            it.expectedPagingKey
                                        )
                                    }
                                } else {
                                    _tvShowEnvironmentState.value = TvShowEnvironmentStateValue(
                                        currentUiModel.selectedTvShow?.isWithSeason ?: false,
                                        incomeSource,
                                        null,
                                        null
                                    )
                                }

                                // The state is read again after the update above, because
                                // rebuilding from useCase.model can change it.
                                val finalUiState = uiModel.value.state
                                if (finalUiState is GlobalTvShowModelState.Player || finalUiState is GlobalTvShowModelState.Preview) {
                                    // The model's already selected season takes precedence over
                                    // the first season in the list. If the list is empty and
                                    // nothing is selected, no season is selected automatically.
                                    // The cast below throws if the first item is not a
                                    // TvShowSeason.
                                    val firstSeason = useCase.model.selectedSeasonItem ?: incomeSource.dataList.firstOrNull()
                                    if (firstSeason != null) {
                                        // A missing specialId falls back to 0. Sending this action
                                        // makes the use case select the season, and its episodes
                                        // may then come back through the paging collector above.
                                        val action = TvShowAction.SelectTvShowSeason(
                                            firstSeason as TvShowSeason,
                                            incomeSource.specialId() ?: 0,
                                            true
                                        )
                                        useCase.onAction(action)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Only the event types handled below have any effect; any other event is ignored.
            viewModelScope.launch {
                useCase.eventFlow.collect { event ->
                    event.let { innerEvent ->
                        when (innerEvent) {
                            is CommonEvent.RefreshPaymentStateEvent -> {
                                // Payment-state refreshes are passed on through the base class and
                                // do not touch the TV-show model.
                                postUpdateEvent(innerEvent)
                            }
                            is TvShowEvent.RefreshSelectedEpisodeEvent -> {
                                // Rebuilds from the model so that the new selected episode
                                // appears. Category rows are dropped, while the shows source,
                                // environment and keys are kept.
                                uiModel.update {
                                    generateTvShowUiModel(
                                        useCase.model,
                                        null,
                                        it.showsSource,
                                        null,
                                        it.environmentStateValue,
                                        it.expectedPagingKey
                                    )
                                }
                            }
                            is TvShowEvent.StartEvent -> {
                                // Both sources are cleared and the expected paging keys are
                                // replaced from the event. Screens therefore show their loading
                                // state until new sources arrive through the paging collector.
                                uiModel.update {
                                    generateTvShowUiModel(
                                        useCase.model,
                                        null,
                                        null,
                                        null,
                                        it.environmentStateValue,
                                        innerEvent.pagingExpectedKeys
                                    )
                                }
                            }
                            is TvShowEvent.RefreshSelectedTvShowEvent -> {
                                // In Player or Preview, the environment flow is reset to null
                                // first. Seasons and episodes collected for the previous show then
                                // no longer show in that flow.
                                val currentUiModel: TvShowUiModel = uiModel.value
                                if ((currentUiModel.state is GlobalTvShowModelState.Player || currentUiModel.state is GlobalTvShowModelState.Preview)) {
                                    _tvShowEnvironmentState.value = null
                                }
                                uiModel.update {
                                    generateTvShowUiModel(
                                        useCase.model,
                                        null,
                                        it.showsSource,
                                        null,
                                        it.environmentStateValue,
                                        it.expectedPagingKey
                                    )
                                }
                            }
                            is TvShowEvent.RefreshSelectedSeasonEvent -> {
                                uiModel.update {
                                    generateTvShowUiModel(
                                        useCase.model,
                                        null,
                                        it.showsSource,
                                        null,
                                        it.environmentStateValue,
                                        it.expectedPagingKey
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Sent only after both collectors have been launched, as the final step of setup.
            val action = TvShowAction.InitialAction
            useCase.onAction(action)
        }
    }

    // Puts the received episodes source into the environment state, creating one if there is none yet
    private fun copyEnvironmentShowEpisodes(
        selectedTvShow: TvShow?,
        oldValue: TvShowEnvironmentStateValue?,
        incomeSource: PagingSource<*>,
    ): TvShowEnvironmentStateValue {
        // Keeps the existing seasons, rows and season flag and replaces only the episodes. Without
        // an earlier value, the season flag is taken from the selected show and defaults to false
        // when there is none.
        return if (oldValue != null) {
            oldValue.copy(episodes = incomeSource)
        } else {
            TvShowEnvironmentStateValue(
                selectedTvShow?.isWithSeason ?: false,
                null,
                incomeSource,
                null
            )
        }
    }

    /**
     * Maps each model state to a screen state with the same pattern. A null source means loading,
     * an empty source means empty, and anything else means content. Only Player differs: it also
     * needs a selected show and never checks for emptiness.
     */
    private fun generateUiState(
        uiModel: TvShowUiModel,
        oldUiModel: TvShowUiModel?,
    ): TvShowUiState {
        val uiState: TvShowUiState

        when (val currentState = uiModel.state) {
            is GlobalTvShowModelState.Main -> {
                // Main and CategoryContent both read the category source, which the rows branch of
                // the paging collector fills.
                val categoriesPagingSource = uiModel.categorySource
                uiState = if (categoriesPagingSource == null) {
                    TvShowMainUiState.UiMainLoading
                } else if (categoriesPagingSource.isEmpty()) {
                    TvShowMainUiState.UiMainEmpty
                } else {
                    TvShowMainUiState.Content(
                        categoriesPagingSource,
                        currentState,
                        uiModel.selectedTvShow
                    )
                }
            }
            is GlobalTvShowModelState.CategoryContent -> {
                val genreContentPagingSource = uiModel.categorySource
                uiState = if (genreContentPagingSource == null) {
                    TvShowCategoryContentUiState.Loading(
                        currentState
                    )
                } else if (genreContentPagingSource.isEmpty()) {
                    TvShowCategoryContentUiState.Empty(
                        currentState
                    )
                } else {
                    TvShowCategoryContentUiState.Content(
                        genreContentPagingSource,
                        currentState,
                        uiModel.selectedTvShow
                    )
                }
            }
            is GlobalTvShowModelState.List -> {
                val tvShowsPagingSource = uiModel.showsSource
                uiState = if (tvShowsPagingSource == null) {
                    TvShowListUiState.UiListLoading(
                        currentState
                    )
                } else if (tvShowsPagingSource.isEmpty()) {
                    TvShowListUiState.UiListEmpty(
                        currentState
                    )
                } else {
                    TvShowListUiState.Content(
                        tvShowsPagingSource,
                        currentState,
                        uiModel.selectedTvShow
                    )
                }
            }
            is GlobalTvShowModelState.Player -> {
                val showsPagingSource = uiModel.showsSource
                val selectedTvShow = uiModel.selectedTvShow
                uiState = if (showsPagingSource == null || selectedTvShow == null) {
                    TvShowPlayerUiState.UiPlayerLoading
                } else {
                    // The trailer flag is read from the use case's model directly rather than from
                    // the TvShowUiModel. Once shows and a selected show are present, it alone
                    // decides between trailer and full player content.
                    if (useCase.model.isLastRequestetUrlTrailer) {
                        TvShowPlayerUiState.Trailer(
                            selectedTvShow,
                            currentState.type
                        )
                    } else {
                        // Carries the previous model's selected show alongside the current one,
                        // plus the season, episode and environment from the current model.
                        TvShowPlayerUiState.Content(
                            showsPagingSource,
                            currentState,
                            selectedTvShow,
                            oldUiModel?.selectedTvShow,
                            uiModel.selectedTvShowSeason,
                            uiModel.selectedTvShowEpisode,
                            uiModel.environmentStateValue,
                        )
                    }
                }
            }
            is GlobalTvShowModelState.Preview -> {
                val showsPagingSource = uiModel.showsSource
                uiState = if (showsPagingSource == null) {
                    TvShowPreviewUiState.Loading(
                        currentState
                    )
                } else if (showsPagingSource.isEmpty()) {
                    TvShowPreviewUiState.Empty(
                        currentState
                    )
                } else {
                    TvShowPreviewUiState.Content(
                        showsPagingSource,
                        currentState,
                        uiModel.selectedTvShow,
                        oldUiModel?.selectedTvShow,
                        uiModel.selectedTvShowSeason,
                        uiModel.selectedTvShowEpisode
                    )
                }
            }
            else -> {
                // For any model state not matched above, the last emitted UI state is repeated, so
                // the screen keeps showing what it had before.
                uiState = this.uiState.value
            }
        }

        return uiState
    }
}
