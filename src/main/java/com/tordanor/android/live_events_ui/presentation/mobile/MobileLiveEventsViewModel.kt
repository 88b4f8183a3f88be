/*
 * Turns the use case's paging sources and events into one UI state for each mobile page. Two IO
 * collectors rebuild currentUiModel under singleMutex. One rebuilds it from new row or event
 * sources, the other from use case events. After each rebuild a coroutine is launched to run
 * updateUiState, which regenerates the state from the model, publishes it to uiState and keeps the
 * player's media object in step. Nothing updates until onCreateLogic runs, and it sends the
 * initial action only after both collectors are launched.
 */
package com.tordanor.android.live_events_ui.presentation.mobile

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
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsListUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsMainUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPreviewUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.LiveEventsUiModel
import com.tordanor.android.live_events_ui.presentation.stb.generateUiModel
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The phone's live events view model: the same paging and event flows as the TV's
 * StbLiveEventsViewModel, turned into the mobile pages' states.
 */
class MobileLiveEventsViewModel(val useCase: LiveEventsUseCase) : MobileBaseViewModel() {

    /**
     * Replaced whole on every change, never changed in place. After construction, every write
     * happens under singleMutex.
     */
    private var currentUiModel = generateUiModel(useCase.model, null, null)
    /**
     * Built from the model with no sources yet, so the Main, List and Preview pages start in their
     * Loading state.
     */
    private val _uiState: MutableState<MobileLiveEventsUiState> = mutableStateOf(generateUiState(currentUiModel))
    val uiState: MutableState<MobileLiveEventsUiState> = _uiState

    /**
     * Covers both the writes to currentUiModel and the whole of updateUiState. A Mutex is not
     * reentrant, so updateUiState is always launched after withLock has returned, never called
     * from inside it.
     */
    private val singleMutex = Mutex()

    /**
     * Holds null whenever the published state is not player Content.
     */
    private val _mediaObjectStateFlow = MutableStateFlow<TordanorMediaObject?>(null)

    // The media object of the event the player page plays, as the player screen asks for it.
    fun onStateChange(): StateFlow<TordanorMediaObject?> = _mediaObjectStateFlow

    /**
     * Maps each page's sources to a state. A null source means Loading, an empty one means Empty,
     * and anything else means Content. The player page has no Empty state, and it needs both a
     * list and a selected event before it shows Content.
     */
    fun generateUiState(uiModel: LiveEventsUiModel): MobileLiveEventsUiState {
        val contentRows = uiModel.rowsSource
        val contentList = uiModel.eventsSource
        val selectedItem = uiModel.selectedLiveEvent
        return when (val pageState = uiModel.state) {
            // The main page lists the rows' types; the events of a chosen type come as a list
            // source.
            is LiveEventsState.Main -> when {
                // The rows source is null before the first rows source arrives and after a
                // StartEvent clears it.
                contentRows == null -> MobileLiveEventsMainUiState.Loading
                contentRows.isEmpty() -> MobileLiveEventsMainUiState.Empty
                else -> MobileLiveEventsMainUiState.Content(
                    types = contentRows.getDataList().map { it.type }.toPersistentList(),
                    state = pageState,
                    selectedItem = selectedItem,
                    pagingSourceItems = contentList,
                )
            }
            is LiveEventsState.List -> when {
                contentList == null -> MobileLiveEventsListUiState.Loading(pageState)
                contentList.isEmpty() -> MobileLiveEventsListUiState.Empty(pageState)
                else -> MobileLiveEventsListUiState.Content(contentList, pageState, selectedItem)
            }
            is LiveEventsState.Player -> when {
                // The fourth Content argument is the selected item from the previous player
                // Content state, or null when the previous state was not player Content.
                contentList == null || selectedItem == null -> MobileLiveEventsPlayerUiState.Loading
                else -> MobileLiveEventsPlayerUiState.Content(
                    contentList, pageState, selectedItem, (uiState.value as? MobileLiveEventsPlayerUiState.Content)?.selectedItem
                )
            }
            is LiveEventsState.Preview -> when {
                contentList == null -> MobileLiveEventsPreviewUiState.Loading
                contentList.isEmpty() -> MobileLiveEventsPreviewUiState.Empty(pageState)
                else -> MobileLiveEventsPreviewUiState.Content(contentList, pageState, selectedItem)
            }
            // Page states matched by no branch keep the current UI state.
            else -> uiState.value
        }
    }

