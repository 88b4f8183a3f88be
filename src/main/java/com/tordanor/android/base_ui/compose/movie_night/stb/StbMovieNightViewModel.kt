/*
 * Turns the use case's event stream into a Compose UI state and passes user actions on to the use
 * case. On first creation it collects events on the IO dispatcher and sends Initial as soon as it
 * subscribes. Start and ModelUpdated events map their model through generateUiState and write the
 * result under one shared mutex. Payment refresh events go to the base class instead. uiState
 * exposes the latest mapped value as read-only.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.movie_night.MovieNightAction
import com.tordanor.android.base_core.domain.movie_night.MovieNightEvent
import com.tordanor.android.base_core.domain.movie_night.MovieNightModel
import com.tordanor.android.base_core.domain.movie_night.MovieNightState
import com.tordanor.android.base_core.domain.movie_night.MovieNightUseCase
import com.tordanor.android.base_ui.compose.movie_night.MovieNightUiStateDetails
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StbMovieNightViewModel(private val useCase: MovieNightUseCase) : StbBaseViewModel() {

    /**
     * Begins as Loading(null), because generateUiState(null) takes the null branch, so the screen
     * shows loading before any event arrives.
     */
    private val _uiState = mutableStateOf(generateUiState(null))
    val uiState: State<MovieNightUiStateDetails> = _uiState

    /**
     * Makes the separately launched writes to _uiState happen one at a time, in the order they
     * take the lock.
     */
    private val singleMutex = Mutex()

    /**
     * Leaves uiState alone; any effect shows up only through later events on eventFlow.
     */
    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    override fun onCreateLogic() {
        // The flag set here stops a repeated onCreateLogic call from starting a second collector
        // and sending Initial again.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true

            viewModelScope.launch(Dispatchers.IO) {
                // Initial is sent once this collector listens: the events keep none for a later
                // listener, so a Start sent before it would be lost and the screen stay loading.
                useCase.eventFlow.onSubscription { useCase.onAction(MovieNightAction.Initial) }.collectLatest {
                    // Event types not matched below fall into the empty else branch and are
                    // ignored.
                    when (it.event) {
                        is MovieNightEvent.Start -> {
                            val model = it.model
                            // Launched in viewModelScope rather than inside the collector, so
                            // collectLatest cancelling on the next event does not drop this write.
                            // Started undispatched so each launch queues on the fair mutex in event order.
                            viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
                                singleMutex.withLock {
                                    _uiState.value = generateUiState(model)
                                }
                            }
                        }
                        is MovieNightEvent.ModelUpdated -> {
                            val model = it.model
                            // Mapped and written exactly like Start, so both events replace the
                            // whole UI state from the given model.
                            viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
                                singleMutex.withLock {
                                    _uiState.value = generateUiState(model)
                                }
                            }
                        }
                        is CommonEvent.RefreshPaymentStateEvent -> {
                            // Handed to the base class rather than reflected in uiState.
                            postUpdateEvent(it.event)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    companion object {
        // Shows loading until the preview has a paging source to display
        private fun generateUiState(model: MovieNightModel?): MovieNightUiStateDetails {
            val source = model?.source
            return when (val state = model?.state) {
                is MovieNightState.Preview -> {
                    if (source == null) {
                        // model is non-null here because its state matched, so the Loading keeps
                        // the preview type rather than null.
                        MovieNightUiStateDetails.Loading(model.state.type)
                    } else {
                        MovieNightUiStateDetails.Content(source, model.selectedItem, model.state.type)
                    }
                }
                // Reached when either the model itself or its state is null.
                null -> MovieNightUiStateDetails.Loading(null)
            }
        }
    }
}
