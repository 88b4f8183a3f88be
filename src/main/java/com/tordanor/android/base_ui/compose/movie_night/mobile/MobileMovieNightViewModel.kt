/*
 * Turns the movie night use case's event stream into a Compose UI state and forwards screen
 * actions back to the use case. onCreateLogic subscribes once and requests the initial action. On
 * each model event it rebuilds the state through generateUiState, under a mutex so that writes
 * happen one at a time.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import androidx.compose.runtime.MutableState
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
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MobileMovieNightViewModel(
    private val useCase: MovieNightUseCase,
) : MobileBaseViewModel() {

    /**
     * Starts as Loading with no type, because generateUiState maps a null model to that before any
     * event arrives.
     */
    private val _uiState = mutableStateOf(generateUiState(null))
    val uiState: MutableState<MovieNightUiStateDetails> = _uiState
    /**
     * Makes the state writes, each launched per event, assign one after another.
     */
    private val singleMutex: Mutex = Mutex()

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    fun onBackPress() {
        onAction(MovieNightAction.Back)
    }

    override fun onCreateLogic() {
        // The flag keeps repeated calls from starting a second collector.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true

            // The use case starts once this collector listens: it collects its paging results,
            // which its flow keeps for no later collector, only while its events are listened to.
            viewModelScope.launch(Dispatchers.IO) {
                // collectLatest cancels the handling of an older event when a newer one arrives,
                // but writes already launched in viewModelScope keep running.
                useCase.eventFlow.onSubscription { useCase.onAction(MovieNightAction.Initial) }.collectLatest {

                    it.event.let { event ->
                        when (event) {
                            is MovieNightEvent.Start -> {
                                val model = it.model
                                // UNDISPATCHED runs the write at once on the collector's thread
                                // until it must wait for the lock, instead of waiting to be
                                // scheduled.
                                viewModelScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
                                    singleMutex.withLock {
                                        _uiState.value = generateUiState(model)
                                    }
                                }
                            }

                            is MovieNightEvent.ModelUpdated -> {
                                val model = it.model
                                viewModelScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
                                    singleMutex.withLock {
                                        _uiState.value = generateUiState(model)
                                    }
                                }
                            }

                            is CommonEvent.RefreshPaymentStateEvent -> {
                                // Payment refresh events go to the base class unchanged, and any
                                // other event leaves the state as it is.
                                postUpdateEvent(event)
                            }

                            else -> {

                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * A null model gives Loading(type = null). A Preview with no source gives Loading with the
         * preview's type. A Preview with a source gives Content with the source, the selected item
         * and the type.
         */
        private fun generateUiState(
            model: MovieNightModel?,
        ): MovieNightUiStateDetails {
            val source = model?.source
            val state = model?.state

            return when (state) {
                is MovieNightState.Preview -> {
                    if (source == null) {
                        MovieNightUiStateDetails.Loading(type = model?.state?.type)
                    } else {
                        // state is non-null only when model is, so model!! holds here.
                        MovieNightUiStateDetails.Content(source, model!!.selectedItem, model.state.type)
                    }
                }
                null -> MovieNightUiStateDetails.Loading(type = null)
            }
        }
    }
}
