/*
 * Coordinates the TV show section: a TvShowModel holds the selected show, season and episode, the
 * global screen state and a navigation stack, while a PagingEngine caches paging sources under
 * string keys. The request methods reuse a cached paging for their key unless a refresh is asked
 * for; otherwise they build a new one, store it and then send it. UI-facing changes leave through
 * eventFlow, which is emitted on the main dispatcher. Brain events reset or rebuild the model for
 * navigation and deep links, and purchase SSE events rewrite purchaseInfo in cached items. Player
 * media objects are built from the current selection.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DeepAction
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
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.SearchType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.generateTvShowBundleCustomType
import com.tordanor.android.base_core.domain.getCategoryFromTypeTvShow
import com.tordanor.android.base_core.domain.getDataSourceNameForTvShow
import com.tordanor.android.base_core.domain.getDefaultVodStyle
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.getRouteOpenFrom
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.systemTypeTvShowFeatured
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.isContentPaid
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObjectResolver
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.dataType
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.paging.default_environment.formEpisodesPagingKey
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
import com.tordanor.android.base_core.paging.default_environment.formSeasonPagingKey
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.paging.row_paging.formDynamicRowsRequest
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest
import com.tordanor.android.base_core.paging.row_paging.updateBundleItem
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseContentType
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.VodRepository
import com.tordanor.android.vod_core.formSubCategoryTypes
import com.tordanor.android.vod_core.tv_show.entity.TvShowEvent
import com.tordanor.android.vod_core.tv_show.paging.PagingTvShowRequestEngine
import com.tordanor.android.vod_core.tv_show.paging.PagingTvShowRequestOptions
import com.tordanor.android.vod_core.tv_show.paging.PagingTvShowSeasonRequestOptions
import com.tordanor.android.vod_core.tv_show.paging.TvShowEpisodeRequest
import com.tordanor.android.vod_core.tv_show.paging.getTvShowEpisodeTypePaging
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Actions are handed off in onAction; navigation setup, clearing, SSE purchases and deep links
 * arrive through onBrainEvent. formTordanorMediaObject, the shelf deep link branch and
 * updateBundlePurchase cast repository to VodRepositoryImpl, so any other VodRepository would
 * throw a ClassCastException there.
 */
