/*
 * Turns custom-module events into a Compose UI state for the mobile screen. At construction the
 * state is built from the use case's current model, so the screen has a value before any event
 * arrives. onCreateLogic starts two collectors on the IO dispatcher and then sends the initial
 * action to the custom-module use case. StartEvent and UpdateModel events rebuild the state from
 * the model the event carries, one at a time under a shared mutex. Internal feature events from
 * the TV use case and payment refresh events are passed on through postUpdateEvent.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.custom_module.CustomModuleAction
import com.tordanor.android.base_core.domain.custom_module.CustomModuleEvent
import com.tordanor.android.base_core.domain.custom_module.CustomModuleModel
import com.tordanor.android.base_core.domain.custom_module.CustomModuleUseCase
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MobileCustomModuleViewModel(
    val useCase: CustomModuleUseCase,
    val tvUseCase: TvUseCase,
    val moviesUseCase: MoviesUseCase,
    val tvShowUseCase: TvShowUseCase,
) : MobileBaseViewModel() {

    /**
     * Mutable holder written only by the event handlers below; uiState exposes the same object as
     * a read-only State.
     */
    val _uiState = mutableStateOf(generateUiState(useCase.model))
    val uiState: State<MobileCustomModuleUiState> = _uiState

    /**
     * Serialises state rebuilds, so the read-compare-write sequence on _uiState is never
     * interleaved between two queued updates.
     */
    val singleMutex = Mutex()

    override fun onCreateLogic() {
        // Guards against a second call starting duplicate collectors and sending the initial
        // action twice.
        if (!isAlreadyCreateLogicDone) {

            isAlreadyCreateLogicDone = true

            viewModelScope.launch(Dispatchers.IO) {
                // collectLatest cancels the block for a previous event when a new one arrives;
                // only postUpdateEvent runs inside it here.
                tvUseCase.eventFlow.collectLatest { event ->
                    val currantEvent = event.event
                    if (currantEvent is CommonEvent.InternalFeatureEvent) {
                        postUpdateEvent(currantEvent)
                    }
                }
            }

            viewModelScope.launch(Dispatchers.IO) {
                useCase.eventFlow.collectLatest { event ->
                    val currentEvent = event.event
                    // A StartEvent and an UpdateModel event are handled the same way, each
                    // rebuilding the whole state from the model it carries.
                    if (currentEvent is CustomModuleEvent.StartEvent) {
                        val model = event.model
                        // Launched in viewModelScope instead of running inside collectLatest, so a
                        // newer event does not cancel an update already queued for the mutex.
                        // Started undispatched so each update joins the mutex queue in event order.
                        viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
                            singleMutex.withLock {
                                val uiState = generateUiState(model)
                                val current = _uiState

                                // A Content state is always replaced. Any other state is replaced
                                // only when the new state is not equal to it, which avoids writing
                                // a value that equals the one already held.
                                current.value.let { currentUiState ->
                                    when (currentUiState) {
                                        is MobileCustomModuleUiStateMain.Content -> {
                                            current.value = uiState
                                        }
                                        else -> {
                                            if (currentUiState != uiState) {
                                                current.value = uiState
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (currentEvent is CustomModuleEvent.UpdateModel) {
                        val model = event.model
                        viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
                            singleMutex.withLock {
                                val uiState = generateUiState(model)
                                val current = _uiState
                                current.value.let { currentUiState ->
                                    when (currentUiState) {
                                        is MobileCustomModuleUiStateMain.Content -> {
                                            current.value = uiState
                                        }
                                        else -> {
                                            if (currentUiState != uiState) {
                                                current.value = uiState
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (currentEvent is CommonEvent.RefreshPaymentStateEvent) {
                        postUpdateEvent(currentEvent)
                    }
                }
            }

            // Sent after both collectors have been launched.
            useCase.onAction(CustomModuleAction.InitialAction)
        }
    }

    /**
     * A static mapping with no view-model state, so it can be called during field initialisation,
     * before the constructor body has run.
     */
    companion object {
        @JvmStatic
        fun generateUiState(customModuleModel: CustomModuleModel): MobileCustomModuleUiStateMain {
            val list = customModuleModel.source
            return if (list == null) {
                MobileCustomModuleUiStateMain.Loading(
                    currentNavItem = customModuleModel.currentNavItem
                )
            } else if (list.isEmpty()) {
                MobileCustomModuleUiStateMain.Empty(
                    currentNavItem = customModuleModel.currentNavItem
                )
            } else {
                MobileCustomModuleUiStateMain.Content(
                    selectedType = customModuleModel.type,
                    subItem = customModuleModel.subSelected,
                    source = list,
                    currentNavItem = customModuleModel.currentNavItem,
                    autoScrollInterval = customModuleModel.autoScrollInterval,
                    isAutoScrollEnable = customModuleModel.isAutScrollEnable,
                )
            }
        }
    }
}
