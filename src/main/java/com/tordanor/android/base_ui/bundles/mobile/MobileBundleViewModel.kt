package com.tordanor.android.base_ui.bundles.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.bundles.BundleAction
import com.tordanor.android.base_core.domain.bundles.BundleUseCase
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.bundles.stb.BundleUiStateList
import com.tordanor.android.base_ui.bundles.stb.BundlesUiModel
import com.tordanor.android.base_ui.bundles.stb.generateBundleUiState
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

/**
 * The bundles list on phones and tablets: the use case's model and its linked paging source as one
 * screen state.
 */
class MobileBundleViewModel(val useCase: BundleUseCase) : MobileBaseViewModel() {

    private var source: PagingSource<*>? = null
    val uiState: MutableState<BundleUiStateList> = mutableStateOf(BundleUiStateList.Loading)

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    override fun onCreateLogic() {
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        viewModelScope.launch(Dispatchers.IO) {
            useCase.eventFlow.collectLatest {
                if (it.event is CommonEvent.RefreshPaymentStateEvent) postUpdateEvent(it.event) else updateUiState()
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // InitialAction is sent once the paging collector listens: the paging flow keeps no
            // source for a later listener, so a source sent before it would be lost and the bundles stay loading.
            useCase.linkPagingSystem().onSubscription { onAction(BundleAction.InitialAction) }.collectLatest {
                source = it as PagingSource<*>
                updateUiState()
            }
        }
    }

    @Synchronized
    private fun updateUiState() {
        uiState.value = generateBundleUiState(BundlesUiModel(useCase.model.selectedItem, source, useCase.model.state))
    }
}
