/*
 * Loads a TV channel list for an EPG screen, pages it through a paging engine, and publishes
 * events about it. formStartEvent and updateContent read the current source type from the model,
 * fetch its channels from the repository, and emit a start or category-refresh event. After a
 * short pause they wrap each channel in an EpgItem and hand the list to requestData. requestData
 * cuts the list into pre-fetched pages, builds a paging source under a key made from category,
 * request type and data type, stores it in the engine and sends it out on the domain scope.
 */
package com.tordanor.android.epg_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getCategoryFromTypeTv
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.SearchChannelResult
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngineWithCategory
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptionsWithCategory
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.epg_core.entity.EpgEvent
import com.tordanor.android.epg_core.entity.EpgModelValue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class EpgUseCase(
    internal val tvRepository: TVRepository,
    channelModel: ChannelModel,
    internal val masterBrain: MasterBrain,
) : BaseUseCase {

    /**
     * Wraps the injected channel model; its state.type decides which channels, category and search
     * string every request below uses.
     */
    internal val model = EpgModel(channelModel)
    private val defaultScope = DefaultDomainScope()

    /**
     * No replay and room for three extra values; when full the oldest value is dropped, so a slow
     * collector loses old values and emitters never suspend.
     */
    internal val _eventFlow = MutableSharedFlow<EpgModelValue>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val eventFlow: SharedFlow<EpgModelValue> = _eventFlow

    /**
     * One engine is shared by all requests of this use case, so its storage keeps paging sources
     * across calls.
     */
    internal val pagingEngine: PagingEngine<EpgItem> = PagingEngine(
        pagingOptions = DefaultPagingOptions(
            pageSize = ConfigValues.EPG_PAGE_SIZE,
        ),
        4
    )

    /**
     * Looks up a channel by number within the current type's category and search string, using an
     * empty string when the type has no search string.
     */
    internal suspend fun getChannelByNumberFromStorage(number: Int, isExactMatch: Boolean) {
        val channelWithCategory = tvRepository.getChannelItemByNumber(
            model.state.type.getSearchForType().searchString ?: "",
            model.state.type.getCategoryFromTypeTv(),
            number,
            isExactMatch,
            model.state.type,
        )

        // The repository returns a pair of category and channel; a missing channel still yields a
        // result carrying the number, so callers learn that the lookup failed.
        val channel = channelWithCategory.second
        if (channel != null) {
            refreshEvent(CommonEvent.InternalFeatureEvent(
                SearchChannelResult(CategoryChannelDto(channelWithCategory.first, channel), number))
            )
        } else refreshEvent(CommonEvent.InternalFeatureEvent(
            SearchChannelResult(null, number))
        )
    }

    /**
     * Emits the start event with the EPG source types and paging key before any paging data, then
     * fills the list.
     */
    internal suspend fun formStartEvent() {
        val currentList = model.state
        // Each of the four flags is false and the screen type is Epg; a null answer becomes an
        // empty type list.
        val sources = tvRepository.getTypesForTvMainScreen(
            false,
            false,
            false,
            false,
            TvType.Epg,
        ) ?: emptyList()
        val dataType = model.state.type
        val response = tvRepository.getTvChannels(dataType)
        val startEvent = EpgEvent.StartEvent(
            types = sources,
            pagingKey = formDefaultPagingKey(
                model.state.type.getCategoryFromTypeTv().id.toString(),
                PagingRequestType.Default.toString(),
                model.state.type.getSearchForType().searchString ?: "",
                currentList.type
            )
        ).also { event ->
            refreshEvent(event)
        }
        // Waits 150 ms after the event so it is sent before the paging source is built.
        delay(150)
        // With a null response nothing is paged; with a response whose data is null, requestData
        // still runs with a null list.
        if (response != null) {
            val list = response.data?.mapTo(ArrayList()) { item ->
                EpgItem(
                    item.id,
                    item.name,
                    item,
                    null
                )
            }
            requestData(dataType, list)
        }
    }

    /**
     * Same flow as formStartEvent, but it emits a category refresh carrying the current category
     * instead of the source types.
     */
    internal suspend fun updateContent() {
        val currentList = model.state
        val dataType = model.state.type
        val response = tvRepository.getTvChannels(dataType)
        val categories = EpgEvent.RefreshCategory(
            pagingKey = formDefaultPagingKey(
                model.state.type.getCategoryFromTypeTv().id.toString(),
                PagingRequestType.Default.toString(),
                model.state.type.getSearchForType().searchString ?: "",
                currentList.type
            ),
            newCategory = model.state.type.getCategoryFromTypeTv()
        ).also { event ->
            refreshEvent(event)
        }
        delay(150)
        if (response != null) {
            val list = response.data?.mapTo(ArrayList()) { item ->
                EpgItem(
                    item.id,
                    item.name,
                    item,
                    null
                )
            }
            requestData(dataType, list)
        }
    }

    /**
     * Returns at once; each action is handled in its own coroutine on the domain scope, so actions
     * may finish in any order.
     */
    override fun onAction(action: Action) {
        defaultScope.launch {
            handleAction(action)
        }
    }

    /**
     * Both navigation clearing and clear events empty the channel model; all other events are
     * ignored.
     */
    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.PreNavigationClearingEvent -> {
                model.channelModel.clear()
            }
            is BrainEvent.ClearEvent -> {
                model.channelModel.clear()
            }
        }
    }

    /**
     * Moves to the main thread; the cast makes overload resolution pick the Event-taking
     * refreshEvent instead of calling this one again.
     */
    private suspend fun refreshEvent(event: BaseEvent) {
        withContext(Dispatchers.Main) {
            // The Event overload (EpgUseCaseRefreshEvent) pairs the event with the model.
            refreshEvent(event as Event)
        }
    }

    fun requestData(dataType: SourceDataType, list: ArrayList<EpgItem>?) {
        SPlog.d(
            "TV_CORE_usecase",
            " request for dataType $dataType ${list?.size}}"
        )
        val categoryFromTypeTv = model.state.type.getCategoryFromTypeTv()
        val searchData = SearchData("")

        // The key always uses an empty search string and the Default request type, so a later call
        // with the same category and data type replaces the stored source.
        val currentSourceKey = formDefaultPagingKey(
            categoryFromTypeTv.id.toString(),
            PagingRequestType.Default.toString(),
            searchData.searchString ?: "",
            dataType
        )

        val nexPaging = pagingEngine.pagingObjectsStorage[currentSourceKey] as PagingSource<EpgItem>?

        var preFetchMap: Map<Int, List<EpgItem>>? =
            if (list != null) list.chunked(ConfigValues.EPG_PAGE_SIZE).mapIndexed { index, items ->
                index to items
            }.toMap() else null

        // Drops stale paging for this data type before the new source is registered.
        pagingEngine.removeNotValidPaging(dataType)

        val requestOptions = DefaultRequestOptionsWithCategory(
            pagingEngine.threads,
            categoryFromTypeTv,
            searchData,
            dataType,
            PagingRequestType.Default,
            currentSourceKey
        )

        // Pre-fetched pages and counts come from the list, or zero when it is null; other pages
        // are requested through channelsRequest.
        val preFetchStorage = DefaultPagingRequestEngineWithCategory(
            requestOptions,
            { page, count, category, q, type, items, total, pages -> channelsRequest(page, count, category, q, type, items, total, pages) },
            preFetchMap,
            preFetchMap?.size ?: 0,
            list?.size ?: 0
        )

        // Custom search loads up to 10000 items per page; a non-empty list keeps the engine's
        // options; otherwise fresh options keep only the page size.
        val pagingOptions = when {
            (dataType is CustomSourceType.CustomSearchType) -> DefaultPagingOptions(
                pageSize = 10000,
            )
            (list != null && list.isNotEmpty()) -> pagingEngine.pagingOptions
            else -> DefaultPagingOptions(
                pageSize = pagingEngine.pagingOptions.pageSize,
            )
        }
        val newPaging = PagingSourceImpl(
            preFetchStorage,
            pagingOptions,
            EpgItem::class.java,
            null,
            { },
            list
        )
        // Overwrites any source under this key, then sends the new one to subscribers on the
        // domain scope.
        pagingEngine.pagingObjectsStorage[currentSourceKey] = newPaging
        pagingEngine.sendObject(newPaging, defaultScope)
    }
}
