/*
 * Turns one incoming action into calls on the TV-show use case. invokeSuspend matches the action
 * by type. Most branches forward straight to use-case methods that change the shared model,
 * navigate, page episodes or build media objects. Payment checks, back navigation and content-row
 * requests go to private helpers. checkPaymentState blocks user interaction, refreshes the item
 * from the repository, spreads any new purchase info to the media helpers and paging storage,
 * waits, unblocks and then emits a payment-state event.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.systemTypeTvShowFavorite
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.generateTvShowBundleCustomType
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.additionalKeys
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.paging.default_environment.formEpisodesPagingKey
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.tv_show.paging.RowsPagingTvShowContentRequestEngine
import com.tordanor.android.vod_core.tv_show.paging.getTvShowEpisodeTypePaging

import kotlinx.coroutines.delay

/**
 * Pairs one action with the use case whose model, repository and paging engine the action is
 * applied to.
 */
internal class TvShowUseCaseOnAction(
    private val action: Action,
    private val useCase: TvShowUseCase,
) {

    /**
     * Action kinds without a branch fall into the empty else and are ignored.
     */
    suspend fun invokeSuspend() {
        when (action) {
            is CommonAction.DirectNavigateAction -> {
                useCase.navigate(action.preSetupAction, action.from, action.navigateItems)
            }

            is CommonAction.UpdateFavoriteStateAction -> {
                val item = action.item
                // Only TvShow items are handled, so favorite changes for other item types do
                // nothing here.
                when (item) {
                    is TvShow -> {
                        // The favorite action object is built and invoked at once with the show
                        // id, the new value and the show itself.
                        UpdateFavoriteStateAction(useCase, item.id, action.newValue, item)()
                    }
                }
            }

            is CommonAction.SetLastIncorrectPinCodeTime -> {
                (useCase.repository as VodRepositoryImpl).sharedPreferences.setLastIncorrectPinCodeTime(action.time)
            }

            is CommonAction.CheckPaymentStateAction -> checkPaymentState(action)

            is BrainAction.SignRegAction -> useCase.masterBrain.onAction(action)

            is TvShowAction.InitialAction -> useCase.formStartEvent()

            is TvShowAction.SelectTvShowEpisode -> action.tvShowEpisode?.let { useCase.selectEpisode(it) }

            is TvShowAction.SelectTvShowSeason -> {
                // The season is applied only when the action's parent show id matches the selected
                // show, so an action for another show, or one arriving with no show selected, is
                // dropped.
                if (useCase.model.selectedTvShowItem != null && action.parentTvShowId == useCase.model.selectedTvShowItem?.id) {
                    // The episode is cleared before selectSeason runs, so selectSeason does not
                    // see the previously selected episode.
                    if (action.forceClearEpisode) useCase.model.selectedEpisodeItem = null
                    useCase.selectSeason(action.tvShowSeason, action.isNeedRefresh, action.newSelectedEpisode)
                }
            }

            is CommonAction.UpdateScreenState -> {
                // The new state comes from the action value together with the current type and nav
                // item. A null result leaves the state, the history and the start event untouched.
                val tvShowGlobalState = useCase.model.getStateByNavAndDataType(
                    action.value,
                    useCase.model.getTvShowGlobalState().type,
                    useCase.model.getTvShowGlobalState().navItem
                )

                // This is read before setGlobalTvShowState replaces it, so the old nav item can be
                // pushed as the previous one.
                val previousState = useCase.model.getTvShowGlobalState()
                tvShowGlobalState?.let {
                    useCase.model.setGlobalTvShowState(tvShowGlobalState)
                    useCase.model.addPreviousGlobalVodState(previousState.navItem)
                    // This runs after the state swap, so the start event is formed from the new
                    // state.
                    useCase.formStartEvent()
                }
            }

            is TvShowAction.UpdateModelAction -> {
                // This is captured before doUpdateModel so navigation can go from the old nav item
                // to the updated one.
                val previousState = useCase.model.getTvShowGlobalState()
                // Entering the player state first clears the last TV-show media statistics record.
                if (action.state is TvShowModel.GlobalTvShowModelState.Player) useCase.mediaObjectHelper.clearLastByType(MediaStatisticsType.TvSHOW)

                // All selections and the state from the action are applied in one call. The last
                // argument is fixed to false on this path.
                useCase.doUpdateModel(
                    action.selectedEpisode,
                    action.selectedSeason,
                    action.selectedTvShow,
                    action.state,
                    action.newStackItem,
                    action.isTrailerActive,
                    false
                )

                if (action.isNeedNavigate) {
                    // The target nav item is read after the update, so it reflects the state the
                    // action set.
                    useCase.navigate(null, previousState.navItem, useCase.model.getTvShowGlobalState().navItem)
                }
                // A page of the section's own route keeps its screen, which the navigation does not
                // make anew, so it starts in place as well.
                if (!action.isNeedNavigate || previousState.navItem.internalIdentifier == useCase.model.getTvShowGlobalState().navItem.internalIdentifier) useCase.formStartEvent()
            }

            is TvShowAction.SelectTvShowAction -> {
                // The more-like-this flag is stored before selection, so both selection paths run
                // with it already set.
                useCase.model.setIsMoreLikeThis(action.isMoreLikeThis)
                // Without environment loading, the show is selected directly with the flags true
                // and false. Otherwise refreshTvShowEnvironmentIfNeeded decides what to reload.
                if (!action.isNeedLoadEnvironment) useCase.selectTvShow(action.tvShow, true, false)
                else useCase.refreshTvShowEnvironmentIfNeeded(action.tvShow)
            }

            is TvShowAction.OnBackAction -> onBack()

            is TvShowAction.RequestTvShowEpisodes -> {
                val tvShowId = action.tvShowId
                val tvShowSeasonId = action.seasonId

                // A null show id, or a null paging engine, means no episode request is made.
                tvShowId?.let {
                    // Episodes are requested in ascending sort order. limit_param carries the
                    // selected episode id, or null when no episode is selected.
                    useCase.pagingEngine?.getTvShowEpisodeTypePaging(
                        parentTypeId = it.toInt(),
                        q = useCase.model.getTvShowGlobalState().type.getSearchForType(),
                        scope = useCase.scope,
                        sort = TvShowSort(BaseSortByValues.SORT_ORDER.value, BaseSortOrderValues.ASC.value),
                        seasonId = tvShowSeasonId,
                        request = useCase.tvShowEpisodeRequest,
                        limit_param = useCase.model.selectedEpisodeItem?.id
                    )
                }
            }

            is TvShowAction.RequestShowMediaObject -> {
                val tvShow = action.show
                val tvShowEpisode = action.episode
                val tvShowSeasonId = action.seasonId
                val isTrailer = action.isTrailer

                // The key uses the model's selected show and season, not the action's. With no
                // selected show, -1 stands in for the show id, so show 12 and season 3 give
                // formEpisodesPagingKey(12, 3, search).
                val key = formEpisodesPagingKey(useCase.model.selectedTvShowItem?.id ?: -1, useCase.model.selectedSeasonItem?.id, useCase.model.getTvShowGlobalState().type.getSearchForType())
                val mediaObject =
                    useCase.formTordanorMediaObject(tvShow, tvShowEpisode, tvShowSeasonId, isTrailer, key, isNeedUpdater = true, isPlayable = true)

                // The media event is sent only when a media object could be formed.
                mediaObject?.let { useCase.refreshEvent(CommonEvent.MediaObjectEvent(it)) }
            }

            is TvShowAction.RequestTvShowContentRows -> requestContentRows(action)
            else -> {}
        }
    }

    /**
     * Refreshes the purchase state of the most specific item the action carries: an episode, then
     * a season, then a bundle, then a show. It then reports the result through a payment-state
     * event.
     */
    private suspend fun checkPaymentState(action: CommonAction.CheckPaymentStateAction) {
        // Interaction stays blocked through the repository call and the delay, and is unblocked
        // just before the event is sent.
        useCase.masterBrain.onAction(
            BrainAction.UpdateUserInteractionAction(
                isBlocked = true
            )
        )

        val tvShow = action.tvShow
        val tvShowSeason = action.season
        val tvShowEpisode = action.episode
        val bundleItem = action.bundleItem

        // This is the item taken from the action. It stays null when the action has neither a show
        // nor a bundle, and the event then carries no item.
        var data: BaseNameEntity? = null
        // Item returned by the server; when present it replaces [data] in the payment event
        var requestData: BaseNameEntity? = null
        var purchaseInfo: PurchaseInfo? = null
        // This is the pause before unblocking: 150 ms after a season refresh, 500 ms after a show
        // refresh and zero on the episode and bundle paths.
        var waitTime = 0L

        // An episode needs its show. When both an episode and a season are present, the episode
        // path wins and the season id is only passed along.
        if (tvShowEpisode != null && tvShow != null) {
            val tvShowEpisodeRequest: DataResult<TvShowEpisode?>? =
                (useCase.repository as VodRepositoryImpl).updateSingleTvShowEpisode(tvShowEpisode, tvShow.id, tvShowSeason?.id)
            data = tvShowEpisode
            requestData = tvShowEpisodeRequest?.data
            purchaseInfo = tvShowEpisodeRequest?.data?.purchaseInfo

            // Paid-state updates are pushed only when the server returned purchase info.
            if (purchaseInfo != null) {
                val tordanorMediaUpdateObject = useCase.mediaObjectUpdateHelper?.get()
                val updateState =
                    TordanorMediaItemUpdateEvent.UpdatePaid(
                        value = false,
                        id = data.id
                    )

                // The episode id is marked with UpdatePaid(false) through the media helper.
                useCase.mediaObjectHelper.submitEventForObject(updateState)
                // The pending media update object also gets the event, but only when it refers to
                // this same episode of this same show.
                if (tordanorMediaUpdateObject?.id == tvShowEpisodeRequest?.data?.id && tordanorMediaUpdateObject?.tvShowId == tvShow.id) useCase.mediaObjectUpdateHelper?.get()?.putEvent(
                    updateState
                )
            }
        } else if (tvShowSeason != null && tvShow != null) {
            val seasonResult =
                (useCase.repository as VodRepositoryImpl).updateSingleTvShowSeason(tvShowSeason, tvShow.id)
            data = tvShowSeason
            requestData = seasonResult?.data
            purchaseInfo = seasonResult?.data?.purchaseInfo

            if (purchaseInfo != null) {
                val tordanorMediaUpdateObject = useCase.mediaObjectUpdateHelper?.get()
                val updateState =
                    TordanorMediaItemUpdateEvent.UpdatePaid(
                        value = false,
                        id = tvShow.id
                    )

                // On the season path the event carries the show id as its id. The season and the
                // show are identified through the extra map.
                useCase.mediaObjectHelper.submitEventForObject(updateState, mapOf("SeasonId" to tvShowSeason.id.toString(), "tvShowId" to tvShow.id.toString()))
                // The event is forwarded only when the pending update object belongs to this
                // season and this show.
                if (tordanorMediaUpdateObject?.seasonId == seasonResult.data?.id && tordanorMediaUpdateObject != null && tordanorMediaUpdateObject.tvShowId == tvShow.id) useCase.mediaObjectUpdateHelper?.get()?.putEvent(
                    updateState
                )
            }

            waitTime = 150L
        } else if (bundleItem != null) {
            // The bundle is refetched by id with a bundle custom type opened from TvShows.
            val bundleRequest = (useCase.repository as VodRepositoryImpl).updateSingleBundleById(
                bundleItem.id,
                generateTvShowBundleCustomType(openFrom = "TvShows")
            )

            data = bundleItem
            val bundleData = bundleRequest.data
            purchaseInfo = bundleData?.purchaseInfo

            // Unlike the other paths, requestData is set only when purchase info exists. Without
            // it, the event keeps the bundle item from the action.
            if (purchaseInfo != null) {
                requestData = bundleData
                updateBundleStorages(bundleData, purchaseInfo)
            }
        } else if (tvShow != null) {
            val tvShowRequest = (useCase.repository as VodRepositoryImpl).updateSingleTvShow(tvShow)
            data = tvShow
            requestData = tvShowRequest?.data
            purchaseInfo = tvShowRequest?.data?.purchaseInfo

            if (purchaseInfo != null) {
                val updateState =
                    TordanorMediaItemUpdateEvent.UpdatePaid(
                        value = false,
                        id = data.id
                    )

                // The show path tags the event with only the show id.
                useCase.mediaObjectHelper.submitEventForObject(updateState, mapOf("tvShowId" to tvShow.id.toString()))
                if (useCase.mediaObjectUpdateHelper?.get()?.tvShowId == tvShowRequest.data?.id) useCase.mediaObjectUpdateHelper?.get()?.putEvent(
                    updateState
                )
            }

            waitTime = 500L
        }

        delay(waitTime)

        useCase.masterBrain.onAction(
            BrainAction.UpdateUserInteractionAction(
                isBlocked = false
            )
        )

        // The token is read once here for the first branch, and the else branch reads it again.
        val shoppingCartToken = AppConfigProvider.config.getShoppingCartToken()
        // When the server returned nothing, the event falls back to the item from the action,
        // together with whatever purchase info was found.
        if (requestData == null) {
            useCase.refreshEvent(
                CommonEvent.RefreshPaymentStateEvent(
                    item = data,
                    successAction = action.successAction,
                    purchaseInfo = purchaseInfo,
                    shoppingCartToken = shoppingCartToken
                )
            )
        } else {
            useCase.refreshEvent(
                CommonEvent.RefreshPaymentStateEvent(
                    item = requestData,
                    successAction = action.successAction,
                    purchaseInfo = purchaseInfo,
                    shoppingCartToken = AppConfigProvider.config.getShoppingCartToken()
                )
            )
        }
    }

    /**
     * Writes the new purchase info into cached objects: the matching bundle in the stored
     * BundleItem source, each show in the source keyed to this bundle, and the bundle held by the
     * current global state.
     */
    private fun updateBundleStorages(bundleData: BundleItem?, purchaseInfo: PurchaseInfo) {
        // The match is on the bundleIdKey extra compared as a string. A null bundleData compares
        // against the text "null".
        val bundleKey = useCase.pagingEngine?.pagingObjectsStorage?.values?.firstOrNull { it.additionalKeys["bundleIdKey"] == bundleData?.id.toString() }
        // Only the first stored source whose items are BundleItem objects is searched for the
        // bundle.
        val bundleSource = useCase.pagingEngine?.pagingObjectsStorage?.values?.firstOrNull { it.retrieveClass() == BundleItem::class.java }
        bundleSource?.dataList?.firstOrNull { bundleData?.id == it?.id }?.let { (it as? BundleItem)?.purchaseInfo = purchaseInfo }

        bundleKey?.dataList?.forEach {
            // Entries with id -1 are skipped.
            if (it is TvShow && it.id != -1) {
                val repository = useCase.repository as VodRepositoryImpl
                it.purchaseInfo = purchaseInfo
                // Shows with seasons update their purchased seasons. Shows whose isWithSeason is
                // false or null update their purchased episodes instead, with no further filter.
                if (it.isWithSeason == true) repository.updateTvShowPurchasedSeasons(it.id, purchaseInfo)
                else repository.updateTvShowPurchasedEpisodes(it.id, purchaseInfo, null)
            }
        }

        val currentBundle = (useCase.model.getTvShowGlobalState().type as? CustomSourceType.CustomBundleType)?.bundleItem
        // The bundle inside the current state is changed in place, so code reading that state sees
        // the new purchase info.
        if (currentBundle?.id == bundleData?.id && currentBundle != null) currentBundle.purchaseInfo = purchaseInfo
    }

    /**
     * Chooses where back leads from the previous nav item. Inside the section it moves to an
     * internal state; otherwise control is handed outside the section.
     */
    private suspend fun onBack() {
        // With no previous state, TV_SHOW is assumed, so the in-section branch is taken.
        val from = useCase.model.getPreviousGlobalState() ?: NavigationItems.TV_SHOW
        val current = useCase.model.getTvShowGlobalState()

        if (from.internalIdentifier == NavigationItems.TV_SHOW.internalIdentifier) {
            // The favorites list needs a check first, because it may now hold no favorite shows.
            if (current.type.localizedTitleKey == systemTypeTvShowFavorite.localizedTitleKey) {
                // The key is formed the same way as the favorites list's default paging key, with
                // an empty search string when none is set.
                val currentKey = formDefaultPagingKey(
                    current.type.typeId.toString(),
                    PagingRequestType.TvShow.toString(),
                    current.type.getSearchForType().searchString ?: "",
                    current.type
                )
                val currentItems = useCase.pagingEngine?.pagingObjectsStorage?.get(currentKey)

                // Every stored item is cast to TvShow. If at least one is still a favorite, back
                // resolves to the state for the previous nav item, falling back to Main.
                val navigationState = if (currentItems?.dataList?.firstOrNull { (it as TvShow).isFavorite } != null) {
                    useCase.model.getStateByNavAndDataType(
                        from, current.type, current.navItem
                    ) ?: TvShowModel.GlobalTvShowModelState.Main(false, false, null, current.type)
                } else {
                    // With no favorites left, back stays in the section's Main state only when the
                    // first stack item is TV_SHOW.
                    val firstStackItem = useCase.model.getFirstStackItem()
                    if (firstStackItem?.internalIdentifier == NavigationItems.TV_SHOW.internalIdentifier) TvShowModel.GlobalTvShowModelState.Main(false, false, null, current.type)
                    else {
                        // Otherwise control goes to the first stack item, or HOME when the stack
                        // is empty. The return skips onInternalAction.
                        useCase.onExternalAction(firstStackItem ?: NavigationItems.HOME, current)
                        return
                    }
                }
                useCase.onInternalAction(navigationState)
            } else {
                // The state for the previous nav item is resolved, with Main for the current type
                // as the fallback.
                val onBackState =
                    useCase.model.getStateByNavAndDataType(
                        from, current.type, current.navItem
                    ) ?: TvShowModel.GlobalTvShowModelState.Main(false, false, null, current.type)

                useCase.onInternalAction(onBackState)
            }
        } else {
            // The previous item belongs to another section, so the use case handles the exit.
            useCase.onExternalAction(from, current)
        }
    }

    /**
     * Builds or reuses the content-rows paging source for a show and asks the paging engine to
     * load it.
     */
    private suspend fun requestContentRows(action: TvShowAction.RequestTvShowContentRows) {
        // This throws if the use case has no paging engine.
        val pagingEngine = useCase.pagingEngine!!

        val seasonId = action.season?.id
        // The request params carry the season id, which may be null, and the current time.
        val requestParams =
            InitPagingParams(
                id = seasonId,
                timeStamp = System.currentTimeMillis()
            )
        val customSourceType =
            CustomSourceType.SingleItemType(
                item = action.tvShow,
                openFrom = "TvShows",
                contentType = CustomContentType.TvShow
            )
        val tvShowId = action.tvShow.id

        // A source already stored under this key is reused. A new one is built and stored only
        // when the key is absent.
        val paginKey = formRowsPagingKeyValue(forceContentUpdate = true, customSourceType)
        var source = pagingEngine.pagingObjectsStorage[paginKey]
        if (source == null) {
            val options = RowRequestOptions(
                threadCount = pagingEngine.threads,
                requestType = PagingRequestType.Default,
                pagingKey = paginKey
            )
            // The show id is shadowed here as a string for the request's extra map.
            val tvShowId = tvShowId.toString()

            val rowRequestEngine =
                RowsPagingTvShowContentRequestEngine(options, useCase.tvShowContentRowsRequest, mapOf("tvShowId" to tvShowId), action.tvShow, customSourceType, useCase.coroutineDispatcher)
            val pagingOptions = DefaultPagingOptions(ConfigValues.INTERNAL_ROWS_ITEMS_IN_PAGE)

            // The source is cast to PagingSource of BaseIdEntity so it can be held in the engine's
            // storage.
            source =
                RowsPagingSource(rowRequestEngine, pagingOptions, RowWrapper::class.java, seasonId, false, null) as PagingSource<BaseIdEntity>
            pagingEngine.pagingObjectsStorage.put(paginKey, source)
        }

        // The engine is asked to load on every call, whether the source was just created or
        // reused.
        pagingEngine.sendObject(source, useCase.scope, initParams = requestParams)
    }
}
