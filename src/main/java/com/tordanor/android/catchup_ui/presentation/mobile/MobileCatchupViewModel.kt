/*
 * Turns catchup events from the use case into a Compose UI state and a media object for the
 * player. On the first onCreateLogic call, one coroutine collects the use case's event flow and
 * rebuilds the held CatchupUiModel from each event. It then maps that model through
 * generateUiState to either a player state or a main-screen state, while a second collector passes
 * payment refresh events on. Screen actions go through onAction to the same use case, whose events
 * close the loop. currentCatchupUiModel is carried from one event to the next, so the order of
 * events decides which list, dto and types are kept.
 */
package com.tordanor.android.catchup_ui.presentation.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_core.entity.CatchupEvent
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupUiModel
import com.tordanor.android.catchup_ui.presentation.common.CatchupUiState
import com.tordanor.android.catchup_ui.presentation.common.generateCatchupUIModel
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

class MobileCatchupViewModel(private val useCase: CatchupUseCase) : MobileBaseViewModel() {

    companion object {
        /**
         * Chooses by the model's global state. PLAYER gives player Content only when program,
         * catchup, date and that date's list are all present, and Loading otherwise. Main gives
         * Empty for an empty type list, Content for a non-empty one and Loading for null types.
         * Any other global state gives main Loading.
         */
        fun generateUiState(model: CatchupUiModel): CatchupUiState {
            val types = model.types
            val state = model.state
            val selectedData = model.selectedData
            return if (state is CatchupModel.GlobalCatchupModelState.PLAYER) {
                if (model.selectedProgram != null && model.selectedCatchup != null && selectedData != null) {
                    // Looks up the list stored under the selected date key; a null dto, null data
                    // or missing key gives null, which the next line turns into Loading rather
                    // than empty Content.
                    val list = model.selectedCatchupDto?.data?.get(selectedData)?.toPersistentList()
                    if (list != null) {
                        CatchupPlayerUiState.Content(list, model.selectedProgram, model.selectedCatchup, selectedData, state.type)
                    } else CatchupPlayerUiState.Loading
                } else CatchupPlayerUiState.Loading
            } else if (state is CatchupModel.GlobalCatchupModelState.Main) {
                // Empty needs a non-null list with no entries; null types mean none have been
                // received yet and fall through to Loading.
                if (types != null && types.isEmpty()) {
                    CatchupMainUiState.Empty
                } else {
                    if (types != null) {
                        CatchupMainUiState.Content(
                            types,
                            model.selectedProgram,
                            model.selectedCatchup,
                            model.selectedData,
                            model.catchupList,
                            model.selectedCatchupDto,
                            state
                        )
                    } else CatchupMainUiState.Loading
                }
            } else CatchupMainUiState.Loading
        }
    }

    /**
     * Built from the use case's current model with no list, dto or types passed in; each later
     * event replaces it and may reuse these fields.
     */
    private var currentCatchupUiModel: CatchupUiModel = useCase.model.generateCatchupUIModel(null, null, null)

    /**
     * Seeded from the initial model so the screen has a state before any event arrives.
     */
    private val _uiState: MutableState<CatchupUiState> = mutableStateOf(generateUiState(currentCatchupUiModel))
    val uiState: MutableState<CatchupUiState> = _uiState

    /**
     * Holds null until a MediaObjectEvent sets it, and a StartEvent outside the player state
     * resets it to null.
     */
    private val _mediaObjectStateFlow: MutableStateFlow<TordanorMediaObject?> = MutableStateFlow(null)
    val mediaObjectStateFlow: StateFlow<TordanorMediaObject?> = _mediaObjectStateFlow

    // The media object the player plays, as the player screen asks for it.
    fun onStateChange(): StateFlow<TordanorMediaObject?> = mediaObjectStateFlow

    init {
        MutableSharedFlow<Unit>()
    }

