/*
 * Turns TvUseCase output into one Compose TvUiState plus a flow of the media object the player
 * shows. Two coroutines started in onCreateLogic feed it: one collects paging sources from the
 * paging engine, the other collects use-case events. Both call TvModel.update, which rebuilds
 * currentTvUiModel through generateTvUiModelNew and then calls publish, which maps that model to a
 * TvUiState. UI actions go straight to useCase.onAction, and their results come back as events. A
 * paging source only reaches the UI when its identity key matches the expected keys held in the
 * model, so StartEvent or RefreshSelectedType must set those keys before matching sources can
 * show.
 */
package com.tordanor.android.tv_ui.presentation.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.identityKey
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.TvListUiState
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.TvUiState
import com.tordanor.android.tv_ui.presentation.stb.compose.SmartCatchupData
import com.tordanor.android.tv_ui.presentation.stb.compose.TvUiModel
import com.tordanor.android.tv_ui.presentation.stb.compose.generateTvUiModelNew
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The phone and tablet TV view model: the same use case and the same state rules as
 * StbTvViewModel, plus the media object the player shows.
 */
class MobileTvViewModel(val useCase: TvUseCase) : MobileBaseViewModel() {

    /**
     * The starting model has no sources, types or keys, so the first state is a loading case of
     * whatever global state the model is in, e.g. UiPlayerLoading for PLAYER.
     */
    private var currentTvUiModel: TvUiModel = useCase.model.generateTvUiModelNew(
        pagingSourceCategory = null,
        pagingSourceChannels = null,
        selectedChannel = null,
        smartCatchupData = null,
        expectedKeys = emptyMap(),
        types = null
    )

    /**
     * Written from the IO dispatcher in publish and read by Compose.
     */
    private val _tvUiState: MutableState<TvUiState> = mutableStateOf(generateUiState(currentTvUiModel))
    val tvUiState: State<TvUiState> = _tvUiState

    /**
     * Holds the latest media object from RefreshSelectChannel or MediaObjectEvent and stays null
     * until one arrives.
     */
    private val _mediaObjectStateFlow = MutableStateFlow<TordanorMediaObject?>(null)

    /**
     * Lets only one publish coroutine at a time build, compare and write the state.
     */
    private val singleMutex: Mutex = Mutex()

    /**
     * For each family, a null source means loading, an empty source means Empty, and anything else
     * means content.
     */
    private fun generateUiState(model: TvUiModel): TvUiState = with(model) {
        when (val globalState = state) {
            is TvModel.GlobalTvModelState.MainScreen -> {
                // Locked values are reset on the main and list screens but not in the player.
                PinCodeLockedUtils.setDefaultLockedValues()
                // Grid mode depends on types and rows mode on the rows source. For example, with
                // the flag on, an empty types list gives Empty even when a channels source exists.
                if (AppConfigProvider.config.isEnableNewTvMain) {
                    when {
                        types == null -> TvMainUiState.LoadingGridType
                        types.isEmpty() -> TvMainUiState.Empty
                        else -> TvMainUiState.ContentGridType(pagingSourceChannels, globalState, selectedChannel, types)
                    }
                } else {
                    when {
                        pagingSourceCategory == null -> TvMainUiState.LoadingRowsType
                        pagingSourceCategory.isEmpty() -> TvMainUiState.Empty
                        else -> TvMainUiState.ContentRowType(pagingSourceCategory, globalState, selectedChannel)
                    }
                }
            }
            is TvModel.GlobalTvModelState.LIST -> {
                PinCodeLockedUtils.setDefaultLockedValues()
                when {
                    pagingSourceChannels == null -> TvListUiState.Loading(globalState)
                    pagingSourceChannels.isEmpty() -> TvListUiState.Empty(globalState)
                    else -> TvListUiState.Content(pagingSourceChannels, globalState, selectedChannel)
                }
            }
            is TvModel.GlobalTvModelState.PLAYER -> when {
                // oldSelectedChannel below is read from the currentTvUiModel field, not from the
                // model argument.
                pagingSourceChannels == null -> TvPlayerUiState.UiPlayerLoading
                else -> TvPlayerUiState.UiPlayer(
                    pagingSourceChannels, globalState, selectedChannel, currentTvUiModel.oldSelectedChannel, smartCatchupData
                )
            }
        }
    }

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    /** The media object of the channel now playing, for the player. */
    fun onStateChange(): StateFlow<TordanorMediaObject?> = _mediaObjectStateFlow

    /** Content states are always replaced; any other state only when the new one differs. */
    private fun publish() {
        // Each call launches its own coroutine, and the mutex keeps their bodies from overlapping.
        viewModelScope.launch(Dispatchers.IO) {
            singleMutex.withLock {
                // The state is built from currentTvUiModel as it is when the coroutine runs, so
                // quick successive updates may each publish the latest model.
                val newUiState = generateUiState(currentTvUiModel)
                // Content states are reassigned even when equal, which lets a content state whose
                // paging source changed inside still be written. Loading and empty states are
                // written only when they differ.
                when (val value = tvUiState.value) {
                    is TvMainUiState.ContentRowType, is TvListUiState.Content, is TvPlayerUiState.UiPlayer,
                    is TvMainUiState.ContentGridType -> _tvUiState.value = newUiState
                    else -> if (value != newUiState) _tvUiState.value = newUiState
                }
            }
        }
    }

