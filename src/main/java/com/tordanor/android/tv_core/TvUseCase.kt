/*
 * Runs the live TV module: it takes screen actions and MasterBrain events, keeps navigation,
 * selection and back-stack state in TvModel, loads channel lists, bundle rows and category rows
 * through the PagingEngine, and builds player media objects for channels. onAction launches each
 * action on an IO-backed scope and routes it through handleAction, while onBrainEvent handles
 * clearing, pre-navigation setup, deep links and SSE purchase updates. Both paths mostly change
 * the model first and then call formStartEvent, which checks the session, settles the main-screen
 * type, sends a StartEvent with the expected paging keys and then asks for the data. Results reach
 * the screens through refreshEvent on the main dispatcher. The model, the engine's source storage
 * keyed by paging keys, and a weak reference to the newest media object's update helper are shared
 * by all handlers.
 */
package com.tordanor.android.tv_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.paging.getBundleItemTypePaging
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.domain.getCategoryFromTypeTv
import com.tordanor.android.base_core.domain.getDataSourceNameForTv
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.getRouteOpenFrom
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.systemTypeRecommendedChannels
import com.tordanor.android.base_core.domain.systemTypeTvBundles
import com.tordanor.android.base_core.domain.systemTypeTvFeatured
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.isContentPaid
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isNoSessionError
import com.tordanor.android.base_core.domain.media.tordanor_media.DataController
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.PlayingDataParams
import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObjectResolver
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorTvMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.SearchChannelResult
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_core.domain.tv_core.Utils
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.base_core.domain.tv_core.live.TvModelValue
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingOptions
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngineWithCategory
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptionsWithCategory
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest
import com.tordanor.android.base_core.paging.row_paging.updateBundleItem
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseContentType
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the TV module's state for the life of the instance. The init block registers a channel
 * resolver with mediaObjectHelper, so channel media objects asked for elsewhere are also built
 * here.
 */
