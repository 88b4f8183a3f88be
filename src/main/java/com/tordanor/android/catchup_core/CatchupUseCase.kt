/*
 * Drives the catch-up screen by turning actions into changes on one shared CatchupModel and then
 * announcing each change. Actions from onAction run in coroutines on an IO scope and load
 * categories, catchups and programmes from TVRepository. Every outcome is emitted on eventFlow as
 * a CatchupModelValue that pairs the model with an event, switched to the main dispatcher first.
 * Navigation and errors go to MasterBrain, whose ClearEvent and PreNavigationSetupEvent reset the
 * model or fill it ahead of navigation. At construction a resolver is registered with
 * MediaObjectHelper and kept so that refreshMediaObject can build playable objects for programmes.
 */
package com.tordanor.android.catchup_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.getCategoryFromTypeTv
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.DataController
import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObjectResolver
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.catchup_core.entity.CatchupEvent
import com.tordanor.android.catchup_core.entity.CatchupModelValue
import com.tordanor.android.catchup_core.entity.CatchupsDto
import com.tordanor.android.catchup_core.entity.SelectedCatchupDto
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The catch-up screen: the channels with catch-up of the selected category, the selected catchup,
 * its date and programme. Every event goes out with the model it was made from.
 */
class CatchupUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val masterBrain: MasterBrain,
    private val mediaObjectHelper: MediaObjectHelper,
    channelModel: ChannelModel,
    private val repository: TVRepository,
) : BaseUseCase {

    /**
     * Every handler mutates this instance, and every emitted event carries it, so collectors read
     * the selection from here.
     */
    val model = CatchupModel(channelModel)

    /**
     * Each onAction call launches its own coroutine here, so handlers for separate actions may
     * overlap while they touch the model.
     */
    private val defaultScope = DefaultDomainScope(dispatcherProvider.io)

    /**
     * With no replay, a late collector misses earlier events. Up to three pending events are
     * buffered, and a fourth drops the oldest, so emit never suspends.
     */
    private val _eventFlow = MutableSharedFlow<CatchupModelValue>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventFlow: SharedFlow<CatchupModelValue> = _eventFlow

    /**
     * Assigned in init through also, before any caller can reach onAction; refreshMediaObject
     * depends on that.
     */
    private lateinit var catchupResolver: TordanorMediaObjectResolver.CatchupMediaObjectResolver

    init {
        // Media objects for catch-up programmes are built by this use case: the programme's
        // recording on its channel, its URL asked for by programme, catchup and channel.
        mediaObjectHelper.registerResolver(
            TordanorMediaObjectResolver.CatchupMediaObjectResolver { programme, catchup ->
                val channel = catchup.catchupChannel
                // Built anew for each programme and catchup pair, so every URL request targets
                // exactly that recording.
                val dataController = object : DataController {
                    override suspend fun requestUrl(requestParams: RequestUrlParams): DataResult<*> =
                        repository.getProgrammesCatchUpUrl(programme.id, catchup.id, channel.id)

                    // A failed URL request is reported as a global error instead of being handled
                    // here.
                    override suspend fun onError(dataResult: DataResult<*>) {
                        masterBrain.onAction(BrainAction.ErrorAction(dataResult))
                    }
                }
                // isPaidContent is true when isContentAvailable rejects the channel's free flag
                // and purchaseInfo. The ACL block, lock, logo, name and favourite flag come from
                // the channel, and playback always starts at position 0.
                TordanorMediaObject(
                    updateHelper = null,
                    isPaidContent = !isContentAvailable(channel.free, channel.purchaseInfo),
                    isBlocked = channel.isBlockedByAcl,
                    isLockedByDefault = channel.locked,
                    contentTitle = programme.name ?: "",
                    contentOpenFrom = NavigationItems.CATCH_UP.identifier,
                    mediaAnalyticId = programme.id,
                    mediaStatisticsType = MediaStatisticsType.CATCHUP,
                    posterUrl = channel.logoUrl ?: "",
                    streamType = StreamType.Vod,
                    contentDescription = null,
                    isTrailer = false,
                    subName = channel.name ?: "",
                    latestPosition = 0L,
                    initialFavorite = channel.isFavorite,
                    storageKey = "",
                    dataController = dataController,
                    isAutoSelect = true,
                    externalId = "",
                    dispatcherProvider = dispatcherProvider,
                )
            }.also { catchupResolver = it },
        )
    }

    /**
     * Returns at once; the handling and any emitted events happen later in the coroutine.
     */
    override fun onAction(action: Action) {
        defaultScope.launch { onActionBlock(action) }
    }

    /**
     * Runs in the caller's coroutine, unlike onAction, and emits nothing.
     */
    override suspend fun onBrainEvent(event: Event) {
        if (event is BrainEvent.ClearEvent) {
            model.clearCatchupData()
            // Rebuilds the state from its current type, keeping the category while the catchup
            // data is dropped.
            model.globalState = model.updateTypeForState(model.globalState.type)
        } else if (event is BrainEvent.PreNavigationSetupEvent) {
            val action = event.action
            // Fills the model before the screen opens, so its StartEvent later uses this
            // selection.
            if (action is CatchupAction.UpdateModelAction) updateModel(action)
        }
    }

    private suspend fun onActionBlock(action: Action) {
        when (action) {
            CatchupAction.InitialAction -> formStartEvent()
            is CatchupAction.SelectType -> {
                // The state changes first because loadCatchups reads the category from
                // globalState.type.
                model.globalState = model.updateTypeForState(action.type)
                model.clearCatchupData()
                val catchups = loadCatchups()
                // No date or programme is passed, so the date falls back to the latest one loaded.
                // An empty category gives null here, which clears the selection.
                selectCatchup(catchups.persistentList.firstOrNull(), null, null)
                refreshEvent(CatchupEvent.RefreshSelectedCategoryContent(catchups, selectedCatchupDto()))
            }
            is CatchupAction.SelectCatchupAction -> {
                selectCatchup(action.catchup, action.selectedDate, action.selectedProgram)
                refreshEvent(CatchupEvent.RefreshSelectedCatchupEvent(selectedCatchupDto()))
            }
            is CatchupAction.SelectLockedCatchupAction -> {
                selectCatchup(action.catchup, action.selectedDate, action.selectedProgram)
                // The catchup is selected in the model, but only it goes out, without its
                // programmes.
                refreshEvent(CatchupEvent.RefreshLockedCatchupSelected(action.catchup))
            }
            is CatchupAction.SelectCatchupDateAction -> {
                model.setSelectedDate(action.date)
                refreshEvent(CatchupEvent.RefreshSelectedDate)
            }
            is CatchupAction.SelectProgramAction -> {
                // The previous programme is captured before overwriting, so the event carries both
                // old and new.
                val oldProgram = model.selectedProgramme
                model.selectedProgramme = action.selectedProgram
                refreshEvent(CatchupEvent.RefreshSelectedProgramEvent(oldProgram, action.selectedProgram))
                // Emits a media object only while the state is PLAYER.
                refreshMediaObject()
            }
            is CatchupAction.UpdateModelAction -> {
                updateModel(action)
                // Without the flag, the model changes silently and the screen is not rebuilt.
                if (action.isWithRefreshScreen) formStartEvent()
            }
            is CatchupAction.MoveToPlayerAction -> navigate(NavigationItems.CATCH_UP_PLAYER, action.action)
            // Back from the player returns to the main page, its channels and programmes shown as
            // left, or to the guide that played the programme; the main page's own back is its screen's.
            CatchupAction.OnBack -> if (model.globalState is CatchupModel.GlobalCatchupModelState.PLAYER) {
                // Switches back to Main with the same type before deciding where to go.
                model.globalState = CatchupModel.GlobalCatchupModelState.Main(NavigationItems.CATCH_UP_PLAYER, model.globalState.type)
                // previousNavItem is set only through updateModel.
                if (model.previousNavItem == NavigationItems.EPG) masterBrain.onAction(
                    BrainAction.NavigateAction(NavigationItems.CATCH_UP, NavigationItems.EPG, getFeatureGlobalItem(NavigationItems.EPG), null, false)
                ) else formStartEvent()
            }
            is CatchupAction.GoToMain -> masterBrain.onAction(
                BrainAction.NavigateAction(action.from, NavigationItems.CATCH_UP, getFeatureGlobalItem(NavigationItems.CATCH_UP), null, false)
            )
            is BrainAction -> masterBrain.onAction(action)
            else -> Unit
        }
    }

    /**
     * Overwrites the whole selection and state at once, without loading or emitting anything.
     */
    private fun updateModel(action: CatchupAction.UpdateModelAction) {
        model.globalState = action.state
        model.selectedCatchupItem = action.catchupItem
        model.selectedProgramme = action.programme
        model.setSelectedDate(action.date)
        model.previousNavItem = action.previousScreenState
        model.playReason = action.playReason
    }

    private suspend fun formStartEvent() {
        val catchups = loadCatchups()
        // Keeps an existing selection, for example one set by UpdateModelAction, and picks the
        // first catchup only when nothing is selected.
        if (model.selectedCatchupItem == null) selectCatchup(catchups.persistentList.firstOrNull(), null, null)
        // Each category with catch-up becomes a TV category type, as the TV screens' types are.
        val types = repository.getTvCategoryListForCatchups(true, false, false).data?.map {
            CustomSourceType.CustomCategoryType(null, it, CustomContentType.TvChannel, Style(PosterSize.S, PosterOrientation.Horizontal), "TV")
        }?.toPersistentList()
        refreshEvent(CatchupEvent.StartEvent(catchups, selectedCatchupDto(), types))
        refreshMediaObject()
    }

    // In the player, the selected programme's media object goes out for the phone's player to play.
    private suspend fun refreshMediaObject() {
        // Both a programme and a selected catchup must exist, or nothing is emitted.
        val programme = model.selectedProgramme ?: return
        val catchup = model.selectedCatchupItem?.catchup ?: return
        if (model.globalState is CatchupModel.GlobalCatchupModelState.PLAYER) refreshEvent(CommonEvent.MediaObjectEvent(catchupResolver.action(programme, catchup)))
    }

    // The channels with catch-up of the category the state's type names.
    private suspend fun loadCatchups(): CatchupsDto {
        val category = model.globalState.type.getCategoryFromTypeTv()
        val result = repository.getAvailableCatchupsByCategoryId(category.id)
        // On an error the brain is told, and an empty list still goes to the screen.
        val catchups = if (result.requestStatus is RequestStatus.ERROR) {
            masterBrain.onAction(BrainAction.ErrorAction(result))
            emptyList()
        } else {
            result.data.orEmpty()
        }
        // The DTO is tagged with the type's id so that the screen can tell which category the list
        // belongs to.
        return CatchupsDto(catchups.toPersistentList(), model.globalState.type.typeId)
    }

    // Makes the catchup the selected one and loads its programmes if they are due.
    private suspend fun selectCatchup(catchup: Catchup?, date: Long?, programme: CatchupProgramme?) {
        // A channel that cannot be found leaves the selection null, which also clears the date
        // unless one is given.
        val channelItem = catchup?.let { repository.getChannelItemById(it.catchupChannel.id) }
        model.selectedCatchupItem = channelItem?.catchupItem
        // Programmes are refreshed before the date is chosen, so the programme keys read below are
        // current.
        if (channelItem != null) repository.refreshProgrammsForCatchup(channelItem)
        // An explicit date wins. Otherwise the latest programme key is used: keys 100 and 200 with
        // a null date give 200, and no programmes give null.
        model.setSelectedDate(date ?: model.selectedCatchupItem?.programmesMap?.keys?.maxOrNull())
        model.selectedProgramme = programme
    }

    // The selected catchup's programmes, keyed by date.
    private fun selectedCatchupDto(): SelectedCatchupDto {
        // With no selection, the DTO holds an empty map and -1 as the catchup id.
        val item = model.selectedCatchupItem ?: return SelectedCatchupDto(persistentMapOf(), -1)
        return SelectedCatchupDto(item.programmesMap.toPersistentMap(), item.catchup.id)
    }

    /**
     * Every navigation from here starts at CATCH_UP and passes the action on to the target screen.
     */
    private suspend fun navigate(to: NavigationItems, action: Action) {
        masterBrain.onAction(
            BrainAction.NavigateAction(NavigationItems.CATCH_UP, to, getFeatureGlobalItem(to), action, false)
        )
    }

    private suspend fun refreshEvent(event: Event) {
        // Emitting on the main dispatcher keeps the model read and the event together on the
        // thread the collectors use.
        withContext(dispatcherProvider.main) {
            _eventFlow.emit(CatchupModelValue(model, event))
        }
    }
}