class TvShowUseCase(
    internal val repository: VodRepository,
    internal val masterBrain: MasterBrain,
    internal val mediaObjectHelper: MediaObjectHelper,
    private val dispatcherProvider: DispatcherProvider,
) : BaseUseCase {

    /**
     * Holds the updater made by the last formTordanorMediaObject call that had isNeedUpdater set.
     * Each such call replaces it. The reference is weak, so get() can return null once nothing
     * else keeps the helper. updatePaidEpisode and updateBundlePurchase read it to push paid
     * updates to the object that is playing.
     */
    internal var mediaObjectUpdateHelper: WeakReference<TvShowTordanorMediaUpdateHelper>? = null

    /**
     * The io dispatcher runs the domain scope, the dynamic rows request and the rows data request.
     */
    internal val coroutineDispatcher = dispatcherProvider.io
    /**
     * Work from onAction, the refresh event in selectSeason and every sendObject call is launched
     * in this scope.
     */
    internal val scope = DefaultDomainScope(coroutineDispatcher)
    /**
     * Shared selection and navigation state. Almost every method here reads or writes it, mostly
     * from coroutines on the io dispatcher.
     */
    internal val model = TvShowModel()
    private val minLengthForSaveLastPlayPosition = 60_000

    /**
     * Every paging built in this class goes into pagingEngine.pagingObjectsStorage under its key,
     * which is how later calls find and reuse it. The default page uses
     * ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW items with placeholders, and requestData falls back
     * to those options for most types.
     */
    internal val pagingEngine =
        PagingEngine<BaseIdEntity>(
            DefaultPagingOptions(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW, isWithPlaceHolders = true),
            4,
            dispatcherProvider,
        )

    init {
        // The first lambda builds a playable media object with an updater, keyed by the episodes
        // paging key of the show, season and search type in the params. The second lambda reports
        // whether an id equals the id of the episode selected at the time of the call.
        mediaObjectHelper.registerResolver(
            // The player's episode or the show's trailer is built here, as the player-state action builds it.
            TordanorMediaObjectResolver.TvShowMediaObjectResolver({ params ->
                formTordanorMediaObject(
                    params.show, params.item, params.season?.id, params.isTrailer,
                    formEpisodesPagingKey(params.show.id, params.season?.id, params.type.getSearchForType()), true, true,
                )
            }) { id -> model.selectedEpisodeItem?.id == id },
        )
    }

    /**
     * Show and season request objects get this use case, so their fetches can use its repository
     * and model.
     */
    private val tvShowRequest = TvShowRequest(this)
    private val tvShowSeasonRequest = TvShowSeasonRequest(this)
    /**
     * Adapts fetchTvShowEpisodes to the TvShowEpisodeRequest signature, so episode pagings call it
     * with this use case.
     */
    internal val tvShowEpisodeRequest: TvShowEpisodeRequest = { request, id, seasonId -> fetchTvShowEpisodes(this, request, id, seasonId) }

    /**
     * Built for dynamic content rows. The first lambda fetches a page of a row type, and the
     * second finds or creates the episode paging source for a type. Both run against this use case
     * and share pagingEngine.
     */
    internal val tvShowContentRowsRequest =
        formDynamicRowsRequest(
            { type, page, size, paging -> fetchTvShowContentRows(this, type, page, size, paging) },
            { type -> findOrCreateEpisodePagingSource(this, type) },
            pagingEngine,
            coroutineDispatcher,
        )
    /**
     * Supplies the data and row lambdas that requestRowsData hands to each
     * RowsPagingRequestEngine.
     */
    private val dataRequest =
        formRowsRequest(
            TvShowUseCaseDataRequestLambda(),
            TvShowUseCaseRowsLambda(this),
            coroutineDispatcher,
        )

    /**
     * No replay and room for 3 buffered events. Because of DROP_OLDEST, emit never suspends: a
     * fourth unread event pushes out the oldest one, and a collector that subscribes late does not
     * see earlier events.
     */
    private val _eventFlow = MutableSharedFlow<BaseEvent>(0, 3, BufferOverflow.DROP_OLDEST)
    val eventFlow = _eventFlow

    /**
     * Passed as restoreSelectedItem for show pagings. Whatever show that callback passes becomes the
     * selected show.
     */
    private val restoreSelectedTvShowItemLambda = { it: BaseIdEntity -> model.selectedTvShowItem = it as? TvShow }
    /**
     * One controller is shared by every media object that formTordanorMediaObject builds.
     */
    private val mediaObjectDataController: MediaObjectDataController = MediaObjectDataController(this)

    // Single-item page for a show that is opened directly (e.g. from a deep link)
    internal fun formSingleItemSource(show: TvShow?): DataResult<Content<TvShow>> =
        DataResult.success(
            Content(0, 1, true, 1, true, listOfNotNull(show), 1, 1),
        )

    // Re-sends season or episode paging for the selected show while preview or player is open
    internal fun refreshTvShowEnvironmentIfNeeded(show: TvShow?) {
        // Nothing is sent for a missing show, the placeholder id -1 or a show blocked by ACL.
        if (show == null || show.id == -1 || show.isBlockedByAcl) return
        // Season and episode pagings are sent only while the Preview or Player state is active.
        if (model.getTvShowGlobalState() !is TvShowModel.GlobalTvShowModelState.Preview &&
            model.getTvShowGlobalState() !is TvShowModel.GlobalTvShowModelState.Player
        ) {
            return
        }
        // The argument only picks the seasons or episodes path; the ids come from the selected
        // show, and nothing is sent when none is selected.
        val selectedShow = model.selectedTvShowItem ?: return
        // A null isWithSeason takes the episodes path, the same as false.
        if (show.isWithSeason == true) {
            val searchQuery = model.getTvShowGlobalState().type.getSearchForType()
            // Seasons are ordered by added time, oldest first, while episodes further down use the
            // sort order field.
            val sort = TvShowSort(BaseSortByValues.ADDEDTIME.value, BaseSortOrderValues.ASC.value)
            val selectedSeasonId = model.selectedSeasonItem?.id
            // Each show and search query pair has one cached season paging, so a show opened from
            // two different search types gets two entries.
            val pagingKey = formSeasonPagingKey(selectedShow.id, searchQuery)
            val foundedPaging = pagingEngine.pagingObjectsStorage[pagingKey]
            // A new season paging starts with purposeId set to the season selected now. It has no
            // restore callback, so it never changes the model's selection itself.
            if (foundedPaging == null) {
                val options =
                    PagingTvShowSeasonRequestOptions(
                        searchQuery,
                        sort,
                        pagingEngine.threads,
                        PagingRequestType.TvShowSeasons,
                        selectedShow.id,
                        pagingKey,
                    )
                val seasonPaging =
                    PagingSourceImpl(
                        requestEngine = PagingTvShowRequestEngine(options, tvShowSeasonRequest),
                        pagingOptions = pagingEngine.pagingOptions,
                        dataClass = TvShowSeason::class.java,
                        restoreSelectedItem = null,
                        purposeId = selectedSeasonId,
                        mainDispatcher = pagingEngine.dispatcherProvider?.main ?: Dispatchers.Main,
                    )
                // The paging is stored before it is sent, so a second call for the same show takes
                // the else branch and resends this same object.
                pagingEngine.pagingObjectsStorage[pagingKey] = seasonPaging
                pagingEngine.sendObject(seasonPaging, scope)
            } else {
                // A cached season paging is resent as it is and keeps the purposeId it was built
                // with, even if another season has been selected since.
                pagingEngine.sendObject(foundedPaging, scope)
            }
        } else {
            // Shows without seasons page their episodes directly. The season id may be null, and
            // the selected episode id is passed for the paging to point at.
            pagingEngine.getTvShowEpisodeTypePaging(
                selectedShow.id,
                model.getTvShowGlobalState().type.getSearchForType(),
                scope,
                TvShowSort(BaseSortByValues.SORT_ORDER.value, BaseSortOrderValues.ASC.value),
                model.selectedSeasonItem?.id,
                tvShowEpisodeRequest,
                model.selectedEpisodeItem?.id,
            )
        }
    }

    internal fun requestRowsData(
        isRefresh: Boolean,
        types: List<SourceDataType>,
        isMainScreen: Boolean,
        type: SourceDataType,
    ) {
        SPlog.d("Tv_CORE_usecase", " request for category rows ")
        val paging = pagingEngine ?: return
        // The row to select: none on refresh, the parent type on the main screen, and the current
        // state's type on a category screen.
        val selectedRowTypeId =
            if (isRefresh) {
                null
            } else if (isMainScreen) {
                type.getParentType().typeId
            } else {
                model.getTvShowGlobalState().type.typeId
            }
        val itemsInPage = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
        // On the main screen the key is always built from SourceDataType.DefaultType, so every
        // main screen request shares one cached rows paging whatever type is passed.
        val pagingKey =
            formRowsPagingKeyValue(isMainScreen, if (isMainScreen) SourceDataType.DefaultType else type)
        val foundedPaging = paging.pagingObjectsStorage[pagingKey]
        // A cached rows paging is reused unless isRefresh is set. It is resent with a fresh
        // timestamp, so the row selection is applied again.
        if (!isRefresh && foundedPaging != null) {
            paging.sendObject(foundedPaging, scope, InitPagingParams(selectedRowTypeId, System.currentTimeMillis()))
            return
        }
        // Row types are grouped into pages keyed by page index. For example, with a page size of
        // 10, 25 types give {0: types 1 to 10, 1: types 11 to 20, 2: types 21 to 25}.
        val rows = types.chunked(itemsInPage).mapIndexed { index, chunk -> index to chunk }.toMap()
        val rowsEngine =
            RowsPagingRequestEngine(
                RowRequestOptions(paging.threads, PagingRequestType.Default, pagingKey),
                dataRequest,
                emptyMap(),
                rows,
                coroutineDispatcher,
            )
        // The rows paging has no placeholders and its page size matches the chunk size above. The
        // row to select on first load is passed in.
        val rowsPaging =
            RowsPagingSource(
                rowsEngine,
                DefaultPagingOptions(itemsInPage, isWithPlaceHolders = false),
                RowWrapper::class.java,
                selectedRowTypeId,
                true,
                null,
            ) as PagingSource<BaseIdEntity>
        // On refresh the new paging replaces the cached one under the same key.
        paging.pagingObjectsStorage[pagingKey] = rowsPaging
        paging.sendObject(rowsPaging, scope, InitPagingParams(selectedRowTypeId, System.currentTimeMillis()))
    }

    /**
     * Makes show the selected one; another show drops the season and episode selected before. With isNeedRefresh
     * the screens hear of it, and with isNeedLoadEnvironment its seasons or episodes are sent.
     */
    internal suspend fun selectTvShow(show: TvShow?, isNeedRefresh: Boolean, isNeedLoadEnvironment: Boolean) {
        // Season and episode are dropped only when the show id changes. Selecting the same show
        // again, or null after null, keeps them.
        if (model.selectedTvShowItem?.id != show?.id) {
            model.selectedSeasonItem = null
            model.selectedEpisodeItem = null
        }
        model.selectedTvShowItem = show
        if (isNeedRefresh) {
            // Emitted on the main dispatcher before any season or episode paging is sent.
            refreshEvent(TvShowEvent.RefreshSelectedTvShowEvent(show))
        }
        if (isNeedLoadEnvironment) {
            // refreshTvShowEnvironmentIfNeeded does nothing outside the Preview and Player states,
            // so this flag only has an effect there.
            refreshTvShowEnvironmentIfNeeded(show)
        }
    }

    internal suspend fun selectSeason(
        season: TvShowSeason?,
        isNeedRefresh: Boolean,
        episode: TvShowEpisode?,
    ) {
        // The season is stored first, so an episode selected below, and the episodes paging key,
        // both see it.
        model.selectedSeasonItem = season
        if (isNeedRefresh) {
            // The season refresh is launched without waiting, so it can reach eventFlow after the
            // episode event from selectEpisode.
            scope.launch {
                refreshEvent(TvShowEvent.RefreshSelectedSeasonEvent(season))
            }
        }
        if (episode != null) {
            selectEpisode(episode)
        }
        // A null season clears the selection and still selects the given episode, but no episodes
        // paging is sent.
        if (season == null) return
        if (isNeedRefresh) {
            // After a refresh, the episodes paging waits 50 ms, which gives the launched season
            // event time to be emitted before it.
            delay(50L)
        }
        val selectedShow = model.selectedTvShowItem ?: return
        // Episodes of the chosen season are sent, pointed at the episode selected now (possibly
        // the one just passed in).
        pagingEngine?.getTvShowEpisodeTypePaging(
            selectedShow.id,
            model.getTvShowGlobalState().type.getSearchForType(),
            scope,
            TvShowSort(BaseSortByValues.SORT_ORDER.value, BaseSortOrderValues.ASC.value),
            season.id,
            tvShowEpisodeRequest,
            model.selectedEpisodeItem?.id,
        )
    }

    /**
     * Resets the selection, the trailer flag and the trailer position. The global state and the
     * navigation stack are left alone.
     */
    private fun clearModelValues() {
        model.isLastRequestetUrlTrailer = false
        model.selectedEpisodeItem = null
        model.selectedTvShowItem = null
        model.selectedSeasonItem = null
        model.setTrailerPosirion(0L)
    }

    /**
     * Deep link branches call this before doUpdateModel, so they start from an empty stack and the
     * Main state with the default type.
     */
    private suspend fun clearValuesBeforeSetup() {
        model.clearStateStack()
        clearModelValues()
        model.setGlobalTvShowState(
            TvShowModel.GlobalTvShowModelState.Main(
                false,
                false,
                null,
                getDefaultType(),
            ))
    }

    internal fun doUpdateModel(
        selectedEpisode: TvShowEpisode?,
        selectedSeason: TvShowSeason?,
        selectedShow: TvShow?,
        newState: TvShowModel.GlobalTvShowModelState,
        newStackItem: NavigationItems?,
        isNeedDataFromMemory: Boolean,
        isNeedSavePrevNavItem: Boolean = false,
    ) {
        // True when the stack item being passed is the navigation item of the new state. Only in
        // that case is data requested further down. Otherwise the stack is changed instead.
        val newStackItemUpdate = newStackItem == newState.navItem
        // Stores the trailer flag that the caller passes as isNeedDataFromMemory.
        model.isLastRequestetUrlTrailer = isNeedDataFromMemory
        model.setGlobalTvShowState(newState)
        model.selectedTvShowItem = selectedShow
        model.selectedSeasonItem = selectedSeason
        model.selectedEpisodeItem = selectedEpisode
        // The else belongs to the inner if. A non-null stack item is pushed. A null one pops the
        // last entry; with isNeedSavePrevNavItem set, it pops only when that entry equals the new
        // state's navItem.
        if (!newStackItemUpdate) if (newStackItem != null) model.addPreviousGlobalVodState(newStackItem) else {
            if (isNeedSavePrevNavItem) {
                if (model.getPreviousGlobalState() == model.getTvShowGlobalState().navItem) model.removeStateLastFromStack()
            } else model.removeStateLastFromStack()
        }
        if (newStackItemUpdate) {
            // Only custom types carry a refreshable flag; every other type counts as not
            // refreshable.
            val isRefreshable =
                when (val customType = newState.type) {
                    is CustomSourceType -> customType.customData.refreshable
                    else -> false
                }
            // Refreshes when coming from HOME or MY_LIST_MAIN. For example, a refreshable custom
            // type with TV_SHOW as previous item and no backFromScreen refreshes, but the same
            // type returning from another screen reuses its cached paging.
            requestData(
                newState.type,
                model.getPreviousGlobalState() == NavigationItems.HOME ||
                    model.getPreviousGlobalState() == NavigationItems.MY_LIST_MAIN ||
                    (
                        isRefreshable &&
                            model.getPreviousGlobalState() == NavigationItems.TV_SHOW &&
                            model.getTvShowGlobalState().backFromScreen == null
                    ),
            )
        }
    }

    /**
     * Returns a media object only for a trailer of a show, or for an episode of a show; anything
     * else gives null. Episode fields win over show fields, and the show fields fill in what the
     * episode lacks.
     */
    fun formTordanorMediaObject(
        selectedTvShowItem: TvShow?,
        selectedEpisodeItem: TvShowEpisode?,
        seasonId: Int?,
        isTrailer: Boolean,
        storageKey: String,
        isNeedUpdater: Boolean,
        isPlayable: Boolean,
    ): TvShowTordanorMediaObject? {
        if (selectedTvShowItem != null && (isTrailer || selectedEpisodeItem != null)) {
            val updater =
                if (isNeedUpdater) {
                    // The updater's id is the episode id, or the show id for a trailer without an
                    // episode. This is the id that updatePaidEpisode and updateBundlePurchase
                    // compare against.
                    TvShowTordanorMediaUpdateHelper(
                        selectedEpisodeItem?.id ?: selectedTvShowItem.id,
                        selectedTvShowItem.id,
                        seasonId,
                        dispatcherProvider,
                    ).also { mediaObjectUpdateHelper = WeakReference(it) }
                } else {
                    null
                }

            // The full route includes the more-like-this suffix when the model says the show was
            // opened that way. The short form below is only the type's default name.
            val contentOpenFrom =
                getRouteOpenFrom(
                    model.getTvShowGlobalState().type,
                    needSuffixForMoreLikeThis = model.getIsMoreLikeThis(),
                )

            val contentOpenFromShort =
                (model.getTvShowGlobalState().type).defaultName
            // Season and episode display values come from the model's selection, not from the
            // arguments. Paid state uses the episode's free flag and purchaseInfo when there is an
            // episode, else the show's.
            val analyticsExtras =
                mapOf(
                    "title" to selectedTvShowItem.name,
                    "directors" to selectedEpisodeItem?.directors,
                    "stars" to selectedEpisodeItem?.stars,
                    "contentOpenFrom" to contentOpenFromShort,
                    "season" to (model.selectedSeasonItem?.name),
                    "seasonDisplayNumber" to (model.selectedSeasonItem?.displayNumber),
                    "episodeDisplayNumber" to (model.selectedEpisodeItem?.displayNumber),
                    "seasonId" to (seasonId?.toString() ?: ""),
                    "showId" to (selectedTvShowItem.id).toString(),
                    "episode" to (selectedEpisodeItem?.name).toString(),
                    "total_duration" to selectedEpisodeItem?.length,
                    "bundles_info" to (repository as VodRepositoryImpl).bundleRepository.getAllPurchasedBundlesNames(),
                    "analyticsIsPaid" to
                        isContentPaid(
                                selectedEpisodeItem?.free ?: selectedTvShowItem.free,
                                selectedEpisodeItem?.purchaseInfo ?: selectedTvShowItem.purchaseInfo,
                            ).toString(),
                    "fullContentOpenFrom" to contentOpenFrom,
                    "isTrailer" to isTrailer.toString(),
                    "isVertical" to selectedTvShowItem.isVertical.toString(),
                )
            // Content that has to be bought first; trailers are always open
            val isNotAvailable =
                !isTrailer &&
                    !isContentAvailable(
                        selectedEpisodeItem?.free ?: selectedTvShowItem.free,
                        selectedEpisodeItem?.purchaseInfo ?: selectedTvShowItem.purchaseInfo,
                    )
            // Arguments are positional, so their order must match the TvShowTordanorMediaObject
            // constructor. The ACL, lock, favorite and external id fields come from the show even
            // when an episode plays.
            return TvShowTordanorMediaObject(
                updater,
                isNotAvailable,
                selectedTvShowItem.isBlockedByAcl,
                selectedTvShowItem.isLocked,
                selectedEpisodeItem?.name ?: selectedTvShowItem.name,
                getDataSourceNameForTvShow(
                    model.getTvShowGlobalState().type,
                    model.getTvShowGlobalState().type.defaultName,
                ),
                selectedEpisodeItem?.id ?: selectedTvShowItem.id,
                MediaStatisticsType.TvSHOW,
                selectedEpisodeItem?.portraitImageUrl ?: selectedTvShowItem.portraitImageUrl ?: "",
                selectedEpisodeItem?.landscapeImageUrl ?: selectedTvShowItem.landscapeImageUrl ?: "",
                StreamType.Vod,
                selectedEpisodeItem?.description ?: selectedTvShowItem.description,
                isTrailer,
                storageKey,
                mediaObjectDataController,
                selectedTvShowItem.id,
                seasonId,
                if (isTrailer) {
                    model.trailerPosition ?: 0L
                } else {
                    selectedEpisodeItem?.latestPosition ?: 0L
                },
                selectedTvShowItem.isFavorite,
                analyticsExtras,
                isPlayable,
                selectedTvShowItem.externalId,
                dispatcherProvider,
            )
        } else {
            return null
        }
    }

    internal suspend fun formStartEvent() {
        // With no valid session, the master brain gets a NO_SESSION error, and neither a start
        // event nor a request follows.
        if (!AppConfigProvider.config.isSessionValid) {
            val action = BrainAction.ErrorAction(DataResult.error<Any>(internalErrorResult = InternalErrorResult.NO_SESSION))
            masterBrain.onAction(action)
            return
        }
        var rowsPagingKey: String? = null
        var defaultPagingKey: String? = null
        val startRequest: suspend () -> Unit
        // Each state picks which paging keys the start event announces and which request is run
        // after it. Keys not set for a state stay null.
        when (val state = model.getTvShowGlobalState()) {
            is TvShowModel.GlobalTvShowModelState.Main -> {
                // The main screen requests rows for every type returned by the repository, with
                // the main screen key.
                val data = repository.getTypesForTvShowsMainScreen()
                rowsPagingKey = formRowsPagingKeyValue(true, null)
                startRequest = { requestRowsData(false, data, true, state.type) }
            }

            is TvShowModel.GlobalTvShowModelState.CategoryContent -> {
                // A category screen pages the subcategory rows of the parent type under that
                // parent's rows key.
                val parent = state.type.getParentType()
                val data = formSubCategoryTypes(parent, CustomContentType.TvShow, "TvShows")
                rowsPagingKey = formRowsPagingKeyValue(false, parent)
                startRequest = { requestRowsData(false, data, false, parent) }
            }

            is TvShowModel.GlobalTvShowModelState.EpisodesList -> {
                // The episodes list announces no keys and only resends the season or episode
                // paging. That resend happens only in Preview or Player states.
                startRequest = { refreshTvShowEnvironmentIfNeeded(model.selectedTvShowItem) }
            }

            else -> {
                // Built the same way as the key in requestData, so the announced key is the one
                // the request stores under.
                defaultPagingKey =
                    formDefaultPagingKey(
                        state.type.typeId.toString(),
                        PagingRequestType.TvShow.toString(),
                        state.type.getSearchForType().searchString ?: "",
                        state.type,
                    )
                startRequest = { requestData(state.type, false) }
            }
        }

        // Key "2" carries the rows paging key and key "1" the default paging key.
        val startEvent =
            TvShowEvent.StartEvent(
                mapOf("2" to rowsPagingKey, "1" to defaultPagingKey),
            )
        // The start event is emitted first. After 150 ms the request runs, so the event with its
        // keys goes out ahead of any paging for them.
        refreshEvent(event = startEvent)

        delay(150L)
        startRequest()
    }

    suspend fun navigate(
        action: Action?,
        currentStack: NavigationItems?,
        appNavigationItem: NavigationItems,
    ) {
        // Rented and purchased lists lead back to MY_LIST_MAIN. BUNDLE_LIST, matched by
        // internalIdentifier, is mapped to TV_SHOW, and any other item passes through unchanged.
        val outerNavigationItem =
            if (model.getTvShowGlobalState().type == SourceDataType.TvShowRentedType ||
                model.getTvShowGlobalState().type == SourceDataType.TvShowPurchasedType
            ) {
                NavigationItems.MY_LIST_MAIN
            } else {
                if (appNavigationItem.internalIdentifier == NavigationItems.BUNDLE_LIST.internalIdentifier) NavigationItems.TV_SHOW else appNavigationItem
            }
        val navAction =
            BrainAction.NavigateAction(
                currentStack,
                appNavigationItem,
                outerNavigationItem,
                action,
                false,
            )
        masterBrain.onAction(navAction)
    }

    override fun onAction(action: Action) {
        // Runs in the use case scope, so the caller returns before the model changes. Every
        // action, UpdateModelAction too, is handled by TvShowUseCaseOnAction.
        scope.launch {
            TvShowUseCaseOnAction(action, this@TvShowUseCase).invokeSuspend()
        }
    }

    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.PreNavigationSetupEvent -> {
                // Selection survives into a custom search. For every other type it is cleared,
                // while the stack is always cleared.
                if (model.getTvShowGlobalState().type !is CustomSourceType.CustomSearchType) {
                    clearModelValues()
                }
                model.clearStateStack()
                (event.action as? TvShowAction.UpdateModelAction)?.let {
                    (it.state.type as? CustomSourceType.CustomSearchType)?.let {
                        (AnalyticsEngineProvider.analyticsEngine)?.onEvent(
                            AnalyticsEvent.Search(
                                AnalyticsContentType.TvShow,
                                it.getSearchForType().searchString ?: "",
                                SearchType.Manual,
                            ),
                        )
                    }
                    // Before the Player state is set, the last TV show media object held by the
                    // helper is cleared.
                    if (it.state is TvShowModel.GlobalTvShowModelState.Player) mediaObjectHelper.clearLastByType(MediaStatisticsType.TvSHOW)
                    // The trailer flag of the action becomes isNeedDataFromMemory, which
                    // doUpdateModel stores as isLastRequestetUrlTrailer.
                    doUpdateModel(
                        selectedEpisode = it.selectedEpisode,
                        selectedSeason = it.selectedSeason,
                        selectedShow = it.selectedTvShow,
                        newState = it.state,
                        newStackItem = it.newStackItem,
                        isNeedDataFromMemory = it.isTrailerActive,
                        isNeedSavePrevNavItem = it.isNeedSavePrevNavItem,
                    )
                }
            }

            is BrainEvent.PreNavigationClearingEvent -> {
                // Has the same effect as clearValuesBeforeSetup, written inline.
                model.clearStateStack()
                clearModelValues()
                val defaultType = getDefaultType()
                model.setGlobalTvShowState(
                    TvShowModel.GlobalTvShowModelState.Main(false, false, null, defaultType))
            }

            else -> {
                when (event) {
                    is BrainEvent.SseEvent -> {
                        when (event.sseDataDto.type) {
                            SseContentType.EPISODE_PURCHASE_EVENT -> {
                                // An episode purchase is handled only when the metadata names its
                                // show. The season id may be null.
                                event.sseDataDto.metadata?.tvShowId?.let { tvShowId ->
                                    val result =
                                        repository.updateSingleTvShowEpisodeById(
                                            event.sseDataDto.itemId,
                                            tvShowId,
                                            event.sseDataDto.metadata?.seasonId,
                                        )
                                    // Without purchaseInfo on the refreshed episode, nothing is
                                    // emitted and no paid update is sent.
                                    result.data?.purchaseInfo?.let {
                                        refreshEvent(
                                            CommonEvent.RefreshPaymentStateEvent(
                                                result.data as BaseNameEntity?,
                                                null,
                                                true,
                                                result.data?.purchaseInfo,
                                            ),
                                        )
                                        // Marks the episode paid in the media helper and in the
                                        // current updater.
                                        updatePaidEpisode(result, mediaObjectHelper)
                                    }
                                }
                            }

                            // A season purchase emits only a payment refresh. Cached pagings and
                            // media objects are not updated here.
                            SseContentType.SEASON_PURCHASE_EVENT -> {
                                event.sseDataDto.metadata?.tvShowId?.let {
                                    val result = repository.updateSingleTvShowSeasonById(event.sseDataDto.itemId, it)
                                    (result.data as TvShowSeason?)?.purchaseInfo?.let {
                                        refreshEvent(
                                            CommonEvent.RefreshPaymentStateEvent(
                                                result.data as BaseNameEntity?,
                                                null,
                                                true,
                                                (result.data as TvShowSeason?)?.purchaseInfo,
                                            ),
                                        )
                                    }
                                }
                            }

                            // The item id of the SSE is both the show fetched and the id matched
                            // in cached pagings.
                            SseContentType.TV_SHOW_PURCHASE_EVENT -> {
                                val result = repository.updateSingleTvShowById(event.sseDataDto.itemId)
                                updateTvShowPurchase(result, pagingEngine, model, event)
                            }

                            SseContentType.TV_SHOW_SET_PURCHASE_EVENT -> {
                                // The bundle is fetched as a TV show bundle type opened from the
                                // "TvShows" area.
                                val type = generateTvShowBundleCustomType(openFrom = "TvShows")
                                val result = repository.updateSingleBundleById(event.sseDataDto.itemId, type)
                                updateBundlePurchase(result, pagingEngine, model, mediaObjectHelper, event)
                            }

                            else -> {}
                        }
                    }

                    is BrainEvent.ClearEvent -> {
                        // Drops every cached paging and the selection. The global state and the
                        // navigation stack are kept.
                        pagingEngine.clearPaging()
                        model.selectedEpisodeItem = null
                        model.selectedSeasonItem = null
                        model.selectedTvShowItem = null
                    }

                    is BrainEvent.DeepLinkEvent -> {
                        val deepLink = event.deepLink
                        when (deepLink) {
                            is DeepLink.ContentCategory -> {
                                // The category id must match a main screen type. When none
                                // matches, postAction gets false and the model is not touched.
                                val types = repository.getTypesForTvShowsMainScreen()
                                val category =
                                    types.firstOrNull {
                                        it.typeId == deepLink.categoryId
                                    }
                                if (category == null) {
                                    event.postAction.invoke(false)
                                    // This return leaves onBrainEvent. Nothing follows the when,
                                    // so it only skips the else branch.
                                    return
                                } else {
                                    // With a subcategory id, that subcategory must exist on the
                                    // matched category. Otherwise postAction gets false.
                                    if (deepLink.subCategoryId != null) {
                                        val subCategory =
                                            category.getCategoryFromTypeTvShow().subCategories?.firstOrNull {
                                                it.id == deepLink.subCategoryId
                                            }
                                        if (subCategory != null) {
                                            clearValuesBeforeSetup()
                                            // Opens a List state for the subcategory. event.from
                                            // is the stack item, which doUpdateModel compares with
                                            // the state's navItem.
                                            val state =
                                                TvShowModel.GlobalTvShowModelState.List(
                                                    type =
                                                        CustomSourceType.CustomSubCategoryType(
                                                            subCategory,
                                                            CustomContentType.TvShow,
                                                            openFrom = "TvShows",
                                                        ),
                                                )
                                            doUpdateModel(
                                                selectedEpisode = null,
                                                selectedSeason = null,
                                                selectedShow = null,
                                                newState = state,
                                                newStackItem = event.from,
                                                isNeedDataFromMemory = false,
                                            )
                                            event.postAction.invoke(true)
                                        } else {
                                            event.postAction.invoke(false)
                                            return
                                        }
                                    } else {
                                        // Without a subcategory, the List state uses the matched
                                        // category type itself.
                                        clearValuesBeforeSetup()
                                        val state =
                                            TvShowModel.GlobalTvShowModelState.List(
                                                type = category,
                                            )
                                        doUpdateModel(
                                            selectedEpisode = null,
                                            selectedSeason = null,
                                            selectedShow = null,
                                            newState = state,
                                            newStackItem = event.from,
                                            isNeedDataFromMemory = false,
                                        )
                                        event.postAction.invoke(true)
                                    }
                                }
                            }

                            is DeepLink.ContentItem -> {
                                // Each fetch turns an exception into null. A missing season or
                                // episode is then treated as not given, while a missing show fails
                                // the link.
                                val show: TvShow? =
                                    try {
                                        repository.getTvShowSingleItem(deepLink.id)
                                    } catch (e: Exception) {
                                        null
                                    }
                                val seasonId = deepLink.seasonId
                                val season: TvShowSeason? =
                                    if (seasonId != null) {
                                        try {
                                            repository.getTvShowSeasonSingle(deepLink.id, seasonId)
                                        } catch (e: Exception) {
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                val episodeId = deepLink.episodeId
                                val episode: TvShowEpisode? =
                                    if (episodeId != null) {
                                        try {
                                            repository.getTvShowEpisodeSingle(deepLink.id, episodeId, seasonId)
                                        } catch (e: Exception) {
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                // A missing item counts as free. For example, when the episode is
                                // not found, isAvailableEpisode is true, but the choice below
                                // falls to the season or the show.
                                val isAvailableEpisode =
                                    isContentAvailable(episode?.free ?: true, episode?.purchaseInfo)
                                val isAvailableSeason =
                                    isContentAvailable(season?.free ?: true, season?.purchaseInfo)
                                val isAvailableShow =
                                    isContentAvailable(show?.free ?: true, show?.purchaseInfo)
                                // The most specific item fetched decides. For example, a paid
                                // unbought episode in a free show gives false, even though
                                // isAvailableShow is true.
                                val isAvailable =
                                    episode?.let {
                                        isAvailableEpisode
                                    } ?: season?.let {
                                        isAvailableSeason
                                    } ?: isAvailableShow

                                if (show == null) {
                                    event.postAction.invoke(false)
                                } else {
                                    // The type carries the show id with an empty title and
                                    // localized title key.
                                    val dataType = CustomSourceType.CustomDataType(
                                        CustomData(
                                            id = show.id,
                                            title = "",
                                            contentType = CustomContentType.Mixed,
                                            style = getDefaultVodStyle(),
                                            localizedTitleKey = "",
                                        ), "TvShows",
                                    )
                                    clearValuesBeforeSetup()
                                    // Play, or any episode in the link, opens the player when the
                                    // content is available and the preview when it is not. Other
                                    // links always open the preview.
                                    val state =
                                        if (deepLink.action == DeepAction.Play || episode != null) {
                                            val navState =
                                                if (isAvailable) {
                                                    TvShowModel.GlobalTvShowModelState.Player(
                                                        type = dataType,
                                                    )
                                                } else {
                                                    TvShowModel.GlobalTvShowModelState.Preview(
                                                        type = dataType,
                                                    )
                                                }
                                            navState
                                        } else {
                                            TvShowModel.GlobalTvShowModelState.Preview(
                                                type = dataType,
                                            )
                                        }
                                    doUpdateModel(
                                        selectedEpisode = episode,
                                        selectedSeason = season,
                                        selectedShow = show,
                                        newState = state,
                                        newStackItem = event.from,
                                        isNeedDataFromMemory = false,
                                    )
                                    // The paging under this key, built from the all-movie category
                                    // id and the new type, is removed so that the next request
                                    // fetches it anew.
                                    val pagingKey =
                                        formDefaultPagingKey(
                                            SpecialCategoryHelper.getAllMovieCategory().id
                                                .toString(),
                                            PagingRequestType.TvShow.toString(),
                                            "",
                                            dataType,
                                        )

                                    pagingEngine.removeByKey(pagingKey)

                                    // The season paging is removed so that it is rebuilt with the
                                    // linked season as its purpose. The key uses the type
                                    // doUpdateModel just set.
                                    season?.let {
                                        val seasonKey =
                                            formSeasonPagingKey(show.id, model.getTvShowGlobalState().type.getSearchForType())
                                        pagingEngine.removeByKey(seasonKey)
                                    }
                                    // The episodes paging for the linked show and season is
                                    // removed for the same reason, so the linked episode can
                                    // become its purpose.
                                    episode?.let {
                                        val seasonKey =
                                            formEpisodesPagingKey(
                                                show.id,
                                                season?.id,
                                                model.getTvShowGlobalState().type.getSearchForType(),
                                            )
                                        pagingEngine.removeByKey(seasonKey)
                                    }
                                    event.postAction.invoke(true)
                                }
                            }

                            is DeepLink.Module -> {
                                // A module link only resets to the default Main state and reports
                                // success.
                                clearValuesBeforeSetup()
                                event.postAction.invoke(true)
                            }

                            is DeepLink.Shelf -> {
                                val shelfType = deepLink.type
                                // The shelf type must be valid in the repository. When it is not,
                                // postAction gets false and the model is left as it was.
                                val shelfTypeModel = (repository as VodRepositoryImpl).getTypeIfValid(shelfType)
                                if (shelfTypeModel != null) {
                                    clearValuesBeforeSetup()
                                    val state =
                                        TvShowModel.GlobalTvShowModelState.List(
                                            type = shelfTypeModel,
                                        )
                                    doUpdateModel(
                                        selectedEpisode = null,
                                        selectedSeason = null,
                                        selectedShow = null,
                                        newState = state,
                                        newStackItem = event.from,
                                        isNeedDataFromMemory = false,
                                    )
                                    event.postAction.invoke(true)
                                } else {
                                    event.postAction.invoke(false)
                                }
                            }

                            else -> {}
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    internal suspend fun onExternalAction(
        state: NavigationItems,
        globalVodState: TvShowModel.GlobalTvShowModelState,
    ) {
        // My list gets a select action with the current type and show, plus a true flag. The
        // current state's navItem is the stack.
        if (state.identifier == NavigationItems.MY_LIST_MAIN.identifier) {
            navigate(
                action = CommonAction.SelectAction(globalVodState.type, model.selectedTvShowItem, true),
                currentStack = globalVodState.navItem,
                appNavigationItem = state,
            )
        } else {
            if (state.identifier == NavigationItems.HOME.identifier || state is NavigationItems.CustomFeature) {
                // Home and custom features select the parent type. The entity is the bundle or
                // banner behind that type when there is one, else the selected show.
                val parent = globalVodState.type.getParentType()
                val baseNameEntity =
                    when (parent) {
                        is CustomSourceType.CustomBundleType -> parent.bundleItem
                        is CustomSourceType.CustomBannerType -> parent.bannerItem
                        else -> model.selectedTvShowItem
                    }

                navigate(
                    action = CommonAction.SelectAction(parent, baseNameEntity),
                    currentStack = globalVodState.navItem,
                    appNavigationItem = state,
                )
            } else {
                // Other destinations navigate without any action.
                navigate(
                    action = null,
                    currentStack = globalVodState.navItem,
                    appNavigationItem = state,
                )
            }
        }
    }

    suspend fun onInternalAction(state: TvShowModel.GlobalTvShowModelState) {
        // The current selection is passed back unchanged, so only the state and the stack move.
        val episode = model.selectedEpisodeItem
        val season = model.selectedSeasonItem
        val tvShow = model.selectedTvShowItem
        // With a null stack item, the last stack entry is popped unless the state's navItem is
        // also null, in which case data is requested instead.
        doUpdateModel(
            selectedEpisode = episode,
            selectedSeason = season,
            selectedShow = tvShow,
            newState = state,
            newStackItem = null,
            isNeedDataFromMemory = false,
        )
        // Runs after the model update, so the start event and the request use the new state.
        formStartEvent()
    }

    internal suspend fun refreshEvent(event: BaseEvent) {
        // Emission is switched to the main dispatcher, so collectors receive events there
        // whichever dispatcher the caller uses.
        withContext(dispatcherProvider.main) {
            _eventFlow.emit(event)
        }
    }

    private fun requestData(
        contentKey: SourceDataType,
        isRefresh: Boolean,
    ) {
        val paging = pagingEngine ?: return
        // Shows are listed by updated time, newest first.
        val tvShowSortModel = TvShowSort(BaseSortByValues.UPDATEDTIME.value, BaseSortOrderValues.DESC.value)
        val htmlContentType = PagingRequestType.TvShow
        // The key joins type id, request type, search string and type, so each search string gets
        // its own cached paging.
        val pagingKey =
            formDefaultPagingKey(
                contentKey.typeId.toString(),
                htmlContentType.toString(),
                contentKey.getSearchForType().searchString ?: "",
                contentKey,
            )
        val foundedPaging = paging.pagingObjectsStorage[pagingKey]

        // A cached paging is reused unless a refresh is asked for.
        if (foundedPaging != null && !isRefresh) {
            paging.sendObject(foundedPaging, scope)
        } else {
            // Before a new paging is built, pagingEngine removes pagings it no longer accepts for
            // this type.
            paging.removeNotValidPaging(contentKey)

            val pagingTvShowRequestOptions =
                PagingTvShowRequestOptions(
                    contentKey.getSearchForType(),
                    tvShowSortModel,
                    contentKey.typeId,
                    paging.threads,
                    htmlContentType,
                    contentKey,
                    pagingKey,
                )

            val bundleItem = (contentKey as? CustomSourceType.CustomBundleType)?.bundleItem
            // A bundle type adds its bundle id under "bundleIdKey" to the request. Every other
            // type sends no extra parameters.
            val requestBundleParams =
                when {
                    bundleItem != null -> {
                        mapOf("bundleIdKey" to bundleItem.id.toString())
                    }

                    else -> {
                        emptyMap()
                    }
                }
            val tvShowRequestEngine =
                PagingTvShowRequestEngine(
                    pagingTvShowRequestOptions,
                    tvShowRequest,
                    requestBundleParams,
                )

            // Search and recommended types get a page size of 10000. Every other type uses the
            // engine's default options.
            val pagingOptions =
                when (contentKey) {
                    is CustomSourceType.CustomSearchType,
                    is CustomSourceType.CustomRecommendedType,
                    -> DefaultPagingOptions(10000)
                    else -> paging.pagingOptions
                }

            // When items are restored, the restore callback writes the show it is given into the
            // model as the selected show.
            val newPaging =
                PagingSourceImpl(
                    requestEngine = tvShowRequestEngine,
                    pagingOptions = pagingOptions,
                    dataClass = TvShow::class.java,
                    restoreSelectedItem = restoreSelectedTvShowItemLambda,
                    mainDispatcher = paging.dispatcherProvider?.main ?: Dispatchers.Main,
                )

            // Stored before sending, so the next call with the same key reuses it.
            paging.pagingObjectsStorage[pagingKey] = newPaging
            paging.sendObject(newPaging, scope)
        }
    }

    suspend fun selectEpisode(episode: TvShowEpisode) {
        // The previous episode is kept so that the event can carry both the old and the new
        // selection.
        val oldEpisode = model.selectedEpisodeItem
        model.selectedEpisodeItem = episode

        // A media object is built only while the player is open; elsewhere the event carries null.
        // Without a selected show the key uses id -1, and formTordanorMediaObject returns null.
        val updateObject =
            if (model.getTvShowGlobalState() is TvShowModel.GlobalTvShowModelState.Player) {
                formTordanorMediaObject(
                    selectedTvShowItem = model.selectedTvShowItem,
                    selectedEpisodeItem = episode,
                    seasonId = model.selectedSeasonItem?.id,
                    isTrailer = false,
                    storageKey =
                        formEpisodesPagingKey(
                            model.selectedTvShowItem?.id ?: -1,
                            model.selectedSeasonItem?.id,
                            model.getTvShowGlobalState().type.getSearchForType(),
                        ),
                    isNeedUpdater = true,
                    isPlayable = true,
                )
            } else {
                null
            }

        refreshEvent(
            TvShowEvent.RefreshSelectedEpisodeEvent(episode, oldEpisode, updateObject),
        )
    }

    companion object {
        fun getDefaultType(): CustomSourceType =
            when {
                AppConfigProvider.config.isFeaturedEnabled ->
                    CustomSourceType.CustomDataType(
                        systemTypeTvShowFeatured,
                        "TvShows",
                    )

                AppConfigProvider.config.isVersionMore2 ->
                    generateTvShowBundleCustomType(null, "TvShows")

                else -> {
                    // The all shows category type uses small vertical posters and is opened from
                    // "TvShows".
                    CustomSourceType.CustomCategoryType(
                        null,
                        SpecialCategoryHelper.getAllTvShowCategory(),
                        CustomContentType.TvShow,
                        Style(PosterSize.S, PosterOrientation.Vertical),
                        "TvShows",
                    )
                }
            }

        /**
         * Writes purchase into cached TvShow items with the given id, in place, without emitting
         * anything. A null purchase clears the stored value. A plain source changes only its first
         * matching item, and a rows source changes the first match in each row.
         */
        fun updateItemInPagingSources(
            pagingSource: PagingSource<*>,
            purchase: PurchaseInfo?,
            id: Int,
        ) {
            (pagingSource as? RowsPagingSource).let {
                if (it == null) {
                    (
                        pagingSource.dataList.find {
                            // Items that are not BaseIdEntity never match. A match that is not a
                            // TvShow is left unchanged.
                            if (it is BaseIdEntity) it.id == id else false
                        }
                    ).let {
                        if (it is TvShow) {
                            it.purchaseInfo = purchase
                        }
                    }
                } else {
                    it.dataList.forEach { item ->
                        (
                            item?.items?.find {
                                it.id == id
                            }
                        ).let {
                            if (it is TvShow) {
                                it.purchaseInfo = purchase
                            }
                        }
                    }
                }
            }
        }

        /**
         * Works like updateItemInPagingSources, but for every id in contentIds. For a rows source
         * each row is searched once per id, so the work grows with rows times ids.
         */
        fun updateItemInPagingSourcesForBundleContent(
            pagingSource: PagingSource<*>,
            purchase: PurchaseInfo?,
            contentIds: List<Int>,
        ) {
            (pagingSource as? RowsPagingSource).let {
                if (it == null) {
                    contentIds.forEach { contentId ->
                        (
                            pagingSource.dataList.find {
                                if (it is BaseIdEntity) it.id == contentId else false
                            }
                        ).let {
                            if (it is TvShow) {
                                it.purchaseInfo = purchase
                            }
                        }
                    }
                } else {
                    it.dataList.forEach { item ->
                        contentIds.forEach { contentId ->
                            (
                                item?.items?.find {
                                    it.id == contentId
                                }
                            ).let {
                                if (it is TvShow) {
                                    it.purchaseInfo = purchase
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun updatePaidEpisode(
        result: DataResult<out TvShowEpisode?>,
        mediaObjectHelper: MediaObjectHelper,
    ) {
        val updatedEpisodeId = result.data?.id
        // The first argument is false, and the id is the refreshed episode's id, which is null
        // when no episode came back.
        val paidEvent =
            TordanorMediaItemUpdateEvent.UpdatePaid(
                false,
                updatedEpisodeId,
            )

        // Every media object registered with the helper gets the event, and the helper decides
        // which one it concerns.
        mediaObjectHelper.submitEventForObject(paidEvent)

        // The current updater also gets the event directly when its id equals the episode id.
        if (mediaObjectUpdateHelper?.get()?.id == result.data?.id) {
            mediaObjectUpdateHelper?.get()?.putEvent(paidEvent)
        }
    }

    /**
     * Expects an SSE event, since the matched id is read from sseDataDto.itemId; any other event
     * would make the cast throw.
     */
    private suspend fun updateTvShowPurchase(
        result: DataResult<out TvShow?>,
        pagingEngine: PagingEngine<BaseIdEntity>?,
        model: TvShowModel,
        event: Event,
    ) {
        // Cached pagings are updated before the null check, so a missing purchaseInfo clears the
        // stored value in matching items.
        pagingEngine?.pagingObjectsStorage?.values?.forEach {
            updateItemInPagingSources(
                it,
                result.data?.purchaseInfo,
                id = (event as BrainEvent.SseEvent).sseDataDto.itemId,
            )
        }

        if (result.data?.purchaseInfo == null) return

        // The selected show is updated in place, so a media object or a screen holding the same
        // instance sees the change.
        if (model.selectedTvShowItem?.id == result.data?.id) {
            model.selectedTvShowItem?.purchaseInfo = result.data?.purchaseInfo
        }

        refreshEvent(
            CommonEvent.RefreshPaymentStateEvent(
                result.data as BaseNameEntity?,
                null,
                true,
                (result.data as TvShow?)?.purchaseInfo,
            ),
        )
    }

    private suspend fun updateBundlePurchase(
        result1: DataResult<BundleItem>,
        pagingEngine: PagingEngine<BaseIdEntity>?,
        model: TvShowModel,
        mediaObjectHelper: MediaObjectHelper,
        event: Event,
    ) {
        // Without purchaseInfo on the fetched bundle, nothing is changed or emitted.
        val paymentInfo = result1.data?.purchaseInfo ?: return

        // Rows pagings update the bundle through updateBundleItem. Other pagings change a bundle
        // item only when the paging's type is a bundle type.
        pagingEngine
            ?.pagingObjectsStorage
            ?.values
            ?.forEach { pagingSource: PagingSource<*> ->
                if (pagingSource.retrieveClass() == RowWrapper::class.java) {
                    (pagingSource as? RowsPagingSource)?.let {
                        it.updateBundleItem(paymentInfo, (event as BrainEvent.SseEvent).sseDataDto.itemId)
                    }
                } else {
                    if (pagingSource.dataType is CustomSourceType.CustomBundleType) {
                        val foundedBundle =
                            pagingSource.dataList.find {
                                it is BaseIdEntity && it.id == result1.data?.id
                            } as? BundleItem
                        foundedBundle?.purchaseInfo = paymentInfo
                    }
                }
            }

        // Each show of the bundle is fetched again, one request after another. Only the selected
        // show copies its new purchaseInfo.
        result1.data?.tvShowIds?.forEach { tvShowId ->
            val result = repository.updateSingleTvShowById(tvShowId)
            if (result.data?.id == model.selectedTvShowItem?.id) {
                model.selectedTvShowItem?.purchaseInfo = result.data?.purchaseInfo
            }
        }

        // Cached items of every show in the bundle get the bundle's purchaseInfo, which the check
        // at the top ensures is not null.
        pagingEngine?.pagingObjectsStorage?.values?.forEach {
            updateItemInPagingSourcesForBundleContent(
                it,
                result1.data?.purchaseInfo,
                result1.data?.tvShowIds ?: listOf(),
            )
        }

        // Each show id of the bundle gets a paid update through the media helper.
        result1.data?.tvShowIds?.forEach { id ->
            mediaObjectHelper.submitEventForObject(
                TordanorMediaItemUpdateEvent.UpdatePaid(
                    false,
                    id,
                ),
            )
        }

        // The current updater gets a paid update when its id appears in the bundle's vodIds.
        if (result1.data?.vodIds?.contains(mediaObjectUpdateHelper?.get()?.id) == true) {
            mediaObjectUpdateHelper?.get()?.putEvent(
                TordanorMediaItemUpdateEvent.UpdatePaid(
                    false,
                    mediaObjectUpdateHelper?.get()?.id,
                ),
            )
        }

        // When the current state shows this bundle, its bundle item takes the new payment info
        // too.
        val contentType = (model.getTvShowGlobalState().type as? CustomSourceType.CustomBundleType)
        val bundleFromModel = contentType?.bundleItem
        if (bundleFromModel?.id == result1.data?.id) {
            bundleFromModel?.purchaseInfo = paymentInfo
        }

        // One payment refresh for the bundle is emitted last, after every cached item has been
        // updated.
        refreshEvent(
            CommonEvent.RefreshPaymentStateEvent(
                result1.data as BaseNameEntity?,
                null,
                true,
                result1.data?.purchaseInfo,
            ),
        )
    }
}
