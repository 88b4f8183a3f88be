/*
 * Turns custom-module model events into a Compose UI state and passes media objects from the TV
 * and catchup event streams into one shared flow. The constructor builds a first state from
 * useCase.model. onCreateLogic launches three IO collectors and then sends InitialAction. Start
 * and model-update events each launch their own coroutine, which rebuilds the state under one
 * mutex, so writes to _uiState happen one at a time. Payment-refresh events and TV
 * internal-feature events are passed on through postUpdateEvent.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.custom_module

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.custom_module.CustomModuleAction
import com.tordanor.android.base_core.domain.custom_module.CustomModuleEvent
import com.tordanor.android.base_core.domain.custom_module.CustomModuleModel
import com.tordanor.android.base_core.domain.custom_module.CustomModuleUseCase
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StbCustomModuleViewModel(
    val useCase: CustomModuleUseCase,
    val tvUseCase: TvUseCase,
    val catchupUseCase: CatchupUseCase,
    val moviesUseCase: MoviesUseCase,
    val tvShowUseCase: TvShowUseCase,
) : StbBaseViewModel() {
    /**
     * Seeded from the model as it stands when the view model is constructed, so the screen has a
     * state before any event arrives.
     */
    private val _uiState: MutableState<StbCustomModuleUiStateMain> =
        mutableStateOf(
            generateUiState(useCase.model),
        )
    val uiState: State<StbCustomModuleUiStateMain> = _uiState
    /**
     * Written by both the TV and the catchup collectors, so it holds the media object from
     * whichever stream emitted last.
     */
    private val _mediaObjectStateFlow: MutableStateFlow<TordanorMediaObject?> =
        MutableStateFlow(null)
    val mediaObjectStateFlow = _mediaObjectStateFlow
    /**
     * Held across the whole generate, compare and assign sequence in updateUiState, so two
     * overlapping model updates cannot interleave their reads and writes of _uiState.
     */
    private val singleMutex: Mutex = Mutex()

    private suspend fun updateUiState(model: CustomModuleModel) =
        singleMutex.withLock {
            val newState = generateUiState(model)
            val currentState = _uiState

            // Content is always replaced; other states only when they change
            if (currentState.value is StbCustomModuleUiStateMain.Content) currentState.value = newState
            else if (currentState.value != newState) currentState.value = newState
        }

    companion object {
        /**
         * Chooses the state from source alone. A null source gives Loading, an empty source gives
         * Empty and anything else gives Content. For example, an empty source gives
         * Empty(currentNavItem), and type, subSelected and the auto-scroll settings are dropped.
         */
        private fun generateUiState(model: CustomModuleModel): StbCustomModuleUiStateMain {
            val source = model.source
            return when {
                source == null -> StbCustomModuleUiStateMain.Loading(model.currentNavItem)
                source.isEmpty() -> StbCustomModuleUiStateMain.Empty(model.currentNavItem)
                else ->
                    StbCustomModuleUiStateMain.Content(
                        model.type,
                        model.subSelected,
                        source,
                        model.currentNavItem,
                        model.autoScrollInterval,
                        model.isAutScrollEnable,
                    )
            }
        }
    }

    override fun onCreateLogic() {
        // The flag makes later calls return at once, so a repeated call does not start duplicate
        // collectors or send InitialAction a second time.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true

        viewModelScope.launch(Dispatchers.IO) {
            tvUseCase.eventFlow.collectLatest {
                when (val event = it.event) {
                    is CommonEvent.MediaObjectEvent -> {
                        _mediaObjectStateFlow.value = event.mediaObject
                    }
                    is CommonEvent.InternalFeatureEvent -> {
                        // Only the TV stream forwards internal-feature events. The catchup
                        // collector handles media objects alone, and its other events are dropped.
                        postUpdateEvent(event)
                    }
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            catchupUseCase.eventFlow.collectLatest {
                when (val event = it.event) {
                    is CommonEvent.MediaObjectEvent -> {
                        _mediaObjectStateFlow.value = event.mediaObject
                    }
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            useCase.eventFlow.collectLatest {
                when (val event = it.event) {
                    is CustomModuleEvent.StartEvent -> {
                        val model = it.model
                        // Launched apart from the collector so that collectLatest, which cancels
                        // its block when the next event arrives, cannot cancel an update already
                        // under way. Started undispatched so the fair mutex is queued in event order.
                        viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
                            updateUiState(model)
                        }
                    }
                    is CustomModuleEvent.UpdateModel -> {
                        // Handled the same way as StartEvent. The model is captured before
                        // launching, so the update uses this event's model even if a newer event
                        // arrives first.
                        val model = it.model
                        viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
                            updateUiState(model)
                        }
                    }
                    is CommonEvent.RefreshPaymentStateEvent -> {
                        // Payment-refresh events are forwarded as they are, with no change to the
                        // UI state.
                        postUpdateEvent(event)
                    }
                }
            }
        }

        // Sent only after all three collectors have been launched.
        useCase.onAction(CustomModuleAction.InitialAction)
    }
}