class TvUseCase(
    dispatcherProvider: DispatcherProvider,
    internal val masterBrain: MasterBrain,
    internal val mediaObjectHelper: MediaObjectHelper,
    channelModel: ChannelModel,
    tVRepository: TVRepository,
) : BaseUseCase {

    internal val tVRepository: TVRepository = tVRepository
    private val dispatcherProvider: DispatcherProvider = dispatcherProvider
    /**
     * Wraps the channel model passed in. Every handler reads the global TV state, the selected
     * channel and the back stack from here.
     */
    internal val model: TvModel = TvModel(channelModel = channelModel)
    /**
     * Every coroutine launched here, and every paging request built here, runs on the IO
     * dispatcher.
     */
    private val coroutineDispatcher = dispatcherProvider.io
    /**
     * Action handling, paging sends and favorite and watched-time updates are launched in this
     * scope.
     */
    private val defaultScope = DefaultDomainScope(coroutineDispatcher)

    /**
     * Its source storage maps paging keys to sources. RequestPaging, requestData,
     * requestAllTvCategories and the bundle SSE update look sources up there, and ClearEvent
     * empties it.
     */
    internal val pagingEngine: PagingEngine<BaseIdEntity> = PagingEngine(formPaginDefaultOptions(), 4, dispatcherProvider)

    /**
     * The resolver keys each object by the current global state's type. It never reuses the last
     * playing object. The !! cannot fail, because formTordanorMediaObject returns null only for a
     * null item. Each resolved object also replaces mediaObjectUpdateHelper, because
     * isNeedUpdateHelper keeps its default of true.
     */
    init {
        // Media objects for channels are built by this use case
        mediaObjectHelper.registerResolver(
            TordanorMediaObjectResolver.ChannelMediaObjectResolver { item: ChannelItem ->
                formTordanorMediaObject(
                    item = item,
                    isUseLastPlayingObject = false,
                    pagingKey = formDefaultPagingKey(
                        categoryId = model.getGlobalTvState().type.getCategoryFromTypeTv().id.toString(),
                        requestType = PagingRequestType.Default.toString(),
                        q = model.getGlobalTvState().type.getSearchForType().searchString ?: "",
                        dataType = model.getGlobalTvState().type,
                    ),
                )!!
            },
        )
    }

    /**
     * Points to the update helper of the most recently built media object that asked for one. SSE
     * purchase updates and smart catch-up refreshes push events into it only when its id matches
     * the channel concerned. get() yields null once the helper is collected, and every use goes
     * through ?. so that case is skipped. ClearEvent drops it.
     */
    internal var mediaObjectUpdateHelper: WeakReference<TordanorMediaItemUpdateHelper>? = null
    /**
     * One page of channels: the page's preloaded items are refreshed, or the page is fetched by
     * type. A failed page goes to masterBrain and comes back as an error page.
     */
    private val channelsRequest: suspend (Int, Int, BaseCategory, SearchData, SourceDataType, List<ChannelItem>?, Int, Int) -> PagingWrapper<ChannelItem> =
        { page, pageSize, _, _, dataType, channelsOnPage, totalElements, totalPages ->
            val result = TvUseCaseChannelsRequestPageResult(channelsOnPage, this, page, totalPages, totalElements, dataType, pageSize)()
            if (result.requestStatus == RequestStatus.SUCCESS) {
                // A success with no data still gives an empty successful page, with first and last
                // false and the number and total at 0.
                val data = result.data as Content<*>?
                SuccessPagingWrapper(
                    data?.first ?: false,
                    data?.last ?: false,
                    data?.content?.filterIsInstance<ChannelItem>() ?: emptyList(),
                    data?.number ?: 0,
                    data?.totalElements ?: 0,
                )
            } else {
                // The whole failed result goes to masterBrain, and the paging source gets only an
                // error page that carries the page index.
                masterBrain.onAction(BrainAction.ErrorAction(result))
                ErrorPagingWrapper(page)
            }
        }

    /**
     * Used only by requestData's forced bundle branch, through getBundleItemTypePaging.
     */
    private val bundlesRequest: suspend (BaseRequestModel, SourceDataType) -> PagingWrapper<BundleItem> =
        { requestModel, dataType -> TvUseCaseBundlesRequest(this)(requestModel, dataType) }

    /**
     * Rows request for the category rows source built in requestAllTvCategories. The first lambda
     * pages through the pre-chunked category map, and the second loads the channels of one
     * category row. Example: with pages 0, 1 and 2 in the map, page 0 is first, and page 2 is last
     * because key 3 is missing. Asking for page 5 returns an empty list that is also marked last.
     */
    private val dataRequest = formRowsRequest(
        { page, _, filterItems, _ ->
            // The category rows are split into pages up front, so each page serves its own slice.
            DataResult.success(
                Content(
                    number = page,
                    first = page == 0,
                    last = !filterItems.containsKey(page + 1),
                    content = filterItems[page] ?: emptyList(),
                )
            )
        },
        { type, _ ->
            // Only custom types are converted. Any other type yields an error row without items.
            if (type !is CustomSourceType.CustomDataType
                && type !is CustomSourceType.CustomCategoryType && type !is CustomSourceType.CustomSubCategoryType
                && type !is CustomSourceType.CustomRecommendedType
                && type !is CustomSourceType.CustomBannerType
            ) {
                // Types outside the five custom kinds never reach the repository.
                RowsContentData(DataResult.error(), false)
            } else {
                // The whole channel list of the type comes back as one page.
                val resultValue = tVRepository.getTvChannels(type)
                // toList copies the repository's channels into a new list. A null result stays
                // null.
                val data: List<ChannelItem>? = resultValue.data?.toList()
                // The content is a single page numbered 0, marked both first and last, with its
                // total equal to the list size, or 0 when there is no data. The repository's
                // request status is passed through unchanged.
                RowsContentData(
                    DataResult(
                        resultValue.requestStatus,
                        Content(number = 0, first = true, last = true, content = data, totalElements = data?.size ?: 0),
                    ),
                    false,
                )
            }
        },
        coroutineDispatcher,
    )

    /**
     * Keeps no replay and buffers up to three values, dropping the oldest when full. Emitting
     * never suspends, and a slow collector loses older values. It is internal, so other classes in
     * this module can emit into it.
     */
    internal val _eventFlow = MutableSharedFlow<TvModelValue>(0, 3, BufferOverflow.DROP_OLDEST)
    /**
     * Read-only view handed to collectors.
     */
    val eventFlow: SharedFlow<TvModelValue> = _eventFlow

    // Gives channel media objects their stream URL and takes their favorite and watched-time updates
    private val mediaObjectDataController = object : DataController {
        // The params must be TvRequestUrlParams; any other type fails the cast with a
        // ClassCastException. The id and the rewind values go straight to the repository's URL
        // call.
        override suspend fun requestUrl(requestParams: RequestUrlParams): DataResult<*> {
            val params = requestParams as TvRequestUrlParams
            return tVRepository.getTVUrl(params.id, params.rewindValue, params.isRewind, params.rewindType)
        }

        // Only connection and missing-session errors reach masterBrain, as for the other media.
        override suspend fun onError(dataResult: DataResult<*>) {
            // A non-error status, or an error with no internal error, returns here without
            // reporting anything.
            val error = (dataResult.requestStatus as? RequestStatus.ERROR)?.internalError ?: return
            if (isConnectionError(error) || isNoSessionError(error)) {
                masterBrain.onAction(BrainAction.ErrorAction(dataResult))
            }
        }

        // Launched in the use case's scope, so the media object does not wait for the favorite
        // update to finish.
        override fun updateFavorite(id: Int, favorite: Boolean) {
            defaultScope.launch { UpdateFavoriteStateLambda(this@TvUseCase, id, favorite).invoke() }
        }

        // The watched-time update runs in the background. onUpdated is handed to the lambda
        // unchanged and may be null.
        override fun updateItemPlayingData(params: PlayingDataParams, onUpdated: (suspend () -> Unit)?) {
            defaultScope.launch { UpdateWatchedDataLambda(params.watchingTime, this@TvUseCase, params.id, onUpdated).invoke() }
        }
    }

    /**
     * Plain default options; the engine is created with them at construction.
     */
    private fun formPaginDefaultOptions() = DefaultPagingOptions()

    /**
     * Empties the channel model and puts the state back on the main screen with the current
     * default type. Deep links, external actions, screen resets and non-back model updates start
     * from here.
     */
    private suspend fun clearBeforeSetup() {
        with(model) {
            channelModel.clear()
            setGlobalTvState(TvModel.GlobalTvModelState.MainScreen(null, null, getDefaultType()))
        }
    }

    /**
     * The config flags are checked in a fixed order, and the first one that holds wins. Example:
     * new TV main off, recommended rows on and featured on gives the recommended-channels type;
     * featured is never reached. The first and last branches build the same All-category channel
     * type.
     */
    private fun getDefaultType(): CustomSourceType {
        return if (AppConfigProvider.config.isEnableNewTvMain) {
            CustomSourceType.CustomCategoryType(
                null,
                SpecialCategoryHelper.getAllCategory(),
                CustomContentType.TvChannel,
                Style(PosterSize.S, PosterOrientation.Horizontal),
                "TV",
            )
        } else if (AppConfigProvider.config.isRecommendedRowsEnable) {
            CustomSourceType.CustomDataType(systemTypeRecommendedChannels, "TV")
        } else if (AppConfigProvider.config.isFeaturedEnabled) {
            CustomSourceType.CustomDataType(systemTypeTvFeatured, "TV")
        } else if (AppConfigProvider.config.isVersionMore2) {
            generateTvBundleCustomType(null, "TV")
        } else {
            CustomSourceType.CustomCategoryType(
                null,
                SpecialCategoryHelper.getAllCategory(),
                CustomContentType.TvChannel,
                Style(PosterSize.S, PosterOrientation.Horizontal),
                "TV",
            )
        }
    }

    /**
     * The new state is set before the stack check, so the comparison uses the new state's nav
     * value. A null backFromScreen pops the last stack entry, as a back step does. A screen that
     * differs from the new nav value is pushed. A screen equal to it leaves the stack unchanged.
     * The selection is set last, and a null item clears it.
     */
    private fun doUpdateModel(newState: TvModel.GlobalTvModelState, selectedItem: ChannelItem?, backFromScreen: NavigationItems?) {
        with(model) {
            setGlobalTvState(newState)
            if (backFromScreen == null) {
                channelModel.removeStateLastFromStack()
            } else if (backFromScreen != getGlobalTvState().navValue) {
                channelModel.addPreviousGlobalLiveState(backFromScreen)
            }
            setSelectedChannelItem(selectedItem)
        }
    }

    /**
     * Suspends the caller until RefreshEventLambda has run on the main dispatcher, so the event is
     * handled before the caller's next step.
     */
    internal suspend fun refreshEvent(event: BaseEvent) {
        withContext(dispatcherProvider.main) {
            RefreshEventLambda(this@TvUseCase, event).invoke()
        }
    }

    /**
     * Returns at once. Each action gets its own coroutine on the IO scope, so two actions sent one
     * after another can run at the same time.
     */
    override fun onAction(action: Action) {
        SPlog.d("TV_CORE_usecase", "$this Tv action $action")

        defaultScope.launch { handleAction(action) }
    }

    /**
     * The when has no else branch, so any action not listed here is ignored.
     */
    private suspend fun handleAction(action: Action) {
        when (action) {
            is CommonAction.RequestPaging -> {
                // An action without a row key does nothing.
                val rowPagingKey = action.rowPagingKey ?: return

                val source = pagingEngine.pagingObjectsStorage[rowPagingKey]

                // Only a source already registered under the key is sent again. An unknown key is
                // ignored without any error.
                if (source != null) {
                    pagingEngine.sendObject(source, defaultScope, action.params)
                }
            }

            // The screens' own actions run the handlers below.
            is TvAction.InitialAction -> formStartEvent()

            is TvAction.OnBackAction -> onBack()

            // A screen's move to another TV state (a list, the player, another main type) stays in
            // LIVE: the model takes it as a pre-navigation setup, and the state reloads as after a
            // back step.
            is TvAction.UpdateModelAction -> {
                // Setup runs first, so formStartEvent loads the state that the action carries.
                onBrainEvent(BrainEvent.PreNavigationSetupEvent(action))
                formStartEvent()
            }

            is TvAction.SelectChannelAction -> selectChannel(action.channelItem, action.playReason)

            is TvAction.RequestSmartCatchup -> refreshSmartCatchupsForItem(action.channelItem ?: model.getSelectedChannelItem())

            // As in the EPG, a search inside the selected category matches the number exactly.
            is TvAction.RequestChannelByNumber -> getChannelByNumberFromStorage(action.number, action.isNeedDoOnlyInSelectedCategory)

            is TvAction.SelectRecently -> selectRecentlyChannelAction(model.getGlobalTvState().navValue)

            is TvAction.SelectSpecialChannel -> selectSpecialChannelAction()

            // A catch-up programme picked in the player opens the catch-up player, set up by the
            // action it carries; as from the EPG, the PIN values stay while the channel is unlocked.
            is TvAction.SelectCatchupProgramAction -> masterBrain.onAction(
                BrainAction.NavigateAction(model.getGlobalTvState().navValue, NavigationItems.CATCH_UP, getFeatureGlobalItem(NavigationItems.LIVE),
                    action.preSetupAction, false, !PinCodeLockedUtils.isLockedChannelEnable(model.getSelectedChannelItem()?.id ?: -1)),
            )

            is CommonAction.UpdateFavoriteStateAction -> UpdateFavoriteStateLambda(this, action.item.id, action.newValue).invoke()
        }
    }

    /**
     * Events that are not listed fall through without any effect.
     */
    override suspend fun onBrainEvent(event: Event) {
        SPlog.d("TV_CORE_usecase", "brain event $event")
        when (event) {
            is BrainEvent.ClearEvent -> {
                // Full reset: the helper reference, the global state, all paging sources, the
                // channel model and the repository's data are cleared, in that order.
                mediaObjectUpdateHelper = null
                with(model) {
                    setGlobalTvState(TvModel.GlobalTvModelState.MainScreen(null, null, getDefaultType()))
                }
                pagingEngine.clearPaging()
                with(model) {
                    channelModel.clear()
                }
                tVRepository.clearAll()
            }

            is BrainEvent.PreNavigationSetupEvent -> {
                when (val action = event.action) {
                    is TvAction.UpdateModelAction -> {
                        // A back step keeps the channel model, including the stack and the
                        // selection. Any other move starts from a cleared model and the default
                        // main screen.
                        if (!action.isBackStep) {
                            clearBeforeSetup()
                        }

                        // A state with the DefaultType is rebuilt on the current default type
                        // through getUpdateState. Any other type is used exactly as the action
                        // gives it.
                        val newState = if (action.state.type !is SourceDataType.DefaultType) {
                            action.state
                        } else {
                            val defType = getDefaultType()
                            model.getUpdateState(defType, action.state)
                        }
                        doUpdateModel(
                            newState = newState,
                            selectedItem = action.channelItem,
                            backFromScreen = action.backStateForStack,
                        )
                    }

                    is CommonAction.SelectPlayerByIdAction -> {
                        model.getGlobalTvState().navValue
                        // Switches to the configured start channel, if there is one. The callback
                        // then runs in every case, even when no channel was selected.
                        selectSpecialChannelAction()
                        action.doItAfterActionFinished.invoke()
                    }

                    is CommonAction.UpdateScreenState -> {
                        // Resets to the default main screen and reloads it at once.
                        clearBeforeSetup()
                        formStartEvent()
                    }

                    is CommonAction.ExternalAction -> {
                        // The model is cleared before the lookup, so an external action that finds
                        // no channel leaves the default main screen in place.
                        clearBeforeSetup()

                        // The channel id comes from the push direction, when it has one.
                        val channelIdForOpen = action.pushDirection?.channelId
                        var item: ChannelItem? = null

                        if (channelIdForOpen != null) {
                            item = tVRepository.getChannelItemById(channelIdForOpen)
                        }

                        // A missing id, or an unknown one, falls back to the channel at position 0
                        // of the default type.
                        if (item == null) {
                            item = tVRepository.getChannelItemByPosition(
                                0,
                                SourceDataType.DefaultType,
                            )
                        }

                        // When neither lookup finds a channel, nothing more happens.
                        if (item != null) {
                            // HOME goes onto the stack, unless it equals the player state's nav
                            // value, so a back step from this player targets HOME.
                            doUpdateModel(
                                newState = TvModel.GlobalTvModelState.PLAYER(SourceDataType.DefaultType),
                                selectedItem = item,
                                backFromScreen = NavigationItems.HOME,
                            )
                        }
                    }
                }
            }

            is BrainEvent.PreNavigationClearingEvent -> {
                // Opening the TV player keeps the model and selects the recently watched channel,
                // with HOME as its back target. That call does nothing when the state is already
                // PLAYER.
                if (event.item == NavigationItems.TV_PLAYER) {
                    selectRecentlyChannelAction(NavigationItems.HOME)
                    return
                }

                // Any other target resets the model. The default screen is reloaded only for
                // forced navigation.
                with(model) {
                    channelModel.clear()
                    setGlobalTvState(TvModel.GlobalTvModelState.MainScreen(null, null, getDefaultType()))

                    if (event.isForceNavigation) {
                        formStartEvent()
                    }
                }
            }

            is BrainEvent.DeepLinkEvent -> {
                // Every branch below, apart from the else, calls postAction with true once the
                // state is set and with false when the target is not found.
                val deepLink = event.deepLink
                when (deepLink) {
                    is DeepLink.ContentCategory -> {
                        // The same type flags as in formStartEvent are used, so the link matches a
                        // category only if the main screen would show it.
                        val type = tVRepository.getTypesForTvMainScreen(
                            true,
                            true,
                            true,
                            false,
                            TvType.Live,
                        )
                            ?.firstOrNull { it.typeId == deepLink.categoryId }

                        if (type == null) {
                            event.postAction.invoke(false)
                            return
                        }

                        // The model is cleared only after the category has been found, so a failed
                        // link leaves the current state untouched.
                        clearBeforeSetup()
                        doUpdateModel(
                            newState = TvModel.GlobalTvModelState.LIST(type, null),
                            selectedItem = null,
                            backFromScreen = event.from,
                        )
                        event.postAction.invoke(true)
                    }

                    is DeepLink.ContentItem -> {
                        // An unknown channel id ends the link with false before anything changes.
                        val item = tVRepository.getChannelItemById(deepLink.id)

                        if (item == null) {
                            event.postAction.invoke(false)
                            return
                        }

                        // When the module exists, the player list is the All category from the
                        // main-screen types. Otherwise a single-item type is built around the
                        // channel.
                        val type = if (event.isModuleExist) {
                            tVRepository.getTypesForTvMainScreen(
                                true,
                                true,
                                true,
                                false,
                                TvType.Live,
                            )
                                ?.firstOrNull { it.typeId == SpecialCategoryHelper.getAllCategory().id }
                        } else {
                            CustomSourceType.SingleItemType(item, "TV", CustomContentType.TvChannel)
                        }

                        if (type == null) {
                            event.postAction.invoke(false)
                            return
                        }

                        // As with categories, the model is cleared only once both the channel and
                        // its type are known.
                        clearBeforeSetup()
                        doUpdateModel(
                            newState = TvModel.GlobalTvModelState.PLAYER(type),
                            selectedItem = item,
                            backFromScreen = event.from,
                        )
                        event.postAction.invoke(true)
                    }

                    is DeepLink.Module -> {
                        // A module link only resets to the default main screen, and it always
                        // reports success.
                        clearBeforeSetup()
                        event.postAction.invoke(true)
                    }

                    is DeepLink.Shelf -> {
                        // The model is cleared before the shelf is checked, so an invalid shelf
                        // still leaves the default main screen in place.
                        clearBeforeSetup()

                        // A null from the repository means the shelf type is not usable here.
                        val type = tVRepository.getTypeIfValid(deepLink.type)

                        if (type == null) {
                            event.postAction.invoke(false)
                            return
                        }

                        doUpdateModel(
                            newState = TvModel.GlobalTvModelState.LIST(type, null),
                            selectedItem = null,
                            backFromScreen = event.from,
                        )
                        event.postAction.invoke(true)
                    }

                    is DeepLink.ContentItemAutoPlay -> {
                        // An explicit id always wins. Without an id, the latest channel is used
                        // only when the link asks for the recently watched item and the config
                        // allows auto-play of the last channel. Otherwise the link fails with
                        // false.
                        val item = if (deepLink.id != null) {
                            tVRepository.getChannelItemById(deepLink.id!!)
                        } else if (deepLink.isUseRecentlyWatchedItem && deepLink.id == null && AppConfigProvider.config.isAutoPlayLastChannelActive) {
                            tVRepository.getLatestChannelItem(null, null)
                        } else {
                            null
                        }

                        if (item == null) {
                            event.postAction.invoke(false)
                            return
                        }

                        // The type is chosen the same way as for a plain content-item link.
                        val type = if (event.isModuleExist) {
                            tVRepository.getTypesForTvMainScreen(
                                true,
                                true,
                                true,
                                false,
                                TvType.Live,
                            )
                                ?.firstOrNull { it.typeId == SpecialCategoryHelper.getAllCategory().id }
                        } else {
                            CustomSourceType.SingleItemType(item, "TV", CustomContentType.TvChannel)
                        }

                        if (type == null) {
                            event.postAction.invoke(false)
                            return
                        }

                        clearBeforeSetup()
                        doUpdateModel(
                            newState = TvModel.GlobalTvModelState.PLAYER(type),
                            selectedItem = item,
                            backFromScreen = event.from,
                        )
                        event.postAction.invoke(true)
                    }

                    // Search and unconfined shelves are not the TV module's links.
                    else -> {}
                }
            }

            is BrainEvent.SseEvent -> {
                val sseDataDto = event.sseDataDto

                // A channel purchase reloads that one channel. Nothing is sent when the reloaded
                // channel has no purchase info.
                if (sseDataDto.type == SseContentType.CHANNEL_PURCHASE_EVENT) {
                    val oneChannelDataResult = tVRepository.updateChannelItemById(sseDataDto.itemId)
                    val purchaseInfo = oneChannelDataResult?.data?.channel?.purchaseInfo

                    if (purchaseInfo != null) {
                        // The paid update goes to every media object through the helper, and also
                        // to the current update helper when it belongs to the same channel.
                        val paidEvent = TordanorMediaItemUpdateEvent.UpdatePaid(false, oneChannelDataResult?.data?.id)
                        mediaObjectHelper.submitEventForObject(paidEvent)

                        if (mediaObjectUpdateHelper?.get()?.id == oneChannelDataResult?.data?.id) {
                            mediaObjectUpdateHelper?.get()?.putEvent(paidEvent)
                        }

                        // The screens are asked to refresh the payment state. The event is flagged
                        // as coming from SSE and has no success action.
                        this.refreshEvent(
                            event = CommonEvent.RefreshPaymentStateEvent(
                                item = oneChannelDataResult?.data,
                                successAction = null,
                                isSseEvent = true,
                                purchaseInfo = oneChannelDataResult?.data?.channel?.purchaseInfo,
                            ),
                        )
                    }
                } else if (sseDataDto.type == SseContentType.CHANNEL_SET_PURCHASE_EVENT) {
                    // A bundle purchase reloads the bundle with the TV bundle type. Nothing is
                    // updated when it has no purchase info.
                    val bundleDataResult = tVRepository.updateSingleBundleById(sseDataDto.itemId, generateTvBundleCustomType())
                    val purchaseInfo = bundleDataResult?.data?.purchaseInfo

                    if (purchaseInfo != null) {
                        // Row sources update the bundle inside their rows. Bundle-type sources set
                        // the purchase info on the matching item in place. All other sources are
                        // left untouched.
                        for (source in pagingEngine.pagingObjectsStorage.values) {
                            if (source.retrieveClass() == RowWrapper::class.java) {
                                (source as? RowsPagingSource)?.updateBundleItem(
                                    purchaseInfo = purchaseInfo,
                                    itemId = sseDataDto.itemId,
                                )
                            } else if (source.getDataType() is CustomSourceType.CustomBundleType) {
                                (source.getDataList()?.firstOrNull { (it as BaseIdEntity?)?.id == bundleDataResult?.data?.id } as? BundleItem)?.let {
                                    it.purchaseInfo = purchaseInfo
                                }
                            }
                        }

                        // When the current state is a bundle type built on the purchased bundle,
                        // its bundle item gets the new purchase info as well.
                        val typeBundle = model.getGlobalTvState().type as? CustomSourceType.CustomBundleType
                        val bundleFromSource = typeBundle?.bundleItem
                        if (bundleFromSource?.id == bundleDataResult?.data?.id) {
                            bundleFromSource?.let {
                                it.purchaseInfo = purchaseInfo
                            }
                        }

                        // Each channel in the bundle gets a paid update through the media object
                        // helper.
                        bundleDataResult?.data?.channelIds?.forEach {
                            mediaObjectHelper.submitEventForObject(
                                TordanorMediaItemUpdateEvent.UpdatePaid(false, it),
                            )
                        }

                        // The live update helper also gets the event when its channel belongs to
                        // the bundle.
                        if (bundleDataResult?.data?.channelIds?.contains(mediaObjectUpdateHelper?.get()?.id) == true) {
                            mediaObjectUpdateHelper?.get()?.putEvent(
                                TordanorMediaItemUpdateEvent.UpdatePaid(false, mediaObjectUpdateHelper?.get()?.id),
                            )
                        }

                        // The payment refresh carries the bundle and its purchase info, flagged as
                        // an SSE event.
                        this.refreshEvent(
                            event = CommonEvent.RefreshPaymentStateEvent(
                                item = bundleDataResult?.data,
                                successAction = null,
                                isSseEvent = true,
                                purchaseInfo = bundleDataResult?.data?.purchaseInfo,
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * The previous stack entry decides where back goes, and an empty stack counts as LIVE. Only
     * previous entries listed below, plus BUNDLE_LIST, lead anywhere. Any other entry leaves
     * everything unchanged.
     */
    private suspend fun onBack() {
        val previousNavItem = model.channelModel.getPreviousGlobalTvState() ?: NavigationItems.LIVE
        SPlog.d("TV_CORE_usecase", "on back previous navItem $previousNavItem")
        val state = model.getGlobalTvState()
        var selectAction: CommonAction.SelectAction? = null
        var isChannelUnlocked = true

        // Back within LIVE restores the saved state for that nav item and type, or the main screen
        // on the current type. It pops the stack and reloads without navigating through
        // masterBrain.
        if (previousNavItem.internalIdentifier == NavigationItems.LIVE.internalIdentifier) {
            val stateByNav = model.getStateByNavAndDataType(previousNavItem, state.type, state.navValue)
            doUpdateModel(
                newState = stateByNav ?: TvModel.GlobalTvModelState.MainScreen(null, null, state.type),
                selectedItem = model.getSelectedChannelItem(),
                backFromScreen = null,
            )
            formStartEvent()
        } else if (previousNavItem.identifier == NavigationItems.MY_LIST_MAIN.identifier
            || previousNavItem.identifier == NavigationItems.HOME.identifier
            || previousNavItem is NavigationItems.CustomFeature
        ) {
            // Returning to My list, Home or a custom feature passes back the bundle or banner the
            // list was built from, and otherwise the selected channel.
            val selectedItem: BaseNameEntity? = when (state.type) {
                is CustomSourceType.CustomBundleType -> (state.type as CustomSourceType.CustomBundleType).bundleItem
                is CustomSourceType.CustomBannerType -> (state.type as CustomSourceType.CustomBannerType).bannerItem
                else -> model.getSelectedChannelItem()
            }
            selectAction = CommonAction.SelectAction(state.type, selectedItem, true)
        } else if (previousNavItem.identifier == NavigationItems.GLOBAL_SEARCH.identifier) {
            // Global search gets the current type and the selected channel back.
            selectAction = CommonAction.SelectAction(state.type, model.getSelectedChannelItem())
        } else if (previousNavItem.identifier == NavigationItems.EPG.identifier) {
            // The EPG is told whether the selected channel is unlocked. With no selection the id
            // -1 is checked.
            isChannelUnlocked = !PinCodeLockedUtils.isLockedChannelEnable(model.getSelectedChannelItem()?.id ?: -1)
            selectAction = CommonAction.SelectAction(state.type, model.getSelectedChannelItem())
        }

        // BUNDLE_LIST navigates with a null select action. Every other unmatched entry stops here.
        if (selectAction == null && previousNavItem != NavigationItems.BUNDLE_LIST) return

        // Rented and purchased lists live inside "My list"
        val navigateTo = if (state.type != SourceDataType.TvRentedType && state.type != SourceDataType.TvPurchasedType) {
            previousNavItem
        } else {
            NavigationItems.MY_LIST_MAIN
        }
        // Navigation starts from the current nav value. The previous item and the chosen target
        // are passed separately.
        masterBrain.onAction(
            BrainAction.NavigateAction(state.navValue, previousNavItem, navigateTo, selectAction, false, isChannelUnlocked),
        )
    }

    /**
     * Looks the number up within the current type's search text and category. isExactMatch is
     * passed through unchanged.
     */
    private suspend fun getChannelByNumberFromStorage(number: Int, isExactMatch: Boolean) {
        val channelWithType = tVRepository.getChannelItemByNumber(
            model.getGlobalTvState().type.getSearchForType().searchString,
            model.getGlobalTvState().type.getCategoryFromTypeTv(),
            number,
            isExactMatch,
            model.getGlobalTvState().type,
        )

        val channel = channelWithType.second
        // A miss still sends a result, with no channel and the number that was asked for.
        if (channel == null) {
            refreshEvent(event = CommonEvent.InternalFeatureEvent(SearchChannelResult(null, number)))
            return
        }

        // A hit sends the repository's paired value together with the channel.
        refreshEvent(
            event = CommonEvent.InternalFeatureEvent(
                SearchChannelResult(CategoryChannelDto(channelWithType.first, channel)),
            ),
        )
    }

    /**
     * Sends the new or reused media object to the screens first, and then refreshes the channel's
     * smart catch-ups.
     */
    private suspend fun refreshTordanorMediaObject(item: ChannelItem, isUseLastPlayingObject: Boolean) {
        val mediaObject = formTordanorMediaObject(
            item = item,
            isUseLastPlayingObject = isUseLastPlayingObject,
            pagingKey = formDefaultPagingKey(
                categoryId = model.getGlobalTvState().type.getCategoryFromTypeTv().id.toString(),
                requestType = PagingRequestType.Default.toString(),
                q = model.getGlobalTvState().type.getSearchForType().searchString ?: "",
                dataType = model.getGlobalTvState().type,
            ),
        ) ?: return

        refreshEvent(event = CommonEvent.MediaObjectEvent(mediaObject))
        refreshSmartCatchupsForItem(item)
    }

    /**
     * Reuse applies only when it is asked for and the last playing object is a TV object for the
     * same channel id. Example: last object mediaAnalyticId 42 of type TV and item id 42 gives the
     * same object back, with no new helper, and mediaObjectUpdateHelper is left as it was.
     */
    private fun formTordanorMediaObject(
        item: ChannelItem?,
        isUseLastPlayingObject: Boolean,
        pagingKey: String,
        reason: ContentPlayReason? = null,
        isAutoPlay: Boolean = true,
        isNeedUpdateHelper: Boolean = true,
    ): TordanorMediaObject? {
        val lastPlayingObject = mediaObjectHelper.getLastPlayingObject()
        if (isUseLastPlayingObject && lastPlayingObject != null && item != null &&
            lastPlayingObject.mediaAnalyticId == item.id && lastPlayingObject.mediaStatisticsType == MediaStatisticsType.TV
        ) {
            return lastPlayingObject
        }

        // A null item returns null only after the reuse check, which also needs a non-null item.
        if (item == null) return null

        // "Epg" is the open-from value only when the state's type is DefaultType.
        val openFrom = if (model.getGlobalTvState().type is SourceDataType.DefaultType) "Epg" else null
        val fullContentOpenFrom = getRouteOpenFrom(model.getGlobalTvState().type, openFrom)
        // Every analytics value is a string. A missing name, programme title or play reason
        // becomes "", and the paid flag and channel number are converted with toString.
        val analyticsData = mapOf(
            "title" to (item.name ?: ""),
            "channelLogoUrl" to item.channel.logoUrl.toString(),
            "contentOpenFrom" to model.getGlobalTvState().type.defaultName,
            "program_name" to (Utils.getCurrentProgramme(item.epgData.programmeList)?.title ?: ""),
            "bundles_info" to tVRepository.getAllPurchasedBundlesNames(),
            "analyticsIsPaid" to isContentPaid(item.channel.free, item.channel.purchaseInfo).toString(),
            "fullContentOpenFrom" to fullContentOpenFrom,
            "contentPlayReason" to (reason?.reason ?: ""),
            "CHANNEL_NUMBER" to item.channel.channelNumber.toString(),
        )

        // A new helper is made for every object built. It is stored in the weak reference, and
        // given to the object, only when isNeedUpdateHelper is true. Every call in this class
        // keeps that default.
        val updateHelper = TordanorMediaItemUpdateHelper(item.id, dispatcherProvider)
        if (isNeedUpdateHelper) {
            mediaObjectUpdateHelper = WeakReference(updateHelper)
        }

        // The second argument is the inverse of availability. Live rewind is on only when
        // liveRewind is exactly true, and a null logo URL or external id becomes "".
        return TvTordanorMediaObject(
            if (isNeedUpdateHelper) updateHelper else null,
            !isContentAvailable(item.channel.free, item.channel.purchaseInfo),
            item.channel.isBlockedByAcl,
            item.channel.locked,
            item.name ?: "",
            getDataSourceNameForTv(model.getGlobalTvState().type, model.getGlobalTvState().type.defaultName),
            item.id,
            item.channel.logoUrl ?: "",
            item.epgData.programmeList,
            pagingKey,
            mediaObjectDataController,
            item.channel.liveRewind == true,
            item.channel.isFavorite,
            analyticsData,
            isAutoPlay,
            item.externalId ?: "",
            AppConfigProvider.config.isPauseLiveEnabled,
            dispatcherProvider,
        )
    }

    /**
     * A null item does nothing.
     */
    private suspend fun refreshSmartCatchupsForItem(item: ChannelItem?) {
        if (item == null) return

        // The smart catch-ups are fetched before any event is sent.
        val smartCatchups = tVRepository.getSmartCatchupsForChannel(item, true, AppConfigProvider.config.isTvBox)

        // The open player's helper gets the channel's own programme list, not the fetched
        // catch-ups, and only when it belongs to this channel.
        if (mediaObjectUpdateHelper?.get()?.id == item.id) {
            mediaObjectUpdateHelper?.get()?.putEvent(
                TordanorTvMediaItemUpdateEvent.ProgramsUpdate(item.epgData.programmeList, item.id),
            )
        }

        // The fetched catch-ups go to the screens.
        refreshEvent(event = TvEvent.RefreshCatchUpProgrammesEvent(smartCatchups))
    }

    /**
     * Loads the current state in a fixed order: session check, main-type choice, StartEvent,
     * channel or bundle paging, then category rows, and finally the player's media object.
     */
    private suspend fun formStartEvent() {
        // Without a valid session, a NO_SESSION error goes to masterBrain and nothing is loaded.
        if (!AppConfigProvider.config.isSessionValid) {
            masterBrain.onAction(BrainAction.ErrorAction(dataResult = DataResult.error<Any>(internalError = InternalErrorResult.NO_SESSION)))
            return
        }

        var currentAppState = model.getGlobalTvState()

        // The new TV main logic applies only on the main screen and only when the config enables
        // it.
        val isNewTvMechanic = currentAppState is TvModel.GlobalTvModelState.MainScreen && AppConfigProvider.config.isEnableNewTvMain
        var isNewTvMechanicBundleType = isNewTvMechanic && currentAppState.type is CustomSourceType.CustomBundleType

        // Types are fetched only on the main screen. Any other state sends an empty type list and
        // skips the category rows.
        val customTypesList = if (currentAppState is TvModel.GlobalTvModelState.MainScreen) {
            tVRepository.getTypesForTvMainScreen(
                true,
                true,
                true,
                false,
                TvType.Live,
            )
        } else {
            null
        }

        // With the new main screen and a non-empty type list, a DefaultType or a type missing from
        // the list is replaced by the first listed type. Example: state DefaultType with types [A,
        // B] becomes getUpdateState(A), and the bundle flag is read again from A.
        if (isNewTvMechanic) {
            val isDefType = currentAppState.type is SourceDataType.DefaultType
            if (!customTypesList.isNullOrEmpty()) {
                val currentTypeId = currentAppState.type.typeId
                if (customTypesList.firstOrNull { it.typeId == currentTypeId } == null || isDefType) {
                    model.setGlobalTvState(model.getUpdateState(customTypesList.first()))
                    currentAppState = model.getGlobalTvState()
                    isNewTvMechanicBundleType = currentAppState.type is CustomSourceType.CustomBundleType
                }
            }
        }

        // The same key that requestAllTvCategories builds for the category rows source.
        val pagingKey = formRowsPagingKeyValue(true, SourceDataType.DefaultType)
        // For a bundle type, the key is joined from the request type, the updated-time sort,
        // descending order and the TV bundles system id, in that order. Any other type uses the
        // default key built from its category and search text.
        val eventRowKey = if (isNewTvMechanicBundleType) {
            "null" + PagingRequestType.BundleItem + BaseSortByValues.UPDATEDTIME.value +
                BaseSortOrderValues.DESC.value + systemTypeTvBundles.id
        } else {
            formDefaultPagingKey(
                categoryId = currentAppState.type.getCategoryFromTypeTv().id.toString(),
                requestType = PagingRequestType.Default.toString(),
                q = model.getGlobalTvState().type.getSearchForType().searchString ?: "",
                dataType = currentAppState.type,
            )
        }

        // The category rows key goes under "2" and the main list key under "1".
        val event = TvEvent.StartEvent(
            types = customTypesList ?: listOf(),
            pagingExpectedKeys = mapOf(
                Pair("2", pagingKey),
                Pair("1", eventRowKey),
            ),
        )

        // The StartEvent is handled on the main dispatcher, and a 100 ms pause follows before any
        // paging request is sent.
        refreshEvent(event = event)
        delay(100)

        // The channel list is fetched off the main screen, and on the main screen only with the
        // new mechanic on a non-bundle type. Example: legacy main screen gives null, a LIST state
        // gives the type's channels.
        val dataList: DataResult<List<ChannelItem>>? = if (currentAppState is TvModel.GlobalTvModelState.MainScreen && !(isNewTvMechanic && !isNewTvMechanicBundleType)) {
            null
        } else {
            getBasicChannelsList(currentAppState.type)
        }

        // Only custom types can be refreshable. Every other type counts as not refreshable.
        val isRefreshable = if (currentAppState.type is CustomSourceType) {
            (currentAppState.type as CustomSourceType).customData.refreshable
        } else {
            false
        }

        // Because && binds tighter than ||, this is true when the previous entry is not LIVE,
        // including an empty stack, or when a refreshable type is reached from LIVE with no
        // backFromScreen. It is used as the refresh flag for the channel source.
        val isNeedPlayerForRequest = model.channelModel.getPreviousGlobalTvState()?.internalIdentifier != NavigationItems.LIVE.internalIdentifier
                || isRefreshable && (model.channelModel.getPreviousGlobalTvState() == NavigationItems.LIVE && currentAppState.backFromScreen == null)

        // A bundle type on the new main screen forces bundle paging, and its refresh flag comes
        // from the type's custom data.
        if (isNewTvMechanicBundleType) {
            requestData(
                dataType = currentAppState.type,
                isRefreshable = isRefreshable,
                items = emptyList(),
                forceRequest = true,
            )
        } else {
            // All other states page channels. A true refresh flag rebuilds the source instead of
            // resending a stored one.
            requestData(
                dataType = currentAppState.type,
                isRefreshable = isNeedPlayerForRequest,
                items = dataList?.data,
                forceRequest = false,
            )
        }

        // Category rows are requested only when types were fetched and the new TV main is off.
        if (customTypesList != null && !AppConfigProvider.config.isEnableNewTvMain) {
            // Coming back from another screen reuses the existing rows source, if there is one.
            val isNeedRequestWithDefaultType = currentAppState.backFromScreen != null
            SPlog.d("Tv_CORE_usecase", " request for category rows ")
            // The current type id is kept only when returning and the type is among the rows.
            // Otherwise the rows start without a saved id.
            val saveCategoryId: Int? =
                if (isNeedRequestWithDefaultType && customTypesList.firstOrNull { cat -> cat.typeId == model.getGlobalTvState().type.typeId } != null) {
                    model.getGlobalTvState().type.typeId
                } else {
                    null
                }
            requestAllTvCategories(
                categories = customTypesList,
                saveCategoryId = saveCategoryId,
                isNeedRequestWithDefaultType = isNeedRequestWithDefaultType,
            )
        }

        // Off TV boxes the player plays the selected channel; the object already playing it is kept.
        val selectedItem = model.getSelectedChannelItem()
        if (!AppConfigProvider.config.isTvBox && currentAppState is TvModel.GlobalTvModelState.PLAYER && selectedItem != null) {
            refreshTordanorMediaObject(selectedItem, true)
        }
    }

    /**
     * Either resends the stored rows source with the saved id, or builds a new one from the
     * categories. Both paths pass a fresh timestamp.
     */
    private fun requestAllTvCategories(
        categories: List<SourceDataType>,
        saveCategoryId: Int?,
        isNeedRequestWithDefaultType: Boolean,
    ) {
        val maxStaticChannelRows = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
        val requestType = PagingRequestType.Default
        val categoryStaticRowPagingKey = formRowsPagingKeyValue(true, SourceDataType.DefaultType)

        val source: PagingSource<BaseIdEntity>? = pagingEngine.pagingObjectsStorage[categoryStaticRowPagingKey]

        if (isNeedRequestWithDefaultType && source != null) {
            pagingEngine.sendObject(
                source,
                defaultScope,
                InitPagingParams(
                    id = saveCategoryId,
                    timeStamp = System.currentTimeMillis(),
                ),
            )
        } else {
            // The categories are split into pages of the row limit. Example: 25 categories with a
            // limit of 10 give pages 0, 1 and 2 holding 10, 10 and 5, and dataRequest marks page 2
            // as last.
            val categoriesDataHolder = categories.chunked(maxStaticChannelRows).mapIndexed { index, list -> Pair(index, list) }.toMap()

            val options = RowRequestOptions(
                threadCount = pagingEngine.threads,
                requestType = requestType,
                pagingKey = categoryStaticRowPagingKey,
            )
            // The rows engine serves its pages from the chunked category map through dataRequest.
            val pagingHelper = RowsPagingRequestEngine(
                options,
                dataRequest,
                emptyMap(),
                categoriesDataHolder,
                coroutineDispatcher,
            )

            // The page size equals the chunk size, so each page of the source matches one chunk of
            // the map.
            val newSource = RowsPagingSource(
                pagingHelper,
                DefaultPagingOptions(
                    pageSize = maxStaticChannelRows,
                ),
                RowWrapper::class.java,
                saveCategoryId,
                true,
                null,
            )
            // The source is registered before it is sent, so later RequestPaging actions with the
            // rows key can find it.
            pagingEngine.registerAnySource(newSource)
            // The cast is needed because the engine sends sources typed as BaseIdEntity.
            pagingEngine.sendObject(
                newSource as PagingSource<BaseIdEntity>,
                defaultScope,
                InitPagingParams(
                    id = saveCategoryId,
                    timeStamp = System.currentTimeMillis(),
                ),
            )
        }
    }

    /**
     * A forced request pages bundles and returns. Otherwise a channel source for the type is
     * reused, or rebuilt from the preloaded items.
     */
    private fun requestData(
        dataType: SourceDataType,
        isRefreshable: Boolean,
        items: List<ChannelItem>?,
        forceRequest: Boolean,
    ) {
        SPlog.d("TV_CORE_usecase", " request for dataType ${dataType.defaultName} ${items?.size}}")

        if (forceRequest) {
            (pagingEngine as PagingEngine<BundleItem>).getBundleItemTypePaging(
                null,
                defaultScope,
                dataType,
                BaseSortByValues.UPDATEDTIME,
                BaseSortOrderValues.DESC,
                ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW,
                bundlesRequest,
                isRefreshable,
                null,
                null,
            )
            return
        }

        val bundleId = (dataType as? CustomSourceType.CustomBundleType)?.bundleItem?.id
        val category = dataType.getCategoryFromTypeTv()
        val searchData = SearchData(model.getGlobalTvState().type.getSearchForType().searchString)
        val requestType = PagingRequestType.Default
        val rowLimit = ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW
        val pagingDataHolder = mapOf("bundleIdKey" to bundleId.toString())
        // Built from the same parts as the keys in formStartEvent and the media objects, so all of
        // them match for the same type and search text.
        val pagingKey = formDefaultPagingKey(
            categoryId = category.id.toString(),
            requestType = requestType.toString(),
            q = searchData.searchString ?: "",
            dataType = dataType,
        )
        // Looked up before anything is removed, so a stored source can still be reused.
        val source = pagingEngine.pagingObjectsStorage[pagingKey]

        // The preloaded items are split into pages of the row limit. Example: 45 items with a
        // limit of 20 give pages of 20, 20 and 5, so the engine gets 3 pages and 45 elements in
        // total.
        val staticChannelsList = items?.chunked(rowLimit)?.mapIndexed { index, list -> Pair(index, list) }?.toMap()

        // A stored source is resent as it is unless a refresh is required.
        if (source != null && !isRefreshable) {
            pagingEngine.sendObject(source, defaultScope)
            return
        }

        // Stale sources for this type are removed before the new one is registered.
        pagingEngine.removeNotValidPaging(dataType)

        // The request engine serves the preloaded pages first and calls channelsRequest for each
        // page. The page count and the total item count come from the chunk map and the item list,
        // and both are 0 with no items.
        val requestEngine = DefaultPagingRequestEngineWithCategory(
            DefaultRequestOptionsWithCategory(
                pagingEngine.threads,
                category,
                searchData,
                dataType,
                requestType,
                pagingKey,
            ),
            channelsRequest,
            staticChannelsList,
            staticChannelsList?.size ?: 0,
            items?.size ?: 0,
            coroutineDispatcher,
        )

        // A search uses one 10000-item page. Preloaded items use the engine's own options.
        // Otherwise the default options keep only the engine's page size.
        val options: PagingOptions = if (dataType is CustomSourceType.CustomSearchType) {
            DefaultPagingOptions(pageSize = 10000)
        } else if (!items.isNullOrEmpty()) {
            pagingEngine.pagingOptions
        } else {
            DefaultPagingOptions(pageSize = pagingEngine.pagingOptions.pageSize)
        }

        // Falls back to Dispatchers.Main when the engine has no dispatcher provider.
        val mainDispatcher: CoroutineDispatcher = pagingEngine.dispatcherProvider?.main ?: Dispatchers.Main

        // The preloaded items are passed as the source's initial data.
        val newSource = PagingSourceImpl(
            requestEngine,
            options,
            ChannelItem::class.java,
            null,
            null,
            items,
            mainDispatcher = mainDispatcher,
        )
        pagingEngine.registerAnySource(newSource)
        pagingEngine.sendObject(newSource as PagingSource<BaseIdEntity>, defaultScope)
    }

    /**
     * Only the listed category, banner, recommended, search and single-item types load channels
     * here. Bundle, data and default types get null, so requestData receives no preloaded items
     * for them.
     */
    private suspend fun getBasicChannelsList(dataTypeOrSearch: SourceDataType): DataResult<List<ChannelItem>>? {
        return when (dataTypeOrSearch) {
            is CustomSourceType.CustomSubCategoryType,
            is CustomSourceType.CustomCategoryType,
            is SourceDataType.CategoryType,
            is CustomSourceType.CustomBannerType,
            is CustomSourceType.CustomRecommendedType,
            is CustomSourceType.CustomSearchType,
            is CustomSourceType.SingleItemType,
            -> {
                tVRepository.getTvChannels(dataTypeOrSearch)
            }

            else -> {
                null
            }
        }
    }

    /**
     * Takes the channel id of the first recently watched entry and resolves it again by id. It is
     * null when there is no entry or the id is unknown.
     */
    suspend fun getRecentlyChannel(): ChannelItem? {
        val recentlyId = tVRepository.getRecentlyWatchedItems().firstOrNull()?.channel?.id

        return if (recentlyId != null) {
            tVRepository.getChannelItemById(recentlyId)
        } else {
            null
        }
    }

    /**
     * Does nothing when the state is already PLAYER. Otherwise only model state changes, and no
     * event is sent.
     */
    private suspend fun selectRecentlyChannelAction(from: NavigationItems) {
        if (model.getGlobalTvState() is TvModel.GlobalTvModelState.PLAYER) return

        with(model) {
            channelModel.clear()
        }

        var item: ChannelItem? = null

        // Falls back to the first most-watched channel. If both lookups fail, the selection is set
        // to null.
        item = getRecentlyChannel()
        if (item == null) {
            item = tVRepository.getMostWatchedChannels().firstOrNull()
        }

        with(model) {
            // The given screen becomes the only back target, because the channel model was cleared
            // just before.
            channelModel.addPreviousGlobalLiveState(from)
            setSelectedChannelItem(item)
            setGlobalTvState(TvModel.GlobalTvModelState.PLAYER(SourceDataType.DefaultType))
        }
    }

    /**
     * Does nothing when no start channel is configured, or when its id is unknown.
     */
    private suspend fun selectSpecialChannelAction() {
        val startChannelId = AppConfigProvider.config.startChannelId

        if (startChannelId != null) {
            val item: ChannelItem? = tVRepository.getChannelItemById(startChannelId)

            if (item != null) {
                // Outside the player, the stack is reset to HOME and the state switches to the
                // player with the default type. An open player keeps its state.
                if (model.getGlobalTvState() !is TvModel.GlobalTvModelState.PLAYER) {
                    model.channelModel.clear()
                    model.channelModel.addPreviousGlobalLiveState(NavigationItems.HOME)
                    model.setGlobalTvState(TvModel.GlobalTvModelState.PLAYER(SourceDataType.DefaultType))
                }

                selectChannel(item = item, reason = null)
            }
        }
    }

    /**
     * Stores the selection and reads it back from the model for the event. A media object is built
     * only off TV boxes in the PLAYER state; otherwise the event carries null for it.
     */
    suspend fun selectChannel(item: ChannelItem?, reason: ContentPlayReason?) {
        model.setSelectedChannelItem(item)

        val selectedItem = model.getSelectedChannelItem()
        val selectedMedia = if (!AppConfigProvider.config.isTvBox && model.getGlobalTvState() is TvModel.GlobalTvModelState.PLAYER) {
            formTordanorMediaObject(
                item = item,
                isUseLastPlayingObject = false,
                pagingKey = formDefaultPagingKey(
                    categoryId = model.getGlobalTvState().type.getCategoryFromTypeTv().id.toString(),
                    requestType = PagingRequestType.Default.toString(),
                    q = model.getGlobalTvState().type.getSearchForType().searchString ?: "",
                    dataType = model.getGlobalTvState().type,
                ),
                reason = reason,
            )
        } else {
            null
        }

        refreshEvent(
            event = TvEvent.RefreshSelectChannel(channelItem = selectedItem, mediaObject = selectedMedia),
        )
    }
}
