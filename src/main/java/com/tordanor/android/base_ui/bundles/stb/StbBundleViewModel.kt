/*
 * Keeps one Compose state for the set-top box bundles list, fed by two IO coroutines in
 * viewModelScope. The event collector forwards RefreshPaymentStateEvent through postUpdateEvent
 * and rebuilds the state for any other event. The paging collector stores the latest source and
 * rebuilds the state. Each rebuild combines the model's selected item and state with that source.
 * Nothing loads until onCreateLogic runs.
 */
package com.tordanor.android.base_ui.bundles.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.bundles.BundleAction
import com.tordanor.android.base_core.domain.bundles.BundleUseCase
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

/**
 * The bundles list on the set-top box: the use case's model and its linked paging source as one
 * screen state.
 */
class StbBundleViewModel(val useCase: BundleUseCase) : StbBaseViewModel() {

    private var source: PagingSource<*>? = null
    /**
     * Stays Loading until the first rebuild.
     */
    val uiState: MutableState<BundleUiStateList> = mutableStateOf(BundleUiStateList.Loading)

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    override fun onCreateLogic() {
        // Makes repeated calls do nothing, so neither collector is launched twice.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        viewModelScope.launch(Dispatchers.IO) {
            useCase.eventFlow.collectLatest {
                if (it.event is CommonEvent.RefreshPaymentStateEvent) postUpdateEvent(it.event) else updateUiState()
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // The initial action waits for the subscription, so the source it produces arrives at
            // a listening collector.
            useCase.linkPagingSystem().onSubscription { onAction(BundleAction.InitialAction) }.collectLatest {
                // Unchecked cast: a value that is not a PagingSource throws and ends this
                // collector.
                source = it as PagingSource<*>
                updateUiState()
            }
        }
    }

    /**
     * Both IO collectors can call this at the same time; the lock serializes reading the source
     * and model and writing the state.
     */
    @Synchronized
    private fun updateUiState() {
        uiState.value = generateBundleUiState(BundlesUiModel(useCase.model.selectedItem, source, useCase.model.state))
    }
}
