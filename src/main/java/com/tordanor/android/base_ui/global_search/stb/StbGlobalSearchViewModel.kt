package com.tordanor.android.base_ui.global_search.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_core.domain.global_search.GlobalSearchDomainState
import com.tordanor.android.base_core.domain.global_search.GlobalSearchEvent
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase
import com.tordanor.android.base_ui.global_search.compose.StbSearchItem
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiState
import com.tordanor.android.base_ui.global_search.mobile.generateUiModel
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StbGlobalSearchViewModel(private val useCase: GlobalSearchUseCase) : StbBaseViewModel() {

    private val _uiState: MutableState<GlobalSearchUiState> =
        mutableStateOf(GlobalSearchUiState.Default)
    val uiState: State<GlobalSearchUiState> = _uiState
    private val singleMutex = Mutex()

    override fun onCreateLogic() {
        // Without this guard, a repeated call would start duplicate collectors and resend
        // InitialAction.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true

        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels unfinished handling of an older event, even while it waits for
            // the lock.
            // InitialAction is sent once this collector listens: the events keep none for a later
            // listener, so a StartEvent sent before it would be lost and the search not shown.
            useCase.eventFlow.onSubscription { useCase.onAction(GlobalSearchAction.InitialAction) }.collectLatest {

                val newState = if (it.event is GlobalSearchEvent.StartEvent) {
                    generateUiModel(it.model)
                } else {
                    generateUiModel(it.model)
                }

                // Both collectors read and then replace _uiState, so the lock keeps one from
                // overwriting the other's change, such as losing fresh autocomplete results.
                singleMutex.withLock {
                    // Autocomplete results survive a new search model, but any non-MainSearch
                    // state resets to Default and drops them.
                    val autocompletValues =
                        (_uiState.value as? GlobalSearchUiState.CommonSearch)?.autocompleteResults
                    val uiState = if (newState.state is GlobalSearchDomainState.MainSearch) {
                        GlobalSearchUiState.CommonSearch(
                            newState.model,
                            autocompletValues ?: emptyList()
                        )
                    } else
                        GlobalSearchUiState.Default

                    if (_uiState.value != uiState) _uiState.value = uiState
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            useCase.linkAutocompleteSystem().collectLatest { autocompleteState ->
                singleMutex.withLock {
                    // Autocomplete results are only applied while a search is shown
                    val oldUiState = (_uiState.value as? GlobalSearchUiState.CommonSearch)
                    val uiState = oldUiState?.let {
                        GlobalSearchUiState.CommonSearch(oldUiState.model, autocompleteState)
                    } ?: return@withLock
                    if (_uiState.value != uiState) _uiState.value = uiState
                }
            }
        }
    }

    /**
     * The TV search screen's one callback: typed text searches, a picked result sends the action
     * its click built (an item that opens nothing sends none), and an action goes to the use case.
     */
    fun onAction(value: Any?) {
        when (value) {
            is String -> useCase.onAction(GlobalSearchAction.SearchAction(value))
            is StbSearchItem -> value.action?.let { useCase.onAction(it) }
            is Action -> useCase.onAction(value)
        }
    }
}
