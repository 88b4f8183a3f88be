/*
 * Turns a live-events use case's model and its paging sources into a Compose UI state for a
 * set-top-box screen. onCreateLogic runs once and starts two collectors, one for paging sources
 * and one for use-case events. Each collector rebuilds currentUiModel while holding singleMutex.
 * It then launches a separate coroutine that takes the lock again, derives a state with
 * generateUiState and publishes it through updateUiState. The page state decides which source is
 * read: rows for Main, and events for List, Player and Preview. Screen actions go back to the use
 * case through onAction.
 */
package com.tordanor.android.live_events_ui.presentation.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.live_events_core.LiveEventsModel
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.live_events_ui.presentation.stb.compose.LiveEventsUiModel
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsListUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsMainUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPlayerUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPreviewUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsUiState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * After construction, currentUiModel is written only while singleMutex is held, inside the
 * collectors started by onCreateLogic.
 */
class StbLiveEventsViewModel(val useCase: LiveEventsUseCase) : StbBaseViewModel() {

    /**
     * Starts with no sources, so the first state is Loading for each of the four handled page
     * states; a null model state becomes Main.
     */
    private var currentUiModel = generateUiModel(useCase.model, null, null)

    // Selection of the model last published by updateUiState.
    private var previousSelectedItem = currentUiModel.selectedLiveEvent
    private val _uiState: MutableState<StbLiveEventsUiState> = mutableStateOf(
        value = generateUiState(currentUiModel),
    )
    /**
     * The same MutableState object is exposed, so the screen observes every assignment made to
     * _uiState.
     */
    val uiState: MutableState<StbLiveEventsUiState> = _uiState

    /**
     * Serialises model rebuilds against publishing, so a publish never reads a half-replaced
     * currentUiModel or previousSelectedItem.
     */
    private val singleMutex = Mutex()

    /**
     * Chooses a state from the page state and one source. A null source gives Loading, an empty
     * source gives Empty, and otherwise Content. Main reads rowsSource, while List, Player and
     * Preview read eventsSource.
     */
    fun generateUiState(uiModel: LiveEventsUiModel): StbLiveEventsUiState {
        val pageState = uiModel.state
        val contentRows = uiModel.rowsSource
        val contentList = uiModel.eventsSource
        val selectedItem = uiModel.selectedLiveEvent

        when (pageState) {
            is LiveEventsState.Main -> {
                return when {
                    contentRows == null -> {
                        StbLiveEventsMainUiState.Loading
                    }

                    contentRows.isEmpty() -> {
                        StbLiveEventsMainUiState.Empty
                    }

                    else -> StbLiveEventsMainUiState.Content(
                        pagingSourceCategory = contentRows,
                        state = pageState,
                        selectedItem = uiModel.selectedLiveEvent,
                    )
                }
            }
            is LiveEventsState.List -> {
                return when {
                    contentList == null -> {
                        StbLiveEventsListUiState.Loading
                    }
                    contentList.isEmpty() -> {
                        StbLiveEventsListUiState.Empty
                    }
                    else -> {
                        StbLiveEventsListUiState.Content(
                            pagingSourceItems = contentList,
                            state = pageState,
                            selectedItem = uiModel.selectedLiveEvent,
                        )
                    }
                }
            }
            is LiveEventsState.Player -> {
                return when {
                    // Player has no Empty case. A missing selection means Loading even when events
                    // are loaded, and an empty source with a selection still gives Content.
                    contentList == null || selectedItem == null -> {
                        StbLiveEventsPlayerUiState.Loading
                    }
                    else -> {
                        StbLiveEventsPlayerUiState.Content(
                            pagingSourceItems = contentList,
                            state = pageState,
                            selectedItem = selectedItem,
                            oldSelectedItem = previousSelectedItem,
                        )
                    }
                }
            }
            is LiveEventsState.Preview -> {
                when {
                    contentList == null -> {
                        return StbLiveEventsPreviewUiState.Loading
                    }
                    contentList.isEmpty() -> {
                        return StbLiveEventsPreviewUiState.Empty
                    }
                    else -> {
                        // Unlike Player, Preview content may carry a null selection.
                        return StbLiveEventsPreviewUiState.Content(
                            pagingSourceItems = contentList,
                            state = pageState,
                            selectedItem = selectedItem,
                        )
                    }
                }
            }
            else -> Unit
        }
        // Any other page state keeps the state that is already published.
        return uiState.value
    }

