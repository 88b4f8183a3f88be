package com.tordanor.android.error_feature.presentation.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.error_core.entity.ErrorAction
import com.tordanor.android.error_core.entity.ErrorEvent
import com.tordanor.android.error_core.entity.ErrorUiModel
import com.tordanor.android.error_core.entity.generateErrorUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

class StbErrorViewModel(private val useCase: ErrorUseCase) : StbBaseViewModel() {

    /**
     * Shows LoadingError until the first ErrorStartEvent replaces it.
     */
    private val _uiState: MutableState<ErrorUiModel> = mutableStateOf(ErrorUiModel.LoadingError)
    val uiState: State<ErrorUiModel> = _uiState

    fun onAction(action: Action) {
        useCase.onAction(action = action)
    }

    override fun onCreateLogic() {
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest drops an unfinished handler when a newer event arrives, so the latest
            // event's model always ends up in the state.
            // InitialAction is sent once the collector has subscribed, so the use case's response
            // has a listener to update uiState: the event flow replays nothing to a late one.
            useCase.eventFlow.onSubscription { onAction(action = ErrorAction.InitialAction) }.collectLatest { event ->
                when (event) {
                    is ErrorEvent.ErrorStartEvent -> {
                        _uiState.value =
                            generateErrorUiModel(event.requestStatus, event.errorModel)
                    }
                }
            }
        }
    }
}
