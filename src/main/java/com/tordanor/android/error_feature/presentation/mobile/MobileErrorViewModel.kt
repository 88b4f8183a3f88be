/*
 * Holds the error screen's UI state for Compose and links it to an ErrorUseCase: the screen reads
 * uiState and sends user actions through onAction to the use case, which answers on its eventFlow.
 * onCreateLogic starts the one collector that turns each ErrorStartEvent into a new ErrorUiModel,
 * so no state beyond the starting one appears until it has run. Every other event type is ignored.
 */
package com.tordanor.android.error_feature.presentation.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.error_core.entity.ErrorAction
import com.tordanor.android.error_core.entity.ErrorEvent
import com.tordanor.android.error_core.entity.ErrorUiModel
import com.tordanor.android.error_core.entity.generateErrorUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

class MobileErrorViewModel(
    val errorPresenterImpl: ErrorUseCase,
) : MobileBaseViewModel() {

    /**
     * Starts at LoadingError so the screen has a model to draw before the first ErrorStartEvent is
     * collected.
     */
    val _uiState: MutableState<ErrorUiModel> = mutableStateOf(ErrorUiModel.LoadingError)
    val uiState: State<ErrorUiModel> = _uiState

    fun onAction(action: Action) {
        errorPresenterImpl.onAction(action)
    }

    /**
     * InitialAction is sent once the collector has subscribed: the event flow replays nothing to a
     * late subscriber.
     */
    override fun onCreateLogic() {
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest drops an unfinished handler when a newer event arrives, so the state
            // always ends at the latest event's model.
            errorPresenterImpl.eventFlow.onSubscription { onAction(ErrorAction.InitialAction) }.collectLatest { event ->
                when (event) {
                    is ErrorEvent.ErrorStartEvent -> {
                        _uiState.value = generateErrorUiModel(event.requestStatus, event.errorModel)
                    }

                    else -> {}
                }
            }
        }
    }
}
