/*
 * Turns main-screen use case events into one Compose UI state for the set-top-box home screen.
 * onCreateLogic starts two IO collectors in viewModelScope: one forwards internal feature events
 * from the TV use case, the other sends the initial action, forwards payment refresh events and
 * passes start and update models to handleUpdateEvent. handleUpdateEvent maps each model to
 * Loading, Empty or Content under a mutex, so concurrent updates write the state one at a time.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.mainscreen_core.MainScreenAction
import com.tordanor.android.mainscreen_core.MainScreenEvent
import com.tordanor.android.mainscreen_core.MainScreenModel
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StbMainViewModel(
    val mainScreenUseCase: MainScreenUseCase,
    val tvUseCase: TvUseCase,
    val moviesUseCase: MoviesUseCase,
    val tvShowUseCase: TvShowUseCase,
) : StbBaseViewModel() {

    /**
     * Stays Loading until a model with a source arrives.
     */
    private val _uiState: MutableState<MainScreenUiStateMain> =
        mutableStateOf(MainScreenUiStateMain.Loading)
    /**
     * Same MutableState instance as _uiState, so the screen observes every write made here.
     */
    val uiState: MutableState<MainScreenUiStateMain> = _uiState
    /**
     * Serialises handleUpdateEvent so two launched updates never interleave their read and write
     * of the state.
     */
    private val singleMutex: Mutex = Mutex()

    override fun onCreateLogic() {
        // Once the flag is set, later calls return here without starting a second pair of
        // collectors.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        viewModelScope.launch(Dispatchers.IO) {
            // Only InternalFeatureEvent is forwarded; any other event type is ignored.
            tvUseCase.eventFlow.collectLatest {
                val event = it.event
                when (event) {
                    is CommonEvent.InternalFeatureEvent -> postUpdateEvent(event)
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // The use case's flow replays nothing: InitialAction goes once this collector listens,
            // or its StartEvent may come first and be lost, leaving home on its skeleton.
            mainScreenUseCase.eventFlow.onSubscription { mainScreenUseCase.onAction(MainScreenAction.InitialAction()) }.collectLatest {
                val event = it.event
                val data = it.model
                when (event) {
                    is MainScreenEvent.StartEvent -> {
                        // Launched on viewModelScope rather than run inline, so collectLatest
                        // cancelling this block on the next event does not cancel a pending
                        // update; UNDISPATCHED starts it at once, up to the mutex.
                        viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) { handleUpdateEvent(data) }
                    }

                    is MainScreenEvent.UpdateModel -> {
                        viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) { handleUpdateEvent(data) }
                    }

                    is CommonEvent.RefreshPaymentStateEvent -> {
                        postUpdateEvent(event)
                    }
                }
            }
        }
    }

    /**
     * A null model or null source gives Loading, an empty source gives Empty, and anything else
     * gives Content built from the model's fields.
     */
    private suspend fun handleUpdateEvent(data: MainScreenModel?) {
        singleMutex.withLock {
            var uiState: MainScreenUiStateMain = MainScreenUiStateMain.Loading
            data?.source?.let { source ->
                uiState = if (source.isEmpty()) {
                    MainScreenUiStateMain.Empty
                } else {
                    MainScreenUiStateMain.Content(
                        autoScrollInterval = data.autoScrollInterval,
                        subItem = data.subSelected,
                        source = source,
                        isAutoScrollEnable = data.isAutScrollEnable,
                        selectedType = data.type,
                    )
                }
            }

            // Example: state Empty and new Empty returns without writing; state Loading and new
            // Content writes. The return leaves the inline withLock block, so the lock is
            // released.
            val localUiState = uiState
            // Content is always replaced; other states only when they change
            _uiState.value = when (this.uiState.value) {
                is MainScreenUiStateMain.Content -> localUiState
                else -> if (this.uiState.value != localUiState) localUiState else return
            }
        }
    }
}
