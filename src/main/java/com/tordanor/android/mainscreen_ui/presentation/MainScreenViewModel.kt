package com.tordanor.android.mainscreen_ui.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.compose.mobile.components.popups.PartnersProductDialogDto
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.mainscreen_core.MainScreenAction
import com.tordanor.android.mainscreen_core.MainScreenEvent
import com.tordanor.android.mainscreen_core.MainScreenModel
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MainScreenViewModel(
    val mainScreenUseCase: MainScreenUseCase,
    val tvUseCase: TvUseCase,
    val moviesUseCase: MoviesUseCase,
    val tvShowUseCase: TvShowUseCase,
) : MobileBaseViewModel() {

    private val _uiState = mutableStateOf<MainScreenUiStateMain>(MainScreenUiStateMain.Loading)
    val uiState: MutableState<MainScreenUiStateMain> = _uiState

    private val singleMutex = Mutex()

    // Order of model events as received, and the newest one written to uiState (under singleMutex).
    private var updateSeq = 0L
    private var appliedSeq = 0L

    override fun onCreateLogic() {
        // Guard so repeated calls don't start duplicate collectors or resend InitialAction.
        if (isAlreadyCreateLogicDone) return else isAlreadyCreateLogicDone = true

        viewModelScope.launch(Dispatchers.IO) {
            // Only InternalFeatureEvent is forwarded. Other TV events are ignored here.
            tvUseCase.eventFlow.collectLatest {
                if (it.event is CommonEvent.InternalFeatureEvent) {
                    postUpdateEvent(it.event)
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // The use case's flow replays nothing: InitialAction goes once this collector listens,
            // or its StartEvent may come first and be lost, leaving home on its skeleton.
            mainScreenUseCase.eventFlow.onSubscription { mainScreenUseCase.onAction(MainScreenAction.InitialAction()) }.collectLatest {
                val event = it.event
                val model = it.model

                when (event) {
                    is MainScreenEvent.StartEvent -> {
                        // The update runs in its own coroutine, so collectLatest cancelling this
                        // block on the next event doesn't drop it. The mutex lets only one update
                        // read and write uiState at a time, and an older model never replaces a newer one.
                        val seq = ++updateSeq
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                if (seq < appliedSeq) return@withLock
                                appliedSeq = seq
                                val newState = alignWithModel(model)
                                // Content is always re-posted, other states only when they change
                                if (uiState.value is MainScreenUiStateMain.Content) {
                                    _uiState.value = newState
                                } else {
                                    if (uiState.value != newState) _uiState.value = newState
                                }
                            }
                        }
                    }
                    is MainScreenEvent.UpdateModel -> {
                        val seq = ++updateSeq
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                if (seq < appliedSeq) return@withLock
                                appliedSeq = seq
                                val newState = alignWithModel(model)
                                if (uiState.value is MainScreenUiStateMain.Content) {
                                    _uiState.value = newState
                                } else {
                                    if (uiState.value != newState) _uiState.value = newState
                                }
                            }
                        }
                    }
                    is CommonEvent.RefreshPaymentStateEvent -> {
                        postUpdateEvent(event)
                    }
                }
            }
        }
    }

    /**
     * The unavailable-content popup's answer. Confirming a partner product's popup asks the use
     * case to check its purchase state again (partner products are what the home's payment check
     * looks up); a cancelled popup (null) or any other popup leaves nothing to do.
     */
    fun tryToWatch(dto: PopupDto?) {
        if (dto !is PartnersProductDialogDto) return
        val item = PartnerProductItem(dto.id, externalId = dto.externalId, purchaseInfo = dto.partnerProductAccess)
        mainScreenUseCase.onAction(CommonAction.CheckPaymentStateAction(partnerProductItem = item))
    }

    /**
     * A null model or null source maps to Loading. An empty source maps to Empty. Anything else
     * maps to Content. For example, a source of 3 items gives Content with those 3 as gridContent.
     */
    private fun alignWithModel(model: MainScreenModel?): MainScreenUiStateMain {
        val newState: MainScreenUiStateMain = if (model == null || model.source == null) {
            MainScreenUiStateMain.Loading
        } else if (model.source!!.isEmpty()) {
            MainScreenUiStateMain.Empty
        } else {
            MainScreenUiStateMain.Content(
                source = model.source!!,
                subItem = model.subSelected,
                selectedType = model.type,
                isAutoScrollEnable = model.isAutScrollEnable,
                autoScrollInterval = model.autoScrollInterval
            )
        }
        return newState
    }
}
