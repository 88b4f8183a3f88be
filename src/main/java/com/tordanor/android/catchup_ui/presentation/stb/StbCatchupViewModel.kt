/*
 * Holds the set-top-box catchup screen's state: screen actions go to the use case, and its events
 * come back as a Compose-observable CatchupUiState. onCreateLogic starts one collector on the IO
 * dispatcher and sends InitialAction only once the collector is listening. Each catchup event
 * rebuilds currentCatchupUiModel from the event's model plus fields kept from the previous model,
 * and the state is recomputed from it. generateUiState maps that model to a main-list or player
 * state, and a new value is published only when it differs from the current one. Payment-state
 * events skip the catchup model and go to the base class.
 */
package com.tordanor.android.catchup_ui.presentation.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_core.entity.CatchupEvent.RefreshSelectedCatchupEvent
import com.tordanor.android.catchup_core.entity.CatchupEvent.RefreshSelectedCategoryContent
import com.tordanor.android.catchup_core.entity.CatchupEvent.RefreshSelectedDate
import com.tordanor.android.catchup_core.entity.CatchupEvent.RefreshSelectedProgramEvent
import com.tordanor.android.catchup_core.entity.CatchupEvent.StartEvent
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupUiModel
import com.tordanor.android.catchup_ui.presentation.common.CatchupUiState
import com.tordanor.android.catchup_ui.presentation.common.generateCatchupUIModel
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription

class StbCatchupViewModel(private val useCase: CatchupUseCase) : StbBaseViewModel() {

    /**
     * Built with no catchup list, selected data or types, so a Main-state model starts as
     * CatchupMainUiState.Loading until a StartEvent supplies types.
     */
    private var currentCatchupUiModel: CatchupUiModel =
        useCase.model.generateCatchupUIModel(null, null, null)
    private val _uiState: MutableState<CatchupUiState> =
        mutableStateOf(currentCatchupUiModel.generateUiState())
    /**
     * The same MutableState object as _uiState. Compose readers recompose whenever the collector
     * replaces its value.
     */
    val uiState: MutableState<CatchupUiState> = _uiState

    // The screen's actions go straight to the use case.
    fun eventHandle(action: CatchupAction) {
        useCase.onAction(action)
    }

    override fun onCreateLogic() {
        // Guards against a second collector, which would apply every event twice and send
        // InitialAction again.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true

        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels an unfinished handler when a newer event arrives, so only the
            // latest event's model is turned into UI state. Each event carries its own model
            // snapshot, which is used instead of useCase.model.
            // InitialAction is sent once this collector listens: the events keep none for a later
            // listener, so a StartEvent sent before it would be lost and the screen stay loading.
            useCase.eventFlow.onSubscription { useCase.onAction(CatchupAction.InitialAction) }.collectLatest { (model, event) ->
                when (event) {
                    is StartEvent -> {
                        // A StartEvent is the only event that replaces the list, the selected data
                        // and the types all at once.
                        currentCatchupUiModel =
                            model.generateCatchupUIModel(event.catchupList, event.selectedCatchupDto, event.types)
                        val newState = currentCatchupUiModel.generateUiState()
                        // Compares by equality, so an event that leaves the derived state
                        // unchanged causes no write.
                        if (newState != _uiState.value) {
                            _uiState.value = newState
                        }
                    }

                    is RefreshSelectedCatchupEvent -> {
                        // Only the selected catchup data comes from the event. The list and types
                        // are carried over from the previous model.
                        currentCatchupUiModel = model.generateCatchupUIModel(
                            currentCatchupUiModel.catchupList, event.selectedCatchupDto,
                            currentCatchupUiModel.types
                        )
                        val newState = currentCatchupUiModel.generateUiState()
                        if (newState != _uiState.value) {
                            _uiState.value = newState
                        }
                    }

                    is RefreshSelectedCategoryContent -> {
                        // The category change brings a new list and selected data. The types are
                        // kept from the previous model.
                        currentCatchupUiModel = model.generateCatchupUIModel(
                            event.catchupList, event.selectedCatchupDto, currentCatchupUiModel.types
                        )
                        val newState = currentCatchupUiModel.generateUiState()
                        if (newState != _uiState.value) {
                            _uiState.value = newState
                        }
                    }

                    is RefreshSelectedDate -> {
                        // Nothing is taken from the event itself. The model is rebuilt from the
                        // event's model snapshot with the previous list, selection and types, so
                        // only what generateCatchupUIModel reads from that snapshot can change.
                        currentCatchupUiModel = model.generateCatchupUIModel(
                            currentCatchupUiModel.catchupList,
                            currentCatchupUiModel.selectedCatchupDto,
                            currentCatchupUiModel.types
                        )
                        val newState = currentCatchupUiModel.generateUiState()
                        if (newState != _uiState.value) {
                            _uiState.value = newState
                        }
                    }

                    is CommonEvent.RefreshPaymentStateEvent -> {
                        // Payment-state changes do not touch currentCatchupUiModel or uiState.
                        // They are handed to the base view model as they are.
                        postUpdateEvent(event)
                    }

                    is RefreshSelectedProgramEvent -> {
                        // Rebuilt the same way as for a date change: the snapshot's model with the
                        // kept list, selection and types.
                        currentCatchupUiModel = model.generateCatchupUIModel(
                            currentCatchupUiModel.catchupList,
                            currentCatchupUiModel.selectedCatchupDto,
                            currentCatchupUiModel.types
                        )
                        val newState = currentCatchupUiModel.generateUiState()
                        if (newState != _uiState.value) {
                            _uiState.value = newState
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Chooses the UI state from the model's global state. Main with null types gives Loading,
         * Main with an empty types list gives Empty, and Main with at least one type gives
         * Content. Any state other than Main or PLAYER falls back to CatchupMainUiState.Loading.
         */
        fun CatchupUiModel.generateUiState(): CatchupUiState {
            val types = this.types
            val state = this.state
            val selectedData = this.selectedData
            return when (state) {
                is CatchupModel.GlobalCatchupModelState.Main -> {
                    if (types == null) return CatchupMainUiState.Loading
                    if (types.isEmpty()) return CatchupMainUiState.Empty
                    return CatchupMainUiState.Content(
                        types = types,
                        selectedProgram = this.selectedProgram,
                        selectedCatchup = this.selectedCatchup,
                        selectedDate = selectedData,
                        catchups = this.catchupList,
                        selectedCatchupData = this.selectedCatchupDto,
                        featureState = state,
                    )
                }

                is CatchupModel.GlobalCatchupModelState.PLAYER -> {
                    val programme = this.selectedProgram
                    val catchup = this.selectedCatchup
                    // The player view needs a selected programme, a selected catchup and a
                    // selected date. If any of them is null, it stays in Loading.
                    if (programme == null || catchup == null || selectedData == null) return CatchupPlayerUiState.Loading

                    // Looks up the selected date's programmes in the selected catchup data. A null
                    // data object or a date with no entry yields null, so the player also shows
                    // Loading in that case.
                    val selectedDataProgramme = this.selectedCatchupDto?.data?.get(selectedData)?.toPersistentList()
                    if (selectedDataProgramme == null) return CatchupPlayerUiState.Loading

                    // The player content carries the type of the PLAYER state, so the view can
                    // tell which playback mode it is showing.
                    return CatchupPlayerUiState.Content(
                        programs = selectedDataProgramme,
                        selectedProgram = programme,
                        selectedCatchup = catchup,
                        selectedDate = selectedData,
                        type = state.type,
                    )
                }

                else -> CatchupMainUiState.Loading
            }
        }
    }
}
