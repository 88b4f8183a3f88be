/*
 * Turns partner product updates from a use case into a Compose UI state for a screen.
 * onCreateLogic starts one collector on the use case's event flow, which sends the Initial action
 * as it subscribes. Start and ModelUpdated events carry a model, which handleUpdateEvent maps
 * through generateUiState into _uiState while holding a mutex. Payment refresh events are handed
 * to the base class instead, and user actions go straight to the use case through onAction.
 */
package com.tordanor.android.base_ui.partners.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.partners_product.PartnerProductAction
import com.tordanor.android.base_core.domain.partners_product.PartnerProductEvent
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnersProductModel
import com.tordanor.android.base_core.domain.partners_product.PartnersProductState
import com.tordanor.android.base_core.domain.partners_product.PartnersProductUseCase
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.partners.PartnersUiStateDetails
import com.tordanor.android.base_ui.partners.PartnersUiStateList
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StbPartnersProductViewModel(val useCase: PartnersProductUseCase) : StbBaseViewModel() {

    companion object {
        /**
         * Picks the state from the model's state and paging source. No model, or a model with no
         * state, gives a list Loading with no type. A List or Preview state without a source gives
         * the matching Loading with that state's type. With a source it gives Content holding the
         * source, the selected item and the type. Preview results are details states, returned
         * through the list state type.
         */
        fun generateUiState(model: PartnersProductModel?): PartnersUiStateList {
            val tempPagingSource: PagingSource<PartnerProductItem>? = model?.source
            val tempState = model?.state
            return when (tempState) {
                is PartnersProductState.List -> {
                    val source = tempPagingSource
                    if (source == null) {
                        PartnersUiStateList.Loading(type = tempState.type)
                    } else {
                        // model is not null here, because tempState was read from it and only a
                        // non-null state reaches this branch.
                        PartnersUiStateList.Content(
                            source,
                            model!!.selectedItem,
                            tempState.type,
                        )
                    }
                }
                is PartnersProductState.Preview -> {
                    val source = tempPagingSource
                    if (source == null) {
                        PartnersUiStateDetails.Loading(type = tempState.type)
                    } else {
                        PartnersUiStateDetails.Content(
                            source,
                            model!!.selectedItem,
                            tempState.type,
                        )
                    }
                }
                // Reached when the model or its state is null. This is also the value the screen
                // starts with.
                null -> {
                    PartnersUiStateList.Loading(type = null)
                }
            }
        }
    }

    /**
     * Starts as a list Loading with no type, the result of generateUiState(null), until the first
     * event brings a model.
     */
    val _uiState = mutableStateOf(generateUiState(null))
    /**
     * Exposes the same state object as _uiState, so a write through either one is seen through
     * both.
     */
    val uiState: MutableState<PartnersUiStateList> = _uiState

    /**
     * Serializes writes to _uiState across the coroutines that handleUpdateEvent starts.
     */
    val singleMutex = Mutex()

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    override fun onCreateLogic() {
        // The flag keeps a repeated call from starting a second collector on the same flow.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            useCase.apply {
                // Collection runs on the IO dispatcher for as long as viewModelScope lives.
                viewModelScope.launch(context = Dispatchers.IO) {
                    // Initial is sent once this collector listens: the events keep none for a later
                    // listener, so a Start sent before it would be lost and the screen stay loading.
                    eventFlow.onSubscription { onAction(PartnerProductAction.Initial) }.collectLatest { updateEvent ->
                        val event = updateEvent.event
                        // Events of any other type are ignored.
                        when (event) {
                            is PartnerProductEvent.Start -> {
                                val model = updateEvent.model
                                handleUpdateEvent(model)
                            }
                            is PartnerProductEvent.ModelUpdated -> {
                                handleUpdateEvent(updateEvent.model)
                            }
                            is CommonEvent.RefreshPaymentStateEvent -> {
                                // Payment refresh events leave this screen's state unchanged and
                                // are passed to the base class's postUpdateEvent.
                                postUpdateEvent(event)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun handleUpdateEvent(model: PartnersProductModel?) {
        // Each update gets its own coroutine in viewModelScope rather than running inside the
        // collector. So when collectLatest cancels its block for a newer event, a state write that
        // has already started is not aborted.
        viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
            // The mutex keeps state writes from different coroutines from running at the same
            // time. Starting undispatched applies updates in the order they arrive.
            singleMutex.withLock {
                _uiState.value = generateUiState(model)
            }
        }
    }


}