    // Content states are always replaced; other states only when they changed.
    private suspend fun updateUiState() = singleMutex.withLock {
        // Built inside the lock, so the published state always matches one complete model.
        val newState = generateUiState(currentUiModel)
        // The player page plays its selected event; another event gets a new media object.
        _mediaObjectStateFlow.value = (newState as? MobileLiveEventsPlayerUiState.Content)?.selectedItem?.let { event ->
            _mediaObjectStateFlow.value?.takeIf { it.mediaAnalyticId == event.id }
                ?: useCase.formTordanorMediaObject(event, true, true, true, newState.state.type)
        }
        when (val oldState = uiState.value) {
            is MobileLiveEventsListUiState.Content,
            is MobileLiveEventsPlayerUiState.Content,
            is MobileLiveEventsPreviewUiState.Content,
            is MobileLiveEventsMainUiState.Content -> _uiState.value = newState
            else -> if (oldState != newState) _uiState.value = newState
        }
    }

    /**
     * Passes every action straight to the use case; results come back through the paging and event
     * flows collected below.
     */
    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    override fun onCreateLogic() {
        // Makes the setup run once per view model, even if onCreateLogic is called again.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true

        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels work still running for the previous source when a new one
            // arrives. The update is launched separately, so that cancellation cannot stop it.
            useCase.pagingEngine.linkPagingSystem().collectLatest { source ->
                val sourceClass = source.retrieveClass()
                // Dispatches on the class of the source's items. Sources of any other class are
                // ignored.
                if (sourceClass == RowWrapper::class.java) {
                    // New rows drop the events source, so the main page has no events list until
                    // an events source arrives.
                    singleMutex.withLock { currentUiModel = generateUiModel(useCase.model, null, source as? RowsPagingSource) }
                    viewModelScope.launch(Dispatchers.IO) { updateUiState() }
                } else if (sourceClass == LiveEvent::class.java) {
                    // The rows stay: the main page shows its category's events below them.
                    @Suppress("UNCHECKED_CAST")
                    singleMutex.withLock { currentUiModel = generateUiModel(useCase.model, source as PagingSource<BaseNameEntity>, currentUiModel.rowsSource) }
                    // Launched updates may run in any order. Each one reads currentUiModel once it
                    // holds the lock, so even a late update builds from the newest model.
                    viewModelScope.launch(Dispatchers.IO) { updateUiState() }
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Only three events are handled; every other event is ignored.
            useCase.eventFlow.collectLatest { data ->
                when (val baseEvent = data.event) {
                    is CommonEvent.RefreshPaymentStateEvent -> postUpdateEvent(baseEvent)
                    is LiveEventsEvent.RefreshSelectedItemEvent -> {
                        singleMutex.withLock {
                            // Takes the new model from the event but keeps both current sources.
                            // The selection can then change without a reload.
                            currentUiModel = generateUiModel(
                                data.model, currentUiModel.eventsSource, currentUiModel.rowsSource
                            )
                        }
                        viewModelScope.launch(Dispatchers.IO) { updateUiState() }
                    }
                    is LiveEventsEvent.StartEvent -> {
                        // A start event clears both sources, so every page falls back to its
                        // Loading state until new sources arrive.
                        singleMutex.withLock { currentUiModel = generateUiModel(data.model, null, null) }
                        viewModelScope.launch(Dispatchers.IO) { updateUiState() }
                    }
                    else -> Unit
                }
            }
        }

        // Sent after both collectors are launched.
        useCase.onAction(LiveEventsAction.InitialAction)
    }
}