    override fun onCreateLogic() {
        // The flag lets the collectors start only once per view model; later calls do nothing.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            // Runs on the IO dispatcher, so the state writes below happen off the main thread.
            viewModelScope.launch(Dispatchers.IO) {
                // collectLatest cancels handling of an earlier event when a newer one arrives, so
                // only the latest event's model is applied.
                // InitialAction is sent once this collector listens: the events keep none for a later
                // listener, so a StartEvent sent before it would be lost and the page stay loading.
                useCase.eventFlow.onSubscription { useCase.onAction(CatchupAction.InitialAction) }.collectLatest { catchupValue ->
                    val catchupEvent = catchupValue.event
                    val catchupModel = catchupValue.model
                    when (catchupEvent) {
                        is CatchupEvent.StartEvent -> {
                            // Outside the player state the media object is cleared, so the player
                            // flow shows null until a new MediaObjectEvent arrives.
                            if (catchupModel.globalState !is CatchupModel.GlobalCatchupModelState.PLAYER) {
                                _mediaObjectStateFlow.value = null
                            }
                            // StartEvent is the only branch that takes types from the event; every
                            // other branch keeps the previous types.
                            currentCatchupUiModel = catchupModel.generateCatchupUIModel(catchupEvent.catchupList, catchupEvent.selectedCatchupDto, catchupEvent.types)
                            val value = generateUiState(currentCatchupUiModel)
                            // The write is skipped when the new state equals the current one, so
                            // an unchanged result does not trigger recomposition.
                            if (value != _uiState.value) _uiState.value = value
                        }
                        is CatchupEvent.RefreshSelectedCategoryContent -> {
                            // List and dto come from the event; types stay as they were.
                            currentCatchupUiModel = catchupModel.generateCatchupUIModel(catchupEvent.catchupList, catchupEvent.selectedCatchupDto, currentCatchupUiModel.types)
                            val value = generateUiState(currentCatchupUiModel)
                            if (value != _uiState.value) _uiState.value = value
                        }
                        is CatchupEvent.RefreshSelectedDate -> {
                            // All three held values are kept, so any change here can only come
                            // from the new use case model.
                            currentCatchupUiModel = catchupModel.generateCatchupUIModel(currentCatchupUiModel.catchupList, currentCatchupUiModel.selectedCatchupDto, currentCatchupUiModel.types)
                            val value = generateUiState(currentCatchupUiModel)
                            if (value != _uiState.value) _uiState.value = value
                        }
                        is CommonEvent.MediaObjectEvent -> {
                            // Only the media flow changes; the UI state is left as it is.
                            _mediaObjectStateFlow.value = catchupEvent.mediaObject
                        }
                        is CatchupEvent.RefreshSelectedProgramEvent -> {
                            // Same as a date refresh: the held list, dto and types are reused with
                            // the new use case model.
                            currentCatchupUiModel = catchupModel.generateCatchupUIModel(currentCatchupUiModel.catchupList, currentCatchupUiModel.selectedCatchupDto, currentCatchupUiModel.types)
                            val value = generateUiState(currentCatchupUiModel)
                            if (value != _uiState.value) _uiState.value = value
                        }
                        is CatchupEvent.RefreshSelectedCatchupEvent -> {
                            // Only the dto is taken from the event; the held list and types are
                            // kept.
                            currentCatchupUiModel = catchupModel.generateCatchupUIModel(currentCatchupUiModel.catchupList, catchupEvent.selectedCatchupDto, currentCatchupUiModel.types)
                            val value = generateUiState(currentCatchupUiModel)
                            if (value != _uiState.value) _uiState.value = value
                        }
                    }
                }
            }
            // A second collection of the same event flow that acts on RefreshPaymentStateEvent
            // alone and passes it to postUpdateEvent; it ignores all other events.
            viewModelScope.launch(Dispatchers.IO) {
                useCase.eventFlow.collectLatest {
                    val event = it.event
                    if (event is CommonEvent.RefreshPaymentStateEvent) {
                        postUpdateEvent(event)
                    }
                }
            }
        }
    }

    // The screen's actions go straight to the use case.
    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    override fun onStop() {

    }

}
