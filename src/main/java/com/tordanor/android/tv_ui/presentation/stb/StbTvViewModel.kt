/*
 * Turns the TV use case's paging sources and events into one Compose UI state for the set-top-box
 * TV screens. onCreateLogic starts two collectors on the IO dispatcher. One takes paging sources
 * (categories, channels or bundles) and the other takes use-case events. Each rebuilds the shared
 * currentTvUiModel from the previous model plus the new data, then launches a coroutine that maps
 * the latest model through generateUiState and publishes the result to uiState. Model replacement
 * is guarded by modelLock and publication by singleMutex, so a publisher reads a whole model and
 * two publications never interleave.
 */
package com.tordanor.android.tv_ui.presentation.stb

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
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.identityKey
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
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
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * useCase supplies the base model, the paging engine and the event flow that drive every state
 * change here; it is public, so it can also be reached from outside.
 */
class StbTvViewModel(val useCase: TvUseCase,
) : StbBaseViewModel() {

    /**
     * Starts with no sources, no selection, no expected keys and null types. For every global
     * state useCase.model may be in, the first state generateUiState yields is therefore a loading
     * variant: LoadingGridType, LoadingRowsType, TvListUiState.Loading or UiPlayerLoading.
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
     * Must stay declared after currentTvUiModel. The initializer passes that model in, and the
     * PLAYER branch of generateUiState reads currentTvUiModel directly, which would not yet be set
     * if the order were swapped.
     */
    private val _uiState: MutableState<TvUiState> = mutableStateOf(value = generateUiState(model = currentTvUiModel))
    /**
     * Read-only view for the UI; only this class writes _uiState.
     */
    val uiState: State<TvUiState> = _uiState

    /**
     * Coroutine mutex held while a publish coroutine regenerates and writes the state. Two updates
     * launched close together therefore cannot interleave one's read of uiState.value with the
     * other's write.
     */
    private val singleMutex: Mutex = Mutex()

    /**
     * Monitor held only while currentTvUiModel is replaced. The new model is built from the old
     * model's fields inside the lock, so the two collectors cannot overwrite each other's changes.
     * Nothing suspends inside, which is why synchronized can be used here instead of the mutex.
     */
    private val modelLock = Any()

    /**
     * Maps the model to a UI state per global screen. A null source means still loading, and an
     * empty source means Empty.
     */
    private fun generateUiState(model: TvUiModel): TvUiState  = with(model) {
        // Each global screen has its own family of states; within it, a null source or type list
        // means loading and an empty one means Empty.
        when (state) {
            is TvModel.GlobalTvModelState.MainScreen -> {
                SPlog.d("StbTvViewMode", "generate for main by is source channels enable ${pagingSourceChannels != null}" +
                        "is source category enable ${pagingSourceCategory != null}")
                // Resets the PIN lock values on every main-screen generation; the PLAYER branch
                // below never calls it.
                PinCodeLockedUtils.setDefaultLockedValues()
                // The flag picks the layout. The grid layout is driven by types, and the rows
                // layout by the category source.
                if (AppConfigProvider.config.isEnableNewTvMain) {
                    when {
                        types == null -> TvMainUiState.LoadingGridType
                        // For example, a StartEvent carrying no types gives an empty list and
                        // shows Empty, whereas null types keep the grid loading.
                        types.isEmpty() -> TvMainUiState.Empty
                        else -> {
                            SPlog.d("StbTvViewMode", "generate for MAIN is  CONTENT")
                            // Only types gate this branch, so pagingSourceChannels may still be
                            // null when the grid content state is built.
                            TvMainUiState.ContentGridType(
                                    pagingSourceChannels = pagingSourceChannels,
                                    state = state,
                                    selectedChannel = selectedChannel,
                                    types = types
                            )
                        }
                    }

                } else {
                    when {
                        // The rows layout ignores types and waits for a category source instead.
                        pagingSourceCategory == null -> TvMainUiState.LoadingRowsType
                        pagingSourceCategory.isEmpty() -> TvMainUiState.Empty
                        else -> TvMainUiState.ContentRowType(
                                pagingSourceCategory = pagingSourceCategory,
                                state = state,
                                selectedChannel = selectedChannel
                        )
                    }
                }
            }
            is TvModel.GlobalTvModelState.LIST -> {
                SPlog.d("StbTvViewMode", "generate for LIST by is source channels enable ${pagingSourceChannels != null}")
                PinCodeLockedUtils.setDefaultLockedValues()
                when {
                    // The list screen waits for a channel source; an empty one gives Empty with
                    // the current state attached.
                    pagingSourceChannels == null -> TvListUiState.Loading(state = state)
                    pagingSourceChannels.isEmpty() -> TvListUiState.Empty(state = state)
                    else -> {
                        SPlog.d("StbTvViewMode", "generate for LIST is  CONTENT")
                        TvListUiState.Content(
                                pagingSourceChannels = pagingSourceChannels,
                                state = state,
                                selectedChannel = selectedChannel
                        )
                    }
                }
            }
            is TvModel.GlobalTvModelState.PLAYER -> {
                when {
                    // PLAYER has no Empty case, so an empty channel source still yields UiPlayer.
                    // oldSelectedChannel comes from currentTvUiModel rather than from model; every
                    // caller in this class passes currentTvUiModel itself, so the two are the same
                    // object.
                    pagingSourceChannels == null -> TvPlayerUiState.UiPlayerLoading
                    else -> TvPlayerUiState.UiPlayer(
                            pagingSourceChannels = pagingSourceChannels,
                            state = state,
                            selectedChannel = selectedChannel,
                            oldSelectedChannel = currentTvUiModel.oldSelectedChannel,
                            smartCatchupData = smartCatchupData,
                    )
                }
            }
        }
    }

    /**
     * Forwards to the use case and returns nothing. This class sees any outcome only through the
     * paging and event flows collected in onCreateLogic.
     */
    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    override fun onCreateLogic() {
        SPlog.d("StbTvViewModel", "on create $this")
        // Guards against a second call starting duplicate collectors, which would process every
        // source and event twice.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            viewModelScope.launch(Dispatchers.IO) {
                // collectLatest cancels the handling of a source when a newer one arrives. The
                // publish coroutines are launched in viewModelScope rather than in the collector's
                // scope, so a publication that has already been launched still runs.
                useCase.pagingEngine.linkPagingSystem().collectLatest {
                    SPlog.d("Paging", "paging come in tv ${it.retrieveClass()} ")
                    // The class of the items in the source picks the branch; sources of any other
                    // class are ignored.
                    when (it.retrieveClass()) {
                        RowWrapper::class.java -> {
                            synchronized(modelLock) {
                                // A category source replaces the category and keeps the channels
                                // and expected keys, but clears the selection, catchup data and
                                // types. `as?` yields null for a source that is not a
                                // RowsPagingSource, which the rows layout shows as loading. With
                                // the new main screen enabled, the null types send it back to
                                // LoadingGridType until a StartEvent sets them again.
                                currentTvUiModel = useCase.model.generateTvUiModelNew(
                                        pagingSourceCategory = (it as? RowsPagingSource),
                                        pagingSourceChannels = currentTvUiModel.pagingSourceChannels,
                                        selectedChannel = null,
                                        smartCatchupData = null,
                                        expectedKeys = currentTvUiModel.pagingExpectedKeys,
                                        types = null
                                )
                            }
                            // Publishing is done in a separate coroutine under singleMutex.
                            // currentTvUiModel is read only once the lock is held, so if a newer
                            // model was stored meanwhile, that newer model is the one published.
                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    currentTvUiModel.let { model: TvUiModel ->
                                        val newUiState: TvUiState = generateUiState(model)
                                        // Content states are always replaced by the new state.
                                        // Loading and Empty states are replaced only when the new
                                        // state differs from the current one.
                                        when (val value: TvUiState = uiState.value) {
                                            is TvMainUiState.ContentRowType, is TvListUiState.Content, is TvPlayerUiState.UiPlayer, is TvMainUiState.ContentGridType -> {
                                                _uiState.value = newUiState
                                            }
                                            else -> {
                                                if (value != newUiState) {
                                                    _uiState.value = newUiState
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        ChannelItem::class.java -> {
                            // The entry under "1" is written by StartEvent's key map or by
                            // RefreshSelectedType. It decides which channel source belongs to the
                            // current selection.
                            val expectedKey: String? = currentTvUiModel.pagingExpectedKeys["1"]
                            SPlog.d("StbTvViewModel", "source  channels  key ${it.identityKey} , expected key $expectedKey")

                            val isApproveKey = if (expectedKey != null) {
                                it.identityKey == expectedKey
                            } else {
                                false
                            }
                            // With expected key "A", a source whose identityKey is "A" is accepted
                            // and one with "B" is dropped after the log line. With no expected
                            // key, every channel source is accepted.
                            if (expectedKey == null || isApproveKey) {
                                synchronized(modelLock) {
                                    // Only the channel source changes; the category, selection,
                                    // catchup data, keys and types are carried over from the
                                    // current model.
                                    currentTvUiModel = useCase.model.generateTvUiModelNew(
                                            pagingSourceCategory = currentTvUiModel.pagingSourceCategory,
                                            pagingSourceChannels = (it as PagingSource<BaseNameEntity>),
                                            selectedChannel = currentTvUiModel.selectedChannel,
                                            smartCatchupData = currentTvUiModel.smartCatchupData,
                                            expectedKeys = currentTvUiModel.pagingExpectedKeys,
                                            types = currentTvUiModel.types
                                    )
                                }

                                viewModelScope.launch(Dispatchers.IO) {
                                    singleMutex.withLock {
                                        currentTvUiModel.let { model: TvUiModel ->
                                            val newUiState: TvUiState = generateUiState(model)
                                            when (val value: TvUiState = uiState.value) {
                                                is TvMainUiState.ContentRowType, is TvListUiState.Content, is TvPlayerUiState.UiPlayer, is TvMainUiState.ContentGridType -> {
                                                    _uiState.value = newUiState
                                                }
                                                else -> {
                                                    if (value != newUiState) {
                                                        _uiState.value = newUiState
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Bundle sources go through the same key check as channel sources and fill
                        // the same channel slot.
                        BundleItem::class.java -> {
                            val expectedKey: String? = currentTvUiModel.pagingExpectedKeys["1"]
                            SPlog.d("StbTvViewModel", "source  channels  key ${it.identityKey} , expected key $expectedKey")

                            val isApproveKey = if (expectedKey != null) {
                                it.identityKey == expectedKey
                            } else {
                                false
                            }
                            if (expectedKey == null || isApproveKey) {
                                synchronized(modelLock) {
                                    // Unlike the channel branch, this clears the category source,
                                    // so in the rows layout the main screen returns to
                                    // LoadingRowsType.
                                    currentTvUiModel = useCase.model.generateTvUiModelNew(
                                            pagingSourceCategory = null,
                                            pagingSourceChannels = (it as PagingSource<BaseNameEntity>),
                                            selectedChannel = currentTvUiModel.selectedChannel,
                                            smartCatchupData = currentTvUiModel.smartCatchupData,
                                            expectedKeys = currentTvUiModel.pagingExpectedKeys,
                                            types = currentTvUiModel.types
                                    )
                                }

                                viewModelScope.launch(Dispatchers.IO) {
                                    singleMutex.withLock {
                                        currentTvUiModel.let { model: TvUiModel ->
                                            val newUiState: TvUiState = generateUiState(model)
                                            when (val value: TvUiState = uiState.value) {
                                                is TvMainUiState.ContentRowType, is TvListUiState.Content, is TvPlayerUiState.UiPlayer, is TvMainUiState.ContentGridType -> {
                                                    _uiState.value = newUiState
                                                }

                                                else -> {
                                                    if (value != newUiState) {
                                                        _uiState.value = newUiState
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            viewModelScope.launch(Dispatchers.IO) {
                // InitialAction is sent once this collector listens: the events keep none for a later
                // listener, so a StartEvent sent before it would be lost and the screen stay loading.
                useCase.eventFlow.onSubscription { onAction(TvAction.InitialAction) }.collectLatest {
                    // Event branches rebuild from the model carried by the event (it.model),
                    // whereas paging branches use useCase.model.
                    when (val localEvent: Event = it.event) {
                        is TvEvent.RefreshSelectedType -> {
                            synchronized(modelLock) {
                                // Replaces the expected keys with a single entry under "1", so
                                // from now on only a channel or bundle source with that identity
                                // is accepted. The category, selection and catchup data are
                                // cleared. The old channel source and types stay, so the old list
                                // remains until a matching source arrives.
                                currentTvUiModel = it.model.generateTvUiModelNew(
                                        pagingSourceCategory = null,
                                        pagingSourceChannels = currentTvUiModel.pagingSourceChannels,
                                        selectedChannel = null,
                                        smartCatchupData = null,
                                        expectedKeys = mapOf("1" to localEvent.expectedPagingKey),
                                        types = currentTvUiModel.types
                                )
                            }

                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    currentTvUiModel.let { model: TvUiModel ->
                                        val newUiState: TvUiState = generateUiState(model)
                                        when (val value: TvUiState = uiState.value) {
                                            is TvMainUiState.ContentRowType, is TvListUiState.Content, is TvPlayerUiState.UiPlayer, is TvMainUiState.ContentGridType -> {
                                                _uiState.value = newUiState
                                            }
                                            else -> {
                                                if (value != newUiState) {
                                                    _uiState.value = newUiState
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        is TvEvent.RefreshCatchUpProgrammesEvent -> {
                            synchronized(modelLock) {
                                // Only the catchup data changes. channelId is the event model's
                                // selected channel id and may be null, and the programme list is
                                // copied into a persistent list.
                                currentTvUiModel = it.model.generateTvUiModelNew(
                                        pagingSourceCategory = currentTvUiModel.pagingSourceCategory,
                                        pagingSourceChannels = currentTvUiModel.pagingSourceChannels,
                                        selectedChannel = currentTvUiModel.selectedChannel,
                                        smartCatchupData = SmartCatchupData(
                                                channelId = it.model.channelModel.selectedChannelItem?.id,
                                                smartCatchupList = localEvent.catchupProgrammesList.toPersistentList(),
                                        ),
                                        expectedKeys = currentTvUiModel.pagingExpectedKeys,
                                        types = currentTvUiModel.types
                                )
                            }

                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    currentTvUiModel.let { model: TvUiModel ->
                                        val newUiState: TvUiState = generateUiState(model)
                                        when (val value: TvUiState = uiState.value) {
                                            is TvMainUiState.ContentRowType, is TvListUiState.Content, is TvPlayerUiState.UiPlayer, is TvMainUiState.ContentGridType -> {
                                                _uiState.value = newUiState
                                            }
                                            else -> {
                                                if (value != newUiState) {
                                                    _uiState.value = newUiState
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        is TvEvent.StartEvent -> {
                            synchronized(modelLock) {
                                // Sets the expected keys and types from the event and clears the
                                // selection and catchup data while keeping both sources. The now
                                // non-null types let the grid main screen leave LoadingGridType.
                                currentTvUiModel = it.model.generateTvUiModelNew(
                                        pagingSourceCategory = currentTvUiModel.pagingSourceCategory,
                                        pagingSourceChannels = currentTvUiModel.pagingSourceChannels,
                                        selectedChannel = null,
                                        smartCatchupData = null,
                                        expectedKeys = localEvent.pagingExpectedKeys,
                                        types = localEvent.types.toPersistentList(),
                                )
                            }

                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    currentTvUiModel.let { model: TvUiModel ->
                                        val newUiState: TvUiState = generateUiState(model)
                                        when (val value: TvUiState = uiState.value) {
                                            is TvMainUiState.ContentRowType, is TvListUiState.Content, is TvPlayerUiState.UiPlayer, is TvMainUiState.ContentGridType -> {
                                                _uiState.value = newUiState
                                            }
                                            else -> {
                                                if (value != newUiState) {
                                                    _uiState.value = newUiState
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        is CommonEvent.InternalFeatureEvent -> {
                            // Handed to postUpdateEvent; neither currentTvUiModel nor uiState
                            // changes.
                            postUpdateEvent(localEvent)
                        }
                        is TvEvent.RefreshSelectChannel -> {
                            synchronized(modelLock) {
                                // Clears the category and catchup data and keeps the selected
                                // channel from currentTvUiModel, not the event's channelItem.
                                currentTvUiModel = it.model.generateTvUiModelNew(
                                        pagingSourceCategory = null,
                                        pagingSourceChannels = currentTvUiModel.pagingSourceChannels,
                                        selectedChannel = currentTvUiModel.selectedChannel,
                                        smartCatchupData = null,
                                        expectedKeys = currentTvUiModel.pagingExpectedKeys,
                                        types = currentTvUiModel.types
                                )
                            }

                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    currentTvUiModel.let { model: TvUiModel ->
                                        val newUiState: TvUiState = generateUiState(model)
                                        when (val value: TvUiState = uiState.value) {
                                            is TvMainUiState.ContentRowType, is TvListUiState.Content, is TvPlayerUiState.UiPlayer, is TvMainUiState.ContentGridType -> {
                                                _uiState.value = newUiState
                                            }
                                            else -> {
                                                if (value != newUiState) {
                                                    _uiState.value = newUiState
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            val currentChannel = localEvent.channelItem
                            // Runs right after the publish coroutine is launched, without waiting
                            // for it. A smart catchup request is sent only when the event model is
                            // in the PLAYER state and the event carries a channel.
                            if (it.model.getGlobalTvState() is TvModel.GlobalTvModelState.PLAYER && currentChannel != null) {
                                onAction(TvAction.RequestSmartCatchup())
                            }
                        }
                        is CommonEvent.RefreshPaymentStateEvent -> {
                            // Forwarded to postUpdateEvent like InternalFeatureEvent, with no
                            // change to the model or the UI state.
                            postUpdateEvent(localEvent)
                        }
                    }
                }
            }
        }
    }
}
