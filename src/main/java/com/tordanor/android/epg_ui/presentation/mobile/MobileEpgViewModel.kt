/*
 * Drives the mobile program guide screen: it keeps an EpgUiModel built from the EPG use case's
 * model and turns it into a Loading, Empty or Content EpgMainUiState held in Compose state.
 * onCreateLogic starts three collectors on IO threads. The first takes paging sources from the use
 * case's paging engine, the second takes EPG events that change the category list, paging key or
 * selected channel, and the third takes TV events that set the media object for the preview. Each
 * model change is written under singleMutex, and then a separate coroutine reads the model under
 * the same lock to recompute the screen state. Guide buttons go back to the use case as actions.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.paging.identityKey
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_core.entity.EpgEvent
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.EpgUiModel
import com.tordanor.android.epg_ui.presentation.generateEpgUiModel
import com.tordanor.android.tv_core.TvUseCase
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MobileEpgViewModel(
    val useCase: EpgUseCase, val tvUseCase: TvUseCase
) : MobileBaseViewModel() {

    /**
     * Rebuilt from useCase.model plus the four inputs kept here on every paging source or EPG
     * event. It starts with no paging source, an empty key and null types, so generateUiState
     * cannot return Content until types arrive and the first paging is flagged.
     */
    private var currentModel = useCase.model.generateEpgUiModel(
        pagingSource = null,
        sourceKey = "",
        types = null,
        isFirstPagingWasCame = false,
    )

    private val _uiState: MutableState<EpgMainUiState> = mutableStateOf(generateUiState(currentModel))
    /**
     * Exposes the same state holder as _uiState, so the screen reads every value assigned in
     * onCreateLogic.
     */
    val epgScreenUiState = _uiState

    private val _playerItemState = MutableStateFlow<TordanorMediaObject?>(null)
    /**
     * Set only from the TV use case's MediaObjectEvent in onCreateLogic.
     */
    val playerItemState = _playerItemState

    /** What the channel preview shows: the media object the TV use case now plays (null while none). */
    fun getNeedShowPreviewKey(): StateFlow<TordanorMediaObject?> = playerItemState

    /**
     * The guide's actions and the unavailable-content popup's answer: an action goes to the EPG use
     * case; the popup's answer (its dto, or null when cancelled) leaves nothing more to do here.
     */
    fun handleUnAvailableItemButtons(action: Any?) {
        if (action is Action) useCase.onAction(action)
        // The guide's play buttons; a channel plays in the category the guide shows.
        if (action is GridActions) {
            action.toAction((epgScreenUiState.value as? EpgMainUiState.Content)?.type ?: SourceDataType.DefaultType)?.let(useCase::onAction)
        }
    }

    /**
     * Guards currentModel, so rebuilds from the collectors and the state computations that read
     * the model run one at a time.
     */
    private val singleMutex = Mutex()

    /**
     * Picks the screen state from the model alone. The first branch wins whenever types are known
     * and the first paging has come, so a known but empty category list then still gives Content.
     * Example: types = [] with no paging yet skips Content, fails (types == null ||
     * !types.isEmpty()) and gives Empty.
     */
    fun generateUiState(model: EpgUiModel): EpgMainUiState {
        val types = model.types
        val sourceItems = model.sourceItems
        // Empty only for a known empty category list, or an empty default source of the "all" category
        return if (types != null && model.isFirstPagingWasCome) {
            EpgMainUiState.Content(
                sourceItems, model.state.type, model.selectedChannel, types
            )
        } else if ((types == null || !types.isEmpty()) && (
                model.state.type.typeId != SpecialCategoryHelper.getAllCategory().id
                || sourceItems == null
                || !sourceItems.isEmpty() || sourceItems.identityKey != formDefaultPagingKey(
                    model.state.type.typeId.toString(), PagingRequestType.Default.toString(), "", model.state.type
                ))
        ) {
            // Example: a category other than the "all" one, with types still null, lands here and
            // keeps the screen waiting for data.
            EpgMainUiState.Loading
        } else {
            EpgMainUiState.Empty
        }
    }

    override fun onCreateLogic() {
        // isAlreadyCreateLogicDone, from the base view model, keeps a repeated call from starting
        // a second set of collectors.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        viewModelScope.launch(Dispatchers.IO) {
            val pagingSourceFlow = useCase.pagingEngine.linkPagingSystem()
            // collectLatest cancels the block for an older paging source when a newer one arrives,
            // even while that block still waits for singleMutex.
            pagingSourceFlow.collectLatest { pagingSource ->
                if (pagingSource.retrieveClass() == EpgItem::class.java) {
                    // Only EpgItem sources are taken. The key and types are kept and the flag is
                    // set to true, which lets generateUiState return Content once types are also
                    // known.
                    singleMutex.withLock { currentModel = useCase.model.generateEpgUiModel(
                        pagingSource = pagingSource as PagingSource<BaseNameEntity>,
                        sourceKey = currentModel.sourceKey,
                        types = currentModel.types,
                        isFirstPagingWasCame = true,
                    ) }
                    // Launched in viewModelScope rather than inside the collector's block, so a
                    // newer paging source cancels only the rebuild step above, not a state update
                    // already started.
                    viewModelScope.launch(Dispatchers.IO) {
                        singleMutex.withLock {
                            currentModel.also { modelSafe ->
                                val updatedUiState = generateUiState(modelSafe)
                                // Content is assigned every time; Loading and Empty are assigned
                                // only when they differ from what the screen already holds.
                                if (updatedUiState is EpgMainUiState.Content) {
                                    _uiState.value = updatedUiState
                                } else if ((epgScreenUiState.value as EpgMainUiState) != updatedUiState) {
                                    _uiState.value = updatedUiState
                                }
                            }
                        }
                    }
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // InitialAction is sent once this collector listens: the events keep none for a later
            // listener, so a StartEvent sent before it would be lost and the guide stay Loading.
            useCase.eventFlow.onSubscription { useCase.onAction(EpgAction.InitialAction) }.collectLatest { commonEvent ->
                when (val castedEvent = commonEvent.event) {
                    is CommonEvent.InternalFeatureEvent -> {
                        // Feature events go unchanged to postUpdateEvent from the base view model.
                        postUpdateEvent(castedEvent)
                    }

                    is EpgEvent.StartEvent -> {
                        // StartEvent supplies the paging key and the category list. Source items
                        // and the first-paging flag are kept, so Content still needs a paging
                        // source from the first collector.
                        singleMutex.withLock { currentModel = useCase.model.generateEpgUiModel(
                            pagingSource = currentModel.sourceItems,
                            sourceKey = castedEvent.pagingKey,
                            types = castedEvent.types.toPersistentList(),
                            isFirstPagingWasCame = currentModel.isFirstPagingWasCome,
                        ) }
                        // Same update rule as for paging sources: Content is always written, and
                        // Loading and Empty only on change.
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                currentModel.also { modelSafe ->
                                    val updatedUiState = generateUiState(modelSafe)
                                    if (updatedUiState is EpgMainUiState.Content) {
                                        _uiState.value = updatedUiState
                                    } else if ((epgScreenUiState.value as EpgMainUiState) != updatedUiState) {
                                        _uiState.value = updatedUiState
                                    }
                                }

                            }
                        }
                    }

                    is EpgEvent.RefreshSelectedChannel -> {
                        // All four inputs stay the same, so any change in the new state, such as
                        // the selected channel, comes from useCase.model.
                        singleMutex.withLock { currentModel = useCase.model.generateEpgUiModel(
                            pagingSource = currentModel.sourceItems,
                            sourceKey = currentModel.sourceKey,
                            types = currentModel.types,
                            isFirstPagingWasCame = currentModel.isFirstPagingWasCome
                        ) }
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                currentModel.also { modelSafe ->
                                    val updatedUiState = generateUiState(modelSafe)
                                    if (updatedUiState is EpgMainUiState.Content) {
                                        _uiState.value = updatedUiState
                                    } else if ((epgScreenUiState.value as EpgMainUiState) != updatedUiState) {
                                        _uiState.value = updatedUiState
                                    }
                                }
                            }
                        }
                    }

                    is EpgEvent.RefreshCategory -> {
                        // A category change swaps only the paging key; the old source items stay
                        // in the model until another paging source arrives.
                        singleMutex.withLock { currentModel = useCase.model.generateEpgUiModel(
                            pagingSource = currentModel.sourceItems,
                            sourceKey = castedEvent.pagingKey,
                            types = currentModel.types,
                            isFirstPagingWasCame = currentModel.isFirstPagingWasCome
                        ) }
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                currentModel.also { modelSafe ->
                                    val updatedUiState = generateUiState(modelSafe)
                                    if (updatedUiState is EpgMainUiState.Content) {
                                        _uiState.value = updatedUiState
                                    } else if ((epgScreenUiState.value as EpgMainUiState) != updatedUiState) {
                                        _uiState.value = updatedUiState
                                    }
                                }
                            }
                        }
                    }

                    is CommonEvent.RefreshPaymentStateEvent -> {
                        // Payment refreshes are forwarded from the EPG use case here and from the
                        // TV use case below.
                        postUpdateEvent(castedEvent)
                    }

                    else -> Unit
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Collected apart from the EPG events, so TV events are handled even while an EPG
            // event waits for the lock.
            tvUseCase.eventFlow.collectLatest { tvCommonEvent ->
                when (val castedTvEvent = tvCommonEvent.event) {
                    is CommonEvent.RefreshPaymentStateEvent -> {
                        postUpdateEvent(castedTvEvent)
                    }

                    is CommonEvent.MediaObjectEvent -> {
                        // Replaces the value seen through getNeedShowPreviewKey. MutableStateFlow
                        // skips a value equal to the current one, so an equal media object is not
                        // emitted again.
                        _playerItemState.value = castedTvEvent.mediaObject
                    }

                    else -> Unit
                }
            }
        }
    }

}
