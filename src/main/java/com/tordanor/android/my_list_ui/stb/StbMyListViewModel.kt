/*
 * Keeps a list screen's Compose UI state in step with a use case. onCreateLogic starts two
 * collectors on the IO dispatcher: one reacts to use-case events and one to paging sources. Each
 * path first rebuilds the shared currentUiModel under singleMutex. It then launches a second
 * coroutine that takes the lock again and maps that model to a Loading, Empty or Content state.
 * Nothing is collected until onCreateLogic runs.
 */
package com.tordanor.android.my_list_ui.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.my_list_ui.generateMyListUiModel

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.my_list_core.MyListAction
import com.tordanor.android.my_list_core.MyListEvent
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.my_list_ui.MyListUiModel
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StbMyListViewModel(
    val useCase: MyListUseCase,
) : StbBaseViewModel() {

    override fun onCreateLogic() {
        // The flag makes later calls return at once, so the collectors are launched only on the
        // first call.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            viewModelScope.launch(Dispatchers.IO) {
                // collectLatest cancels unfinished handling of an older event when a new one
                // arrives. The state update is launched in viewModelScope rather than inside this
                // block, so it is not cancelled with it.
                useCase.eventFlow.collectLatest {
                    if (it.event is MyListEvent.StartEvent) {
                        // A start event brings a new model but keeps the current paging source, so
                        // rows already loaded are not dropped.
                        singleMutex.withLock { currentUiModel = generateMyListUiModel(it.model, currentUiModel.source) }
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                currentUiModel.let { model ->
                                    val source = model.source
                                    val newUiState = if (source != null) {
                                        // A null source maps to Loading, an empty source to Empty,
                                        // and a source with items to Content.
                                        if (source.isEmpty()) MyListUiStateMain.Empty
                                        else MyListUiStateMain.Content(source, model.selectedType, model.subItem)
                                    } else {
                                        MyListUiStateMain.Loading
                                    }
                                    // When the screen shows Content, every new state is written.
                                    // Otherwise a state is written only if it differs, so a
                                    // repeated Loading is skipped.
                                    if (uiState.value is MyListUiStateMain.Content) _uiState.value = newUiState
                                    else if (uiState.value != newUiState) _uiState.value = newUiState
                                }
                            }
                        }
                    } else if (it.event is CommonEvent.RefreshPaymentStateEvent) {
                        // Refresh-payment events go to postUpdateEvent. Any other event type is
                        // ignored.
                        postUpdateEvent(it.event)
                    }
                }
            }

            // The use case starts once this collector listens: its paging flow keeps no source for later collectors.
            viewModelScope.launch(Dispatchers.IO) {
                useCase.pagingEngine.linkPagingSystem().onSubscription { useCase.onAction(MyListAction.InitialAction()) }.collectLatest {
                    // Only RowsPagingSource emissions rebuild the model; other sources are
                    // ignored.
                    if (it is RowsPagingSource) {
                        // This path reads the model from useCase.model, while the event path takes
                        // the model carried by the event.
                        singleMutex.withLock { currentUiModel = generateMyListUiModel(useCase.model, it) }
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                currentUiModel.let { model ->
                                    val source = model.source
                                    val newUiState = if (source != null) {
                                        if (source.isEmpty()) MyListUiStateMain.Empty
                                        else MyListUiStateMain.Content(source, model.selectedType, model.subItem)
                                    } else {
                                        MyListUiStateMain.Loading
                                    }
                                    if (uiState.value is MyListUiStateMain.Content) _uiState.value = newUiState
                                    else if (uiState.value != newUiState) _uiState.value = newUiState
                                }
                            }
                        }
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
     * Stopping does nothing, so the collectors keep running until viewModelScope ends.
     */
    override fun onStop() {
    }

    /**
     * Properties initialize in order, so this model exists before _uiState derives its first value
     * from it.
     */
    var currentUiModel: MyListUiModel = generateMyListUiModel(null, null)
    /**
     * Applies the same source-to-state mapping as the collectors, so the starting state is
     * consistent with their later updates.
     */
    private val _uiState: MutableState<MyListUiStateMain> = mutableStateOf(
        currentUiModel.source.let { source ->
            if (source != null) {
                if (source.isEmpty()) MyListUiStateMain.Empty
                else MyListUiStateMain.Content(source, currentUiModel.selectedType, currentUiModel.subItem)
            } else {
                MyListUiStateMain.Loading
            }
        }
    )
    /**
     * Exposes the same state object that the collectors write, so Compose readers see each
     * assignment.
     */
    val uiState: MutableState<MyListUiStateMain> = _uiState
    /**
     * Guards currentUiModel, which both collectors and their launched updates read and write.
     */
    private val singleMutex = Mutex()
}
