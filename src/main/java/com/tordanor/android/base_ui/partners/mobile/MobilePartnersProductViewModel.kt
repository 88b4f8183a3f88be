/*
 * Turns the partner-product models that the use case emits into Compose state for the mobile
 * screen. Calling onCreateLogic starts the work: it collects the use case's event flow and sends
 * the Initial action once the collector is listening. Each Start or ModelUpdated event carries a
 * model, which generateUiState maps to a loading or content state, and handleUpdateEvent writes
 * that state under a mutex. Payment refresh events go to postUpdateEvent instead. User actions
 * reach the use case unchanged through onAction.
 */
package com.tordanor.android.base_ui.partners.mobile

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.partners_product.PartnerProductAction
import com.tordanor.android.base_core.domain.partners_product.PartnerProductEvent
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnersProductModel
import com.tordanor.android.base_core.domain.partners_product.PartnersProductState
import com.tordanor.android.base_core.domain.partners_product.PartnersProductUseCase
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.base_ui.partners.PartnersUiStateDetails
import com.tordanor.android.base_ui.partners.PartnersUiStateList
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MobilePartnersProductViewModel(val useCase: PartnersProductUseCase) : MobileBaseViewModel() {

    /**
     * generateUiState(null) gives PartnersUiStateList.Loading(null), so the screen shows a spinner
     * until the first model arrives.
     */
    private val _uiState = mutableStateOf(generateUiState(null))
    val uiState: State<PartnersUiStateList> = _uiState

    /**
     * Shared by every coroutine that handleUpdateEvent launches, and guards only the _uiState
     * write.
     */
    private val singleMutex = Mutex()

    companion object {
        // The state type picks the list or the details family, and a null source picks Loading
        // within it. For example, Preview with a source but no selectedItem gives Details.Content
        // with a null item.
        @JvmStatic
        fun generateUiState(model: PartnersProductModel?): PartnersUiStateList {
            val source: PagingSource<PartnerProductItem>? = model?.source
            val currentState: PartnersProductState? = model?.state

            return when (currentState) {
                is PartnersProductState.List -> {
                    if (source == null) {
                        PartnersUiStateList.Loading(currentState.type)
                    } else {
                        PartnersUiStateList.Content(source, model?.selectedItem, currentState.type)
                    }
                }

                is PartnersProductState.Preview -> {
                    if (source == null) {
                        PartnersUiStateDetails.Loading(currentState.type)
                    } else {
                        PartnersUiStateDetails.Content(source, model?.selectedItem, currentState.type)
                    }
                }

                // Reached when there is no model or the model has no state, so no type is known
                // yet.
                null -> PartnersUiStateList.Loading(null)
            }
        }
    }

    override fun onCreateLogic() {
        // The flag is set before the launch, so a repeated call starts no second collector.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true

            viewModelScope.launch(Dispatchers.IO) {
                // collectLatest cancels an unfinished handler when a newer event arrives. Handlers
                // here only launch work, so updates already launched still run.
                // Initial is sent once this collector listens: the events keep none for a later listener,
                // so a Start event sent before it would be lost and the products stay loading.
                useCase.eventFlow.onSubscription { useCase.onAction(PartnerProductAction.Initial) }.collectLatest {
                    val event = it.event
                    // Start and ModelUpdated both go through handleUpdateEvent. Only the payment
                    // refresh event goes through postUpdateEvent.
                    when (event) {
                        is PartnerProductEvent.Start -> {
                            handleUpdateEvent(it.model)
                        }

                        is PartnerProductEvent.ModelUpdated -> handleUpdateEvent(it.model)
                        is CommonEvent.RefreshPaymentStateEvent -> postUpdateEvent(event = event)
                    }
                }
            }
        }
    }

    fun onAction(action: PartnerProductAction) {
        // Nothing is returned here. Any result comes back as an event on the flow collected in
        // onCreateLogic.
        useCase.onAction(action)
    }

    private fun handleUpdateEvent(model: PartnersProductModel) {
        // UNDISPATCHED runs the coroutine on the caller's thread up to its first suspension. Its
        // request for the lock is therefore queued before this method returns, which keeps the
        // writes in arrival order.
        viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
            // Each update runs in its own coroutine. The mutex makes the state writes happen one
            // at a time, in the order the updates arrive.
            singleMutex.withLock {
                _uiState.value = generateUiState(model)
            }
        }
    }
}
