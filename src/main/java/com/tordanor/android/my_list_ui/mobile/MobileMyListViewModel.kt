/*
 * Turns the use case's event stream and paging stream into one Compose state for the mobile list
 * screen. onCreateLogic starts two collectors. Each rebuilds currentUiModel under singleMutex and
 * then launches handleUpdateEvent. That method reads the model under the same lock and publishes
 * Content when a paging source exists, or Loading otherwise. Screen actions go straight to the use
 * case, and payment refresh events are passed on through postUpdateEvent.
 */
package com.tordanor.android.my_list_ui.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.my_list_ui.generateMyListUiModel

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.my_list_core.MyListAction
import com.tordanor.android.my_list_core.MyListEvent
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.my_list_ui.MyListUiModel
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MobileMyListViewModel(val useCase: MyListUseCase) : MobileBaseViewModel() {
    /**
     * Built from no model and no source, so the first state is Loading unless
     * generateMyListUiModel supplies a source here.
     */
    private var currentUiModel: MyListUiModel = generateMyListUiModel(null, null)
    private val _uiState: MutableState<MyListUiStateMain> =
        currentUiModel.source?.let {
            mutableStateOf(
                MyListUiStateMain.Content(
                    it,
                    currentUiModel.selectedType,
                    currentUiModel.subItem
                )
            )
        }
            ?: mutableStateOf(MyListUiStateMain.Loading)

    val uiState: State<MyListUiStateMain>
        get() = _uiState

    /**
     * Orders the writes of currentUiModel in both collectors against the read in
     * handleUpdateEvent.
     */
    private val singleMutex = Mutex()

    private suspend fun handleUpdateEvent() {
        singleMutex.withLock {
            // Read once; the collectors reassign currentUiModel only under this same lock.
            val cur = currentUiModel
            val newState =
                cur.source?.let {
                    MyListUiStateMain.Content(
                        it,
                        cur.selectedType,
                        cur.subItem
                    )
                }
                    ?: MyListUiStateMain.Loading
            // Content is always replaced, other states only when they change
            if (uiState.value is MyListUiStateMain.Content) {
                _uiState.value = newState
            } else if (uiState.value != newState) {
                _uiState.value = newState
            }
        }
    }

    override fun onCreateLogic() {
        // Returns early on repeat calls, so each collector is launched only once per view model.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true


        viewModelScope.launch(Dispatchers.IO) {
            // InitialAction is sent once this collector listens: the events keep none for a later
            // listener, so a StartEvent sent before it would be lost and the list stay loading.
            useCase.eventFlow.onSubscription { useCase.onAction(MyListAction.InitialAction()) }.collectLatest {
                // Only StartEvent changes the model: it takes the model from the event and keeps
                // the current paging source.
                if (it.event is MyListEvent.StartEvent) {
                    singleMutex.withLock {
                        currentUiModel = generateMyListUiModel(it.model, currentUiModel.source)
                    }
                    // Launched in viewModelScope rather than inside the collectLatest block, so
                    // the next event cannot cancel a pending state update.
                    viewModelScope.launch(Dispatchers.IO) {
                        handleUpdateEvent()
                    }
                } else if (it.event is CommonEvent.RefreshPaymentStateEvent) {
                    // Payment refresh events are forwarded unchanged and leave the list state
                    // alone.
                    postUpdateEvent(it.event)
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Only RowsPagingSource values are used. Each one replaces the source, while the model
            // is read fresh from useCase.model.
            useCase.pagingEngine.linkPagingSystem().collectLatest {
                if (it is RowsPagingSource) {
                    singleMutex.withLock {
                        currentUiModel = generateMyListUiModel(useCase.model, it)
                    }
                    viewModelScope.launch(Dispatchers.IO) {
                        handleUpdateEvent()
                    }
                }
            }
        }
    }

    // The screen's actions go straight to the use case.
    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    /**
     * There is nothing to stop here, because both collectors end when viewModelScope is cancelled.
     */
    override fun onStop() {}
}
