/*
 * Connects a global search use case to Compose state for the mobile screen. The use case's event
 * flow is collected once, and each event's model becomes a UI model, which is then mapped to the
 * UI state the screen reads through uiState. User actions go straight to the use case, and their
 * effects come back only through that flow. The first UI state is built from the use case's
 * current model at construction, before any event.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_core.domain.global_search.GlobalSearchDomainState
import com.tordanor.android.base_core.domain.global_search.GlobalSearchEvent
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MobileGlobalSearchViewModel(val useCase: GlobalSearchUseCase) : MobileBaseViewModel() {
    /**
     * Holds the latest UI model. The collector overwrites it, and each state update reads it when
     * that update runs.
     */
    private var currentUiModel: GlobalSearchUiModel = generateUiModel(model = useCase.model)
    private val _uiState = mutableStateOf(value = generateUiState(source = currentUiModel))
    val uiState: State<GlobalSearchUiState> = _uiState

    private val singleMutex: Mutex = Mutex()

    override fun onCreateLogic() {
        // This flag comes from the base class and stops a repeated call from starting a second
        // collector or sending InitialAction twice.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        viewModelScope.launch(Dispatchers.IO) {
            // InitialAction is sent once this collector listens: the events keep none for a later
            // listener, so a StartEvent sent before it would be lost and the search stay loading.
            useCase.eventFlow.onSubscription { useCase.onAction(action = GlobalSearchAction.InitialAction) }.collectLatest { model ->
                currentUiModel = when (model.event) {
                    is GlobalSearchEvent.StartEvent -> generateUiModel(model = model.model)
                    is GlobalSearchEvent.StateChangedEvent -> generateUiModel(model = model.model)
                    else -> generateUiModel(model = model.model)
                }
                // Each event starts its own update, and the mutex makes the compare and write
                // happen one at a time. Because currentUiModel is read inside the lock, an update
                // may apply a model newer than the event that launched it.
                viewModelScope.launch(Dispatchers.IO) {
                    singleMutex.withLock {
                        val uiState = generateUiState(source = currentUiModel)
                        if (_uiState.value != uiState) {
                            _uiState.value = uiState
                        }
                    }
                }
            }
        }
    }

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    companion object {
        @JvmStatic
        private fun generateUiState(source: GlobalSearchUiModel): GlobalSearchUiState {
            val domainState = source.model
            // Autocomplete results always start empty here, and any state other than MainSearch or
            // VoiceSearch yields Default.
            val state = when (source.state) {
                is GlobalSearchDomainState.MainSearch -> {
                    GlobalSearchUiState.CommonSearch(
                        model = domainState,
                        autocompleteResults = emptyList()
                    )
                }
                is GlobalSearchDomainState.VoiceSearch -> {
                    GlobalSearchUiState.VoiceSearch(model = domainState)
                }
                else -> {
                    GlobalSearchUiState.Default
                }
            }
            return state
        }
    }
}