    // Content states are always replaced; other states only when they changed.
    private fun updateUiState(uiModel: LiveEventsUiModel) {
        val newState = generateUiState(uiModel)
        // Set after generateUiState, so Player content receives the selection from the previous
        // publish. For example, if A was published and the new model selects B, the result has
        // selectedItem B and oldSelectedItem A, and previousSelectedItem then becomes B.
        previousSelectedItem = uiModel.selectedLiveEvent
        // Content states are reassigned even when equal to the new state; loading and empty states
        // are reassigned only when the new state differs.
        when (val oldState = uiState.value) {
            is StbLiveEventsListUiState.Content,
            is StbLiveEventsPlayerUiState.Content,
            is StbLiveEventsPreviewUiState.Content,
            is StbLiveEventsMainUiState.Content -> _uiState.value = newState
            else -> if (oldState != newState) _uiState.value = newState
        }
    }

    // The screen's actions go straight to the use case.
    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    override fun onCreateLogic() {
        // The flag comes from the base class and keeps the collectors from being started twice.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true

        val defaultDispatcher = Dispatchers.IO

        viewModelScope.launch(defaultDispatcher) {
            // A newly emitted source cancels any unfinished handling of the previous one.
            useCase.pagingEngine.linkPagingSystem().collectLatest { source ->
                val sourceClass = source.retrieveClass()
                // A rows source feeds the Main page and clears the events source. If the cast
                // fails, rowsSource is null and Main shows Loading. Sources of any other class are
                // ignored.
                if (sourceClass == RowWrapper::class.java) {
                    singleMutex.withLock {
                        currentUiModel = generateUiModel(useCase.model, null, source as? RowsPagingSource)
                    }
                    // Publishing runs in its own viewModelScope coroutine, so collectLatest
                    // cancelling the block does not cancel it. The model is read only once the
                    // lock is taken, so a later rebuild may be what gets published.
                    viewModelScope.launch(Dispatchers.IO) {
                        singleMutex.withLock {
                            val uiModel = currentUiModel
                            updateUiState(uiModel)
                        }
                    }
                } else if (sourceClass == LiveEvent::class.java) {
                    // An events source feeds the List, Player and Preview pages and clears the
                    // rows source.
                    singleMutex.withLock {
                        @Suppress("UNCHECKED_CAST")
                        currentUiModel =
                            generateUiModel(useCase.model, source as PagingSource<BaseNameEntity>, null)
                    }
                    viewModelScope.launch(Dispatchers.IO) {
                        singleMutex.withLock {
                            val uiModel = currentUiModel
                            updateUiState(uiModel)
                        }
                    }
                }
            }
        }

        viewModelScope.launch(defaultDispatcher) {
            // Each emission carries an event together with the use case model current for it.
            useCase.eventFlow.collectLatest { data ->
                val baseEvent = data.event
                val newModel = data.model

                when (baseEvent) {
                    is CommonEvent.RefreshPaymentStateEvent -> {
                        // Payment refreshes are handed to the base class and do not change the UI
                        // model.
                        postUpdateEvent(baseEvent)
                    }
                    is LiveEventsEvent.RefreshSelectedItemEvent -> {
                        singleMutex.withLock {
                            // Takes the new selection and page state but keeps both loaded
                            // sources, so the page does not fall back to Loading.
                            currentUiModel = generateUiModel(
                                newModel,
                                currentUiModel.eventsSource,
                                currentUiModel.rowsSource,
                            )
                        }
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val uiModel = currentUiModel
                                updateUiState(uiModel)
                            }
                        }
                    }
                    is LiveEventsEvent.StartEvent -> {
                        singleMutex.withLock {
                            // Drops both sources, so the page shows Loading until the paging
                            // engine emits a new source.
                            currentUiModel = generateUiModel(newModel, null, null)
                        }
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val uiModel = currentUiModel
                                updateUiState(uiModel)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        // Sent only after both collectors are launched. Launching does not wait for them to start
        // collecting.
        useCase.onAction(LiveEventsAction.InitialAction)
    }
}

/**
 * The screen's model: the use case model's selection and page state, with the events source of a
 * list page and the rows source of the main page.
 */
fun generateUiModel(
    model: LiveEventsModel,
    eventsSource: PagingSource<*>?,
    rowsSource: RowsPagingSource?,
): LiveEventsUiModel = LiveEventsUiModel(
    selectedLiveEvent = model.selectedItem,
    state = model.state ?: LiveEventsState.Main(),
    eventsSource = eventsSource,
    rowsSource = rowsSource,
)
