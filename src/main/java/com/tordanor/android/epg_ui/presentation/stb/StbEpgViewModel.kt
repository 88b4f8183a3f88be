/*
 * Turns EPG paging results and use-case events into a Compose UI state for a set-top-box guide
 * screen, and republishes media objects taken from TV events. onCreateLogic starts three IO
 * collectors: paging sources, EPG events and TV events. The paging and event paths rebuild
 * currentModel with generateEpgUiModel, then launch a child coroutine that derives an
 * EpgMainUiState through generateUiState and publishes it. singleMutex serializes the paging and
 * StartEvent model rebuilds and every state publish, and user input is forwarded to the two use
 * cases through onAction and onTvAction.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.identityKey
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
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
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StbEpgViewModel(
    private val useCase: EpgUseCase,
    private val tvUseCase: TvUseCase,
) : StbBaseViewModel() {

    /**
     * Starts with no items, an empty key, null types and the first-page flag false, so
     * generateUiState gives Loading until a page and a types list have both arrived.
     */
    private var currentModel = useCase.model.generateEpgUiModel(null, "", null, false)

    /**
     * Evaluates to Loading because the initial model's types are null.
     */
    private val _uiState = mutableStateOf(generateUiState(currentModel))
    val uiState: State<EpgMainUiState> = _uiState

    /**
     * Holds the latest media object from TV events and stays null until the first
     * MediaObjectEvent.
     */
    private val _mediaObjectStateFlow = MutableStateFlow<TordanorMediaObject?>(null)
    fun mediaObjectStateFlow(): StateFlow<TordanorMediaObject?> = _mediaObjectStateFlow

    /**
     * Keeps the collectors from interleaving a model rebuild with a state publish.
     */
    private val singleMutex = Mutex()

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    fun onTvAction(action: Action) {
        tvUseCase.onAction(action)
    }

    /**
     * The flag makes a repeated call a no-op, so the collectors are never started twice for one
     * view model.
     */
    override fun onCreateLogic() {
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            viewModelScope.launch(Dispatchers.IO) {
                // collectLatest cancels the work still running for an older source when a newer
                // one arrives; sources whose class is not EpgItem are ignored.
                useCase.pagingEngine.linkPagingSystem().collectLatest { mappedPagingSource ->
                    if (mappedPagingSource.retrieveClass() == EpgItem::class.java) {
                        singleMutex.withLock {
                            // Passing true marks that a page has come, so from now on only the
                            // types decide between Loading and the other states; the key and types
                            // are kept.
                            currentModel = useCase.model.generateEpgUiModel(mappedPagingSource as PagingSource<BaseNameEntity>, currentModel.sourceKey, currentModel.types, true)
                        }
                        // Publishing runs in its own coroutine and reads currentModel only once it
                        // holds the lock, so it may render a model newer than the one just built.
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                // This is the State holder, not a snapshot, so the comparison
                                // below reads the value current at that moment.
                                val oldState = uiState
                                val newState = generateUiState(currentModel)

                                // Content is always pushed, other states only when they change
                                if (newState is EpgMainUiState.Content) {
                                    _uiState.value = newState
                                } else if (oldState.value != newState) {
                                    _uiState.value = newState
                                }
                            }
                        }
                    }
                }
            }

            viewModelScope.launch(Dispatchers.IO) {
                // InitialAction is sent once this collector listens: the events keep none for a later
                // listener, so a StartEvent sent before it would be lost and the guide stay Loading.
                useCase.eventFlow.onSubscription { onAction(EpgAction.InitialAction) }.collectLatest {
                    val event = it.event
                    // Internal feature events go to the base class unchanged.
                    if (event is CommonEvent.InternalFeatureEvent) {
                        postUpdateEvent(event)
                    } else if (event is EpgEvent.StartEvent) {
                        singleMutex.withLock {
                            // A StartEvent supplies the paging key and the category types, while
                            // items and the first-page flag are kept; an empty types list later
                            // yields Empty.
                            currentModel =
                                useCase.model.generateEpgUiModel(currentModel.sourceItems, event.pagingKey, event.types.toPersistentList(), currentModel.isFirstPagingWasCome)
                        }
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val oldState = uiState
                                val newState = generateUiState(currentModel)

                                if (newState is EpgMainUiState.Content) {
                                    _uiState.value = newState
                                } else if (oldState.value != newState) {
                                    _uiState.value = newState
                                }
                            }
                        }
                    } else if (event is EpgEvent.RefreshSelectedChannel) {
                        // All inputs are reused, so only what generateEpgUiModel reads from
                        // useCase.model itself can change the result.
                        currentModel =
                            useCase.model.generateEpgUiModel(currentModel.sourceItems, currentModel.sourceKey, currentModel.types, currentModel.isFirstPagingWasCome)
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val oldState = uiState
                                val newState = generateUiState(currentModel)

                                if (newState is EpgMainUiState.Content) {
                                    _uiState.value = newState
                                } else if (oldState.value != newState) {
                                    _uiState.value = newState
                                }
                            }
                        }
                    } else if (event is EpgEvent.RefreshCategory) {
                        // Only the paging key is replaced, so the same types and items are rebuilt
                        // against the new category key.
                        currentModel =
                            useCase.model.generateEpgUiModel(currentModel.sourceItems, event.pagingKey, currentModel.types, currentModel.isFirstPagingWasCome)
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val oldState = uiState
                                val newState = generateUiState(currentModel)

                                if (newState is EpgMainUiState.Content) {
                                    _uiState.value = newState
                                } else if (oldState.value != newState) {
                                    _uiState.value = newState
                                }
                            }
                        }
                    }
                }
            }

            viewModelScope.launch(Dispatchers.IO) {
                // Only media object and payment refresh events are handled; the when ignores every
                // other event.
                tvUseCase.eventFlow.collectLatest {
                    val event = it.event
                    when (event) {
                        is CommonEvent.MediaObjectEvent -> {
                            // The latest media object replaces the previous one; collectors of the
                            // StateFlow receive only its current value.
                            _mediaObjectStateFlow.value = event.mediaObject
                        }

                        is CommonEvent.RefreshPaymentStateEvent -> {
                            postUpdateEvent(event)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Example: types null gives Loading, and types set with no page yet also gives Loading.
         * Types empty after a page gives Empty. With types of two entries, the "all" category
         * selected and an empty source whose identityKey equals the default key built for that
         * category, the result is Empty; the same empty list under any other key gives Content.
         */
        private fun generateUiState(model: EpgUiModel): EpgMainUiState {
            val types = model.types
            val sourceItems = model.sourceItems
            val modelState = model.state
            return if (types == null || !model.isFirstPagingWasCome) {
                EpgMainUiState.Loading
            } else {
                // Empty when there are no types or the default page of the "all" category came back empty
                if (types.isEmpty() || (
                            modelState.type.typeId == SpecialCategoryHelper.getAllCategory().id &&
                                    sourceItems != null &&
                                    sourceItems.isEmpty() &&
                                    sourceItems.identityKey == formDefaultPagingKey(modelState.type.typeId.toString(), PagingRequestType.Default.toString(), "", modelState.type)
                                )
                ) {
                    EpgMainUiState.Empty
                } else {
                    // sourceItems may still be null here, since only the types and the first-page
                    // flag are checked before this branch.
                    EpgMainUiState.Content(
                        sourceItems, modelState.type, model.selectedChannel, model.types
                    )
                }
            }
        }
    }
}