    /**
     * Each argument defaults to the current field, so callers name only what changes. The receiver
     * supplies the global state and the selected channel, and generateTvUiModelNew applies the key
     * filtering and the catchup-channel check again.
     */
    private fun TvModel.update(
        pagingSourceCategory: RowsPagingSource? = currentTvUiModel.pagingSourceCategory,
        pagingSourceChannels: PagingSource<BaseNameEntity>? = currentTvUiModel.pagingSourceChannels,
        selectedChannel: ChannelItem? = currentTvUiModel.selectedChannel,
        smartCatchupData: SmartCatchupData? = currentTvUiModel.smartCatchupData,
        expectedKeys: Map<String, String> = currentTvUiModel.pagingExpectedKeys,
        types: kotlinx.collections.immutable.PersistentList<com.tordanor.android.base_core.domain.SourceDataType>? = currentTvUiModel.types,
    ) {
        currentTvUiModel = generateTvUiModelNew(
            pagingSourceCategory, pagingSourceChannels, selectedChannel, smartCatchupData, expectedKeys, types
        )
        publish()
    }

    /**
     * The flag makes both collectors start only once for each view model.
     */
    override fun onCreateLogic() {
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels the handling of an earlier source when a newer one arrives.
            useCase.pagingEngine.linkPagingSystem().collectLatest {
                when (it.retrieveClass()) {
                    // A rows source clears the selection, catchup data and types; with the
                    // new-main flag on, that null types value gives LoadingGridType.
                    RowWrapper::class.java -> useCase.model.update(
                        pagingSourceCategory = it as? RowsPagingSource, selectedChannel = null, smartCatchupData = null, types = null
                    )
                    // Channel and bundle sources are taken only when no key is expected or the key matches.
                    ChannelItem::class.java, BundleItem::class.java -> {
                        // The same key "1" rule is applied again to the channels source in
                        // generateTvUiModelNew.
                        val expectedKey: String? = currentTvUiModel.pagingExpectedKeys["1"]
                        if (expectedKey == null || it.identityKey == expectedKey) {
                            @Suppress("UNCHECKED_CAST")
                            val source = it as PagingSource<BaseNameEntity>
                            // A bundle source also clears the rows source, so the main rows state
                            // falls back to loading.
                            if (it.retrieveClass() == BundleItem::class.java) {
                                useCase.model.update(pagingSourceCategory = null, pagingSourceChannels = source)
                            } else {
                                useCase.model.update(pagingSourceChannels = source)
                            }
                        }
                    }
                }
            }
        }
        // Events are collected in a separate coroutine from paging, so the two may update the
        // model in either order.
        viewModelScope.launch(Dispatchers.IO) {
            // InitialAction is sent once this collector listens: the events keep none for a later
            // listener, so a StartEvent sent before it would be lost and the page stay loading.
            useCase.eventFlow.onSubscription { onAction(TvAction.InitialAction) }.collectLatest {
                // Event types not listed below are ignored. RefreshSelectedType sets only key "1",
                // so any rows source is filtered out later, because key "2" is missing.
                when (val localEvent: Event = it.event) {
                    is TvEvent.RefreshSelectedType -> it.model.update(
                        pagingSourceCategory = null, selectedChannel = null, smartCatchupData = null,
                        expectedKeys = mapOf("1" to localEvent.expectedPagingKey)
                    )
                    is TvEvent.RefreshCatchUpProgrammesEvent -> it.model.update(
                        smartCatchupData = SmartCatchupData(
                            it.model.channelModel.selectedChannelItem?.id,
                            localEvent.catchupProgrammesList.toPersistentList(),
                        )
                    )
                    is TvEvent.StartEvent -> it.model.update(
                        selectedChannel = null, smartCatchupData = null,
                        expectedKeys = localEvent.pagingExpectedKeys, types = localEvent.types.toPersistentList()
                    )
                    is TvEvent.RefreshSelectChannel -> {
                        // The model update runs before the media object is set, and both happen
                        // before any smart catchup request.
                        it.model.update(pagingSourceCategory = null, smartCatchupData = null)
                        _mediaObjectStateFlow.value = localEvent.mediaObject
                        // Smart catchup is requested only in the player and only for a non-null
                        // channel. Its answer returns as RefreshCatchUpProgrammesEvent.
                        if (it.model.getGlobalTvState() is TvModel.GlobalTvModelState.PLAYER && localEvent.channelItem != null) {
                            onAction(TvAction.RequestSmartCatchup())
                        }
                    }
                    is CommonEvent.MediaObjectEvent -> _mediaObjectStateFlow.value = localEvent.mediaObject
                    is CommonEvent.InternalFeatureEvent, is CommonEvent.RefreshPaymentStateEvent -> postUpdateEvent(localEvent)
                }
            }
        }
    }
}
