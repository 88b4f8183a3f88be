/*
 * Keeps an in-memory model of the TV channels and answers live, EPG and catchup queries from it,
 * calling the live, EPG, catchup, carousel and bundle repositories when data must be fetched. The
 * central state is channelsItemsCache, a sequence of ChannelItem sorted by id that pairs each
 * channel with its catchup. tvCategoriesWithChannelsItemsCache maps category ids to lists drawn
 * from those same instances, so a change made to a cached item shows up in every category that
 * holds it. Until saveChannelsCacheForAllCategory fills the sequence, lookups by id find nothing
 * and wrappers are built fresh without catchup data. refreshCatchups and refreshEpgForChannels
 * attach catchup and programme data to the cached items on daily and hourly timers, and server
 * pages for bundles, categories and library items are merged back so each item's catchup channel
 * carries the same purchase data as its channel.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.domain.request_model.ChannelsBundleRequestModel
import com.tordanor.android.base_core.domain.systemTypeTvFeatured
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupItem
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.utils.FastMap
import com.tordanor.android.base_core.utils.PlatformUtilsProvider
import com.tordanor.android.epg_core.EpgRepository
import com.tordanor.android.repository.catchup.CatchupRepositoryImpl
import com.tordanor.android.repository.catchup.data_source.CatchupDbSource
import com.tordanor.android.repository.epg.repository.EpgRepositoryImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.tv.repository.LiveRepository
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import kotlinx.coroutines.sync.Mutex
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.getAllTvCategoryType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.getCategoryFromTypeTv
import com.tordanor.android.base_core.domain.systemTypeRecommendedChannels
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.media.BannersType
import com.tordanor.android.base_core.domain.media.getBannerTypeByName
import com.tordanor.android.base_core.domain.recomendation.RecommendedUtils
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.systemTypeTvBundles
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupDashboardItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.getSmartCatchupList
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpUrl
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.live.TVUrl
import com.tordanor.android.base_core.domain.validateSeeAllItem
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.sequences.Sequence
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * liveRepository and epgRepositoryImpl are declared as interfaces, but many methods cast them to
 * LiveRepositoryImpl and EpgRepositoryImpl to reach their net, db and cache members. Any other
 * implementation makes those calls throw ClassCastException.
 */
class TVRepositoryImpl(
    internal val liveRepository: LiveRepository,
    private val epgRepositoryImpl: EpgRepository,
    internal val catchupRepository: CatchupRepositoryImpl,
    internal val sharedPreferences: SharedPreferencesGet,
    internal val carouselsRepositoryImpl: CarouselsRepository,
    private val bundleRepository: BundleRepository,
) : TVRepository {
    /**
     * bundle id -> ids of the channels of the last loaded bundle content
     */
    private var lastBundleContentIds: Pair<Int, List<Int>>? = null
    /**
     * Epoch milliseconds of the last setUpCatchupsData call. The value 0, set at start and by
     * clearCache, makes the next refreshCatchups call fetch from the server whatever the time.
     */
    internal var lastUpdateCatchupsTime: Long = 0
    /**
     * Holds a single entry: the hash code of the last recommendedQueryData (0 when it is null) and
     * the list fetched for it. Each successful fetch with non-null content replaces the entry.
     */
    private var recommendationCache: Pair<Int, List<ChannelItem>>? = null

    /**
     * Results of the last search made through getTvChannels. getTvChannels clears this list at its
     * start for every source type, so any non-search call also empties what getItemsList and
     * getLatestChannelItem return for search.
     */
    private val currentSearchList: ArrayList<ChannelItem> = arrayListOf()
    /**
     * The map in saveChannelsCacheForAllCategory runs eagerly on a list, so every traversal yields
     * the same ChannelItem instances. The sortedBy on the sequence is lazy, though, so the sort is
     * repeated on each terminal operation.
     */
    private var channelsItemsCache: Sequence<ChannelItem> = emptySequence()
    /**
     * Ordered list of the server categories, replaced as a whole by saveCategoriesCache.
     * getTvCategoryList, getTvCategoryListForCatchups and getTypesForTvMainScreen build their
     * category rows from it in this order.
     */
    internal val categoriesCache: ArrayList<TvCategory> = arrayListOf()

    /**
     * tvCategoriesWithChannelsItems -> [categoryid, List<ChannelItem>]
     */
    private val tvCategoriesWithChannelsItemsCache: FastMap<Int, List<ChannelItem>> = PlatformUtilsProvider.createFastMap()
    /**
     * typesTv, typesCatchups and typesEpg cache getTypesForTvMainScreen results per TvType. An
     * empty list means the value has not been computed, so a computed result that is empty is
     * rebuilt on every call.
     */
    private var typesTv: List<SourceDataType> = emptyList()
    private var typesCatchups: List<SourceDataType> = emptyList()
    private var typesEpg: List<SourceDataType> = emptyList()

    /**
     * Held only around the two writes to tvCategoriesWithChannelsItemsCache, in
     * updateChannelsByCategoriesCache and getCustomChannelsData. Reads and the clears in
     * saveCategoriesCache and clearCache do not take it.
     */
    val channelsWithCategoriesMutex: Mutex = Mutex()

    /**
     * Replaces the category list and sets the channel list of each given category to an empty
     * list, so lists loaded earlier for those ids are gone until saveChannelsCacheForCategory or
     * updateChannelsByCategoriesCache refills them. Map entries of categories missing from the new
     * list stay as they were.
     */
    internal fun saveCategoriesCache(categories: List<TvCategory>) {
        categoriesCache.clear()
        categoriesCache.addAll(categories)
        categories.forEach { category ->
            tvCategoriesWithChannelsItemsCache[category.id] = emptyList()
            getChannelsItemsForCategoryFromCache(category)
        }
    }

    /**
     * Rebuilds channelsItemsCache from the full channel list and stores it under the given
     * category and under the featured category. Each channel is matched to the first catchup whose
     * catchupChannel id equals the channel id, so a duplicate catchup for a channel is ignored,
     * and a channel with no match gets no catchupItem.
     */
    internal suspend fun saveChannelsCacheForAllCategory(
        category: TvCategory,
        channels: List<BaseChannel>,
        catchups: List<Catchup>,
        content: Content<*>?,
    ) {
        // Pairs every channel with its catchup, if there is one
        val channelItems = channels.map { channel ->
            val catchup = catchups.firstOrNull { it.catchupChannel.id == channel.id }
            // Each matched catchup gets a new CatchupItem of its own, so programme data loaded
            // onto an earlier cache is not carried over.
            ChannelItem(channel = channel, catchupItem = catchup?.let { CatchupItem(it) })
        }
        // Channels arriving with ids 7, 3, 5 are stored as 3, 5, 7. Every lookup by id and every
        // list drawn from the cache relies on this id order.
        channelsItemsCache = channelItems.asSequence().sortedBy { it.id }
        // The given category gets the whole sorted list and is marked LOADED by
        // updateChannelsByCategoriesCache.
        updateChannelsByCategoriesCache(category, channelsItemsCache.toList())

        val featuredChannels = content?.let {
            // Null content, or content without channels, leaves the featured category with an
            // empty list.
            getChannelsFromCacheWithSaveSort(it.content.orEmpty().filterIsInstance<BaseChannel>())
        }?.toList() ?: emptyList()
        // The featured list keeps the order of the content, not id order, and uses the cached
        // instances wherever ids match.
        updateChannelsByCategoriesCache(SpecialCategoryHelper.getTvFeaturedCategory(), featuredChannels)
    }

    /**
     * Delegates directly to the bundle repository.
     */
    override fun getAllPurchasedBundlesNames(): String {
        return bundleRepository.getAllPurchasedBundlesNames()
    }

    /**
     * Refreshes catchups first when the daily timer allows, then collects every catchup attached
     * to the cached channels, in channel id order. The status is the refresh status, so a failed
     * refresh reports its error while still returning the catchups already cached.
     */
    override suspend fun getAvailableCatchups(): DataResult<List<Catchup>> {
        val updateCatchupResult = refreshCatchups()

        val result = channelsItemsCache.mapNotNull { it.catchupItem?.catchup }.toList()

        return DataResult(updateCatchupResult?.requestStatus ?: RequestStatus.SUCCESS, result)
    }

    /**
     * Same as getAvailableCatchups but limited to one category's cached list. An id with no map
     * entry gives null data with the refresh status; a category whose channels have no catchups
     * gives an empty list.
     */
    override suspend fun getAvailableCatchupsByCategoryId(categoryId: Int): DataResult<List<Catchup>> {
        val updateCatchupResult = refreshCatchups()

        val listToReturn = tvCategoriesWithChannelsItemsCache[categoryId]?.let { list ->
            val returnList: List<Catchup> = list.mapNotNull { it.catchupItem?.catchup }

            returnList
        }

        return DataResult(
            updateCatchupResult?.requestStatus ?: RequestStatus.SUCCESS,
            listToReturn,
        )
    }

    /**
     * Fetches one page of a bundle's channels from the server and returns it as ChannelItems with
     * EPG data attached. lastBundleContentIds is cleared before the request, so after a failure no
     * bundle is remembered. After a success it records this bundle's channel ids for
     * updateSingleBundle.
     */
    suspend fun getBundleContentForChannels(page: Int, size: Int, bundleId: Int): DataResult<Content<ChannelItem>> {
        lastBundleContentIds = null
        // Casting to LiveRepositoryImpl is how the network API is reached here.
        val result = (liveRepository as LiveRepositoryImpl).netSource.api.getBundleContentForChannels(page, size, bundleId)
        if (result.requestStatus != RequestStatus.SUCCESS) {
            return DataResult(result.requestStatus, null)
        }
        val content = result.data
        // Remembers only the ids from this page, so updateSingleBundle touches only the channels
        // of the last page loaded.
        lastBundleContentIds = Pair(bundleId, result.data?.content?.map { it.id } ?: emptyList())

        // False is passed on as shortRange, so the EPG is refreshed over the full day range.
        // Cached channels come back as the shared cache instances, so assigning item.channel below
        // changes the channel seen by every category that holds the item.
        val channelItems = getChannelsItemsByChannel(result.data?.content ?: emptyList(), false)
        // Refreshes the items with the bundle's channels and their purchase data
        channelItems.forEach { item ->
            val channel = result.data?.content?.firstOrNull { item.channel.id == it.id }
            // The server channel carries this bundle's purchase data, which replaces the cached
            // channel object.
            if (channel != null) {
                item.channel = channel
                val catchupChannel = item.catchupItem?.catchup?.catchupChannel
                if (catchupChannel != null) {
                    // The catchup channel is copied with free, priceSettings and purchaseInfo
                    // taken from the new channel and then assigned back, so catchup screens see
                    // the same purchase state as live ones.
                    val updatedCatchupChannel = catchupChannel.copy(
                        free = item.channel.free,
                        priceSettings = item.channel.priceSettings,
                        purchaseInfo = item.channel.purchaseInfo,
                    )
                    item.catchupItem?.catchup?.catchupChannel = updatedCatchupChannel
                }
            }
        }

        // The paging fields pass through from the server page unchanged; only the content is
        // replaced by the wrapped items.
        return DataResult.success(
            Content(
                number = content?.number,
                size = content?.size,
                last = content?.last,
                totalPages = content?.totalPages,
                first = content?.first,
                content = channelItems,
                totalElements = content?.totalElements,
                numberOfElements = content?.numberOfElements,
                sort = content?.sort,
            )
        )
    }

    /**
     * Requests bundles of the type built by generateTvBundleCustomType.
     */
    override suspend fun getBundles(model: ChannelsBundleRequestModel) =
        bundleRepository.getBundles(model, generateTvBundleCustomType())

    /**
     * Linear search of the cache by id. It returns null both when the channel is not cached and
     * when it has no catchup.
     */
    override fun getCatchupByChannelId(channelId: Int): CatchupItem? = channelsItemsCache.firstOrNull { it.id == channelId }?.catchupItem

    /**
     * Resets every in-memory cache and the EPG cache of EpgRepositoryImpl. The featured category
     * is set back to ReadyForLoading so getChannelForCategory reloads it from the carousel, and
     * lastUpdateCatchupsTime is set to 0 so the next refreshCatchups fetches again.
     */
    override fun clearCache() {
        typesTv = emptyList()
        typesEpg = emptyList()
        typesCatchups = emptyList()

        lastBundleContentIds = null
        SpecialCategoryHelper.getTvFeaturedCategory().state = LoadingState.ReadyForLoading

        currentSearchList.clear()
        channelsItemsCache = emptySequence()
        categoriesCache.clear()
        tvCategoriesWithChannelsItemsCache.clear()
        (epgRepositoryImpl as EpgRepositoryImpl).epgCash.clear()

        lastUpdateCatchupsTime = 0
    }

    /**
     * Clears the memory caches first, then the persistent live and catchup stores. The two QA
     * maintenance actions bracket the whole operation.
     */
    override fun clearAll() {
        QAUtils.onMaintenanceAction("clear all -> start")

        clearCache()

        (liveRepository as LiveRepositoryImpl).dbSource.clearAll()
        catchupRepository.internalDataSource.clearAll()

        QAUtils.onMaintenanceAction("clear all -> finish")
    }

    /**
     * Returns the shared All category from SpecialCategoryHelper.
     */
    override fun getAllCategory(): TvCategory {
        return SpecialCategoryHelper.getAllCategory()
    }

    /**
     * Loads the featured carousel and keeps only its BaseChannel entries, in carousel order,
     * reusing cached items where ids match. A failed or null result gives an empty list. EPG is
     * not refreshed here and the category cache is not touched.
     */
    override suspend fun getCarouselFeaturedChannelsItems(): List<ChannelItem> {
        val featuredResult = carouselsRepositoryImpl.getCustomDataFeatured(systemTypeTvFeatured)
        val result = if (featuredResult?.requestStatus == RequestStatus.SUCCESS)
            featuredResult?.data?.content.orEmpty().filterIsInstance<BaseChannel>()
        else null
        return result?.let { getChannelsFromCacheWithSaveSort(it) } ?: emptyList<ChannelItem>()
    }


    /**
     * Counts whatever getItemsList returns for the type, so a category that has not been loaded
     * counts as 0.
     */
    override fun getCategorySize(sourceType: SourceDataType): Int {
        val size = getItemsList(sourceType).size
        return size
    }

    /**
     * Resolves a category's channels according to its LoadingState. ReadyForLoading loads and
     * caches them, LOADED reads the cache, and LOADING, EMPTY or a null state return an empty list
     * without loading.
     */
    internal suspend fun getChannelForCategory(category: TvCategory): List<ChannelItem> {
        val stateCategory = category.state
        return when (stateCategory) {
            is LoadingState.ReadyForLoading -> {
                if (SpecialCategoryHelper.getTvFeaturedCategory().id == category.id) {
                    // The featured category is filled from the carousel, not from the db.
                    return updateCarouselsFeaturedCategoryChannelsCache()
                }
                // The db result's data is forced non-null with !!, so null data throws a
                // NullPointerException, and its cast to List<BaseChannel> is unchecked.
                val channelsData = (liveRepository as LiveRepositoryImpl).getTvChannelsFromDb(category.id).data!! as List<BaseChannel>
                // Only channels already present in channelsItemsCache survive, in id order. If
                // saveChannelsCacheForCategory hits an exception, it logs it and the category
                // stays ReadyForLoading, so the next call tries again.
                saveChannelsCacheForCategory(category, channelsData)
                // orEmpty covers the case where the category was never stored in the map.
                return getChannelsItemsForCategoryFromCache(category).orEmpty()
            }
            is LoadingState.LOADED -> getChannelsItemsForCategoryFromCache(category).orEmpty()
            is LoadingState.LOADING, is LoadingState.EMPTY, null -> emptyList<ChannelItem>()
        }
    }

    /**
     * Fetches one server page of a category's channels and merges it into the cached items the
     * same way getBundleContentForChannels does. The returned size is the number of wrapped items,
     * not the server's page size.
     */
    internal suspend fun getCategoryChannelsData(
        categoryId: Int,
        requestModel: BaseRequestModel
    ): DataResult<Content<ChannelItem>> {
        val serverCategoryResult =
            (liveRepository as LiveRepositoryImpl).netSource.api.getCategoryChannelsData(categoryId, requestModel)
        if (serverCategoryResult.requestStatus == RequestStatus.SUCCESS) {
            val tvBaseChannels = serverCategoryResult.data?.content ?: listOf()
            val channels = getChannelsItemsByChannel(tvBaseChannels, false)
            channels.forEach { channelItem ->
                val channelFromServer =
                    serverCategoryResult.data?.content?.firstOrNull { serverChanel -> channelItem.channel.id == serverChanel.id }
                        ?: return@forEach
                channelItem.channel = channelFromServer
                // copy builds a new catchup channel carrying the channel's purchase fields; let
                // assigns it back only when the catchup chain is non-null.
                channelItem.catchupItem?.catchup?.catchupChannel?.copy(
                    free = channelItem.channel.free,
                    priceSettings = channelItem.channel.priceSettings,
                    purchaseInfo = channelItem.channel.purchaseInfo,
                )?.let { updatedCatchupChannel ->
                    channelItem.catchupItem?.catchup?.catchupChannel = updatedCatchupChannel
                }
            }
            // Content is built with positional arguments here, so their order must match the order
            // of Content's constructor parameters.
            return DataResult.success(
                Content(
                    serverCategoryResult.data?.number,
                    channels.size,
                    serverCategoryResult.data?.last,
                    serverCategoryResult.data?.totalPages,
                    serverCategoryResult.data?.first,
                    channels,
                    serverCategoryResult.data?.totalElements,
                    serverCategoryResult.data?.numberOfElements,
                    serverCategoryResult.data?.sort
                )
            )
        }
        // On failure the server status passes through with null data.
        return DataResult(serverCategoryResult.requestStatus, null)

    }

    /**
     * Linear search of the cache by id; it returns null while the cache is empty.
     */
    override fun getChannelItemById(id: Int): ChannelItem? {
        return channelsItemsCache.firstOrNull { channelItem -> channelItem.id == id }
    }

    /**
     * Matches channel.channelNumber against positionInCategory. First it searches the list for
     * sourceType. If nothing matches and exactLength is false, it walks the cached categories with
     * id 0, loading their channels when their cached list is empty. For example, if the sourceType
     * list has no channel numbered 12, exactLength true gives (sourceType, null) straight away.
     */
    override suspend fun getChannelItemByNumber(
        number: String?,
        category: TvCategory?,
        positionInCategory: Int,
        exactLength: Boolean,
        sourceType: SourceDataType
    ): Pair<SourceDataType, ChannelItem?> {
        val channelNumber = positionInCategory

        val compareToNumber: (ChannelItem) -> Boolean = { it.channel.channelNumber == channelNumber }
        val candidateList = getItemsList(sourceType)
        // A hit in the given list returns together with the unchanged sourceType.
        candidateList.firstOrNull(compareToNumber)?.let { return Pair(sourceType, it) }

        // Exact-length searches look only in the given type's list and never trigger channel loading.
        if (exactLength) return Pair(sourceType, null)

        // Categories without cached channels get their channels loaded before searching them
        val categories = (categoriesCache.filter { it.id == 0 })
        // Only categories whose id is 0 are searched in this pass.
        categories.forEach { cat ->
            val chList = getChannelsItemsForCategoryFromCache(cat).orEmpty().ifEmpty {
                // getTvChannels is called for its side effect of filling the category cache; its
                // result is discarded and the cache is read again. This call also clears
                // currentSearchList.
                getTvChannels(sourceType)
                getChannelsItemsForCategoryFromCache(cat).orEmpty()
            }

            // When getTypesForTvMainScreen has not built typesTv for Live, or has no entry for the
            // category, the All TV category type is returned instead.
            val sourceDataType = typesTv.firstOrNull { it.typeId == cat.id } ?: getAllTvCategoryType()
            chList.firstOrNull(compareToNumber)?.let { return Pair(sourceDataType, it) }
        }

        // No match anywhere gives the original sourceType with a null item.
        return Pair(sourceType, null)
    }

    /**
     * Returns null for any position outside the list. With five items, position 4 gives the last
     * item, while 5 and -1 give null.
     */
    override fun getChannelItemByPosition(position: Int, sourceType: SourceDataType): ChannelItem? {
        val candidatesList = getItemsList(sourceType)
        if (candidatesList.isNotEmpty() && (position <= candidatesList.lastIndex) && (position >= 0)) return candidatesList[position] else return null
    }


    /**
     * Serves one page for a row type. Custom data, banners, bundles and library types each map to
     * their own paged source. Any other type gets an empty last page with null size and
     * totalElements.
     */
    override suspend fun getChannelsByTypeWithModel(
        sourceType: SourceDataType,
        model: BaseRequestModel,
    ): DataResult<Content<ChannelItem>> {
        return when (val type = sourceType) {
            is CustomSourceType.CustomDataType -> {
                // Featured rows ignore the model's paging and return the whole carousel as a
                // single page. A failed or null carousel result still gives SUCCESS with an empty
                // page.
                if (type.customData.isFeaturedCrutch) {
                    val resultData = carouselsRepositoryImpl.getCustomDataFeatured(type.customData)
                    val featuredItems: List<BaseChannel> = resultData?.data?.content.orEmpty().filterIsInstance<BaseChannel>()
                    val itemWrappers = getChannelsItemsByChannel(featuredItems, false)
                    DataResult.success(
                        Content(
                            totalElements = itemWrappers.size,
                            last = true,
                            first = true,
                            content = itemWrappers
                        )
                    )
                } else {
                    getCustomChannelsData(type.customData, model, false)
                }
            }
            is CustomSourceType.CustomBannerType -> {
                // A banner that points at a TvCategory is paged from the server like that
                // category. Any other banner content gives an empty last page.
                val bannerContent = type.bannerItem?.content
                if (bannerContent is TvCategory) {
                    getCategoryChannelsData(bannerContent.id, model)
                } else {
                    DataResult.success(
                        Content(
                            number = null,
                            size = null,
                            last = true,
                            totalElements = null
                        )
                    )
                }
            }
            is CustomSourceType.CustomBundleType -> {
                // Bundle id 0 is used when the type has no bundle item.
                getBundleContentForChannels(
                    model.page,
                    model.count,
                    type.bundleItem?.id ?: 0
                )
            }
            is SourceDataType.TvPurchasedType -> {
                // The positional flags map to type, showFree and epgEnable. Purchased rows show
                // free items, rented rows do not, and both use the full-day EPG range.
                getLibraryItemsForChannels(
                    model.page,
                    model.count,
                    true,
                    true,
                    false,
                )
            }
            is SourceDataType.TvRentedType -> {
                getLibraryItemsForChannels(
                    model.page,
                    model.count,
                    true,
                    false,
                    false,
                )
            }
            else -> {
                DataResult.success(
                    Content(
                        number = null,
                        size = null,
                        last = true,
                        totalElements = null
                    )
                )
            }
        }
    }

    /**
     * Builds wrappers in the order of the input, not in id order. Each channel is found by a
     * linear scan of the cache, and a channel that is not cached gets a new wrapper with no
     * catchup, which is not added to the cache. For input ids [9, 2] with only 2 cached, the
     * result is a new item for 9 followed by the cached item for 2. Duplicate ids in the input
     * give duplicate entries.
     */
    fun getChannelsFromCacheWithSaveSort(channels: List<BaseChannel>): ArrayList<ChannelItem> {
        return ArrayList<ChannelItem>().apply {
            channels.forEach { channel ->
                val cachedItem = channelsItemsCache.firstOrNull { it.id == channel.id }
                if (cachedItem != null) {
                    this.add(cachedItem)
                } else {
                    this.add(ChannelItem(channel = channel, catchupItem = null))
                }
            }
        }
    }

    /**
     * forceUpdate is passed on as shortRange. True therefore asks refreshEpgForChannels for the
     * short window of hours around now, while false asks for the full day range.
     */
    override suspend fun getChannelsItemsByChannel(
        channels: List<BaseChannel>,
        forceUpdate: Boolean,
    ): List<ChannelItem> {
        val cachedChannels = getChannelsFromCacheWithSaveSort(channels)
        refreshEpgForChannels(cachedChannels, forceUpdate)
        return cachedChannels
    }

    /**
     * Returns null when the category id has never been stored, and an empty list after
     * saveCategoriesCache has reset it. getLatestChannelItem falls back to the whole cache only in
     * the null case.
     */
    fun getChannelsItemsForCategoryFromCache(category: TvCategory): List<ChannelItem>? {
        return tvCategoriesWithChannelsItemsCache[category.id]
    }

    /**
     * Returns the index of the first item in the type's list whose channel id matches, or -1. For
     * a list with ids [4, 8, 15], channel 8 gives 1 and channel 16 gives -1.
     */
    override fun getItemPosition(channel: ChannelItem, sourceDataType: SourceDataType): Int {
        getItemsList(sourceDataType).let {
            var pos = 0
            it.forEach { item ->
                if (item.channel.id == channel.channel.id) {
                    return pos
                }
                pos++
            }
        }
        return -1
    }

    /**
     * Loads a custom row either from the recently watched source or from the server, wraps it with
     * EPG data and merges each server channel into its cached item. forceUpdate is passed to
     * getChannelsItemsByChannel as shortRange. On success the wrapped list is stored in the
     * category map under the custom data id.
     */
    override suspend fun getCustomChannelsData(customSource: CustomData, model: BaseRequestModel, forceUpdate: Boolean): DataResult<Content<ChannelItem>> {
        val data = customSource
        val onlyCurrent = forceUpdate
        val resultChannels: DataResult<Content<BaseChannel>>
        val featuredItems: List<BaseChannel>

        // The resource value "internalRecentlyTv" selects the recently watched source instead of
        // the generic custom data endpoint.
        resultChannels = if (data.resource == "internalRecentlyTv") {
            val liveRepositoryImpl = liveRepository as LiveRepositoryImpl
            // recently watched channels come from the server when custom rows are enabled, otherwise from the local db
            val items = if (AppConfigProvider.config.isRowCustomEnable) {
                liveRepositoryImpl.netSource.api.getRecentlyWatchedChannels(model.page, model.count)
            } else {
                // The db result is cast unchecked to List<BaseChannel>.
                liveRepositoryImpl.dbSource.getRecentlyWatched() as List<BaseChannel>
            }
            // The recently watched list is returned as one complete page with first and last true,
            // whatever page the model asks for.
            DataResult.success(
                Content(
                    size = items.size,
                    totalElements = items.size,
                    first = true,
                    last = true,
                    content = items
                )
            )
        } else {
            (liveRepository as LiveRepositoryImpl).netSource.api.getCustomChannelsData(
                data, model
            )
        }

        // Only a successful result is wrapped and cached; a failure returns its status with null
        // data and leaves the map unchanged.
        return if (resultChannels.requestStatus == RequestStatus.SUCCESS) {
            featuredItems = resultChannels.data?.content ?: arrayListOf()
            val itemWrappers = getChannelsItemsByChannel(featuredItems, onlyCurrent)

            // there is a crutch to attach catchup channel
            for (itemWrapper in itemWrappers) {
                val correctTypedChannel = resultChannels.data?.content?.firstOrNull {
                    it.id == itemWrapper.channel.id
                }
                if (correctTypedChannel != null) {
                    itemWrapper.channel = correctTypedChannel
                    val catchupChannel = itemWrapper.catchupItem?.catchup?.catchupChannel
                    if (catchupChannel != null) {
                        itemWrapper.catchupItem?.catchup?.catchupChannel = catchupChannel.copy(
                            free = itemWrapper.channel.free,
                            priceSettings = itemWrapper.channel.priceSettings,
                            purchaseInfo = itemWrapper.channel.purchaseInfo
                        )
                    }
                }
            }
            // end crutch

            channelsWithCategoriesMutex.withLock {
                // The custom data id is used as a key in the same map as category ids. Unlike
                // updateChannelsByCategoriesCache, no category state is changed here.
                tvCategoriesWithChannelsItemsCache[data.id] = itemWrappers
            }

            // size is the wrapped count, while the other paging fields come from the server
            // result.
            DataResult.success(
                Content(
                    number = resultChannels.data?.number,
                    size = itemWrappers.size,
                    totalPages = resultChannels.data?.totalPages,
                    last = resultChannels.data?.last,
                    first = resultChannels.data?.first,
                    content = itemWrappers,
                    totalElements = resultChannels.data?.totalElements,
                    numberOfElements = resultChannels.data?.numberOfElements,
                    sort = resultChannels.data?.sort
                )
            )
        } else {
            DataResult(resultChannels.requestStatus, null)
        }
    }

    /**
     * Resolves the channels against the cache, refreshes catchups when due, then on the IO
     * dispatcher refreshes full-range EPG and each channel's catchup programmes. It returns one
     * EpgItem per channel.
     */
    override suspend fun getEpgItemsByBaseChannels(channels: List<BaseChannel>): DataResult<List<EpgItem>> {
        val cachedChannels = getChannelsFromCacheWithSaveSort(channels)
        refreshCatchups()

        // The EPG and catchup refreshes and the copy run on Dispatchers.IO; the sorting and
        // mapping run back on the caller's context.
        val items = withContext(Dispatchers.IO) {
            refreshEpgForChannels(cachedChannels, false)
            cachedChannels.forEach { refreshProgrammsForCatchup(it) }
            // The copy into a CopyOnWriteArrayList is what leaves the IO block and gets sorted
            // below.
            CopyOnWriteArrayList(cachedChannels)
        }
        // Unlike getChannelsItemsByChannel, the result is ordered by ascending channel id, not by
        // input order. Each item carries the channel's programmes over the whole EPG range.
        val end = DateFormatUtilsProvider.utils.getEndOfCurrentDayTimePlusDaysInMillisWithOfset(ConfigValues.EPG_RANGE_AFTER_DAYS)
        val start = DateFormatUtilsProvider.utils.getStartOfCurrentDayTimeMinusDaysInMillisWithOfset(ConfigValues.EPG_RANGE_BEFORE_DAYS)
        // getSmartCatchupList takes the end time before the start time, as in
        // getSmartCatchupsForChannel.
        return DataResult.success(items.sortedWith(compareBy { it.channel.id }).map { EpgItem(it.id, it.name, it, it.getSmartCatchupList(end, start, false)) })
    }


    /**
     * Builds the home recently watched row. With custom rows enabled it fetches page 0 with
     * MAX_ITEMS_IN_HOME_PAGE_ROW items from the server; otherwise it reads the local history
     * without a limit. Cached items are reused, and the EPG is refreshed over the full day range.
     */
    override suspend fun getRecentlyWatchedItems(): ArrayList<ChannelItem> {
        val maxItems = ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW
        val liveRepository = this.liveRepository as LiveRepositoryImpl
        // Custom rows are served by the backend, otherwise the local history is used
        val shortlyResult = if (AppConfigProvider.config.isRowCustomEnable) {
            liveRepository.netSource.api.getRecentlyWatchedChannels(0, maxItems)
        } else {
            liveRepository.dbSource.getRecentlyWatched()
        }
        // The source result is cast unchecked to List<BaseChannel> before being wrapped.
        val result = getChannelsFromCacheWithSaveSort(shortlyResult as List<BaseChannel>)
        refreshEpgForChannels(result, false)
        return result
    }

    /**
     * Most watched channels come only from the local db, whatever the custom row setting, and get
     * full-range EPG data.
     */
    override suspend fun getMostWatchedChannels(): ArrayList<ChannelItem> {
        val shortlyResult = (liveRepository as LiveRepositoryImpl).dbSource.getMostWatched()
        val result = getChannelsFromCacheWithSaveSort(shortlyResult as List<BaseChannel>)
        refreshEpgForChannels(result, false)
        return result
    }

    /**
     * When catchup is unavailable it returns SUCCESS with null data and makes no request, so
     * callers must treat null data as "no URL".
     */
    override suspend fun getProgrammesCatchUpUrl(epgId: Int, programmeId: Int, offset: Int): DataResult<CatchUpUrl> {
        return if (sharedPreferences.isCatchUpAvailability()) {
            catchupRepository.netDataSource.api.getProgrammesCatchUpUrl(epgId, programmeId, offset)
        } else {
            DataResult(RequestStatus.SUCCESS, null)
        }
    }

    /**
     * Returns the locally stored recently watched catchup programmes. Before that, it refreshes
     * catchups when due and then programme maps for the entries whose channel is cached. Entries
     * whose channel is not cached are returned without a programme refresh. The status is always
     * SUCCESS, whatever the refreshes return.
     */
    override suspend fun getRecentlyWatchedCatchupProgramms(): DataResult<List<CatchupDashboardItem>> {
        if (sharedPreferences.isCatchUpAvailability) {
            val recentList = catchupRepository.internalDataSource.getRecentlyWatched()
            refreshCatchups()
            recentList.forEach {
                val channelForUpdate = this.channelsItemsCache.firstOrNull { channelItem ->
                    it.channel.id == channelItem.id
                }
                channelForUpdate?.let {
                    refreshProgrammsForCatchup(channelForUpdate)
                }
            }
            return DataResult(RequestStatus.SUCCESS, recentList)
        } else {
            return DataResult(RequestStatus.SUCCESS, null)
        }
    }

    /**
     * Fetches a page of purchased or rented channels from the server and merges it into the cached
     * items. epgEnable is passed on as shortRange, so true loads only the short EPG window.
     */
    override suspend fun getLibraryItemsForChannels(page: Int, count: Int, type: Boolean, showFree: Boolean, epgEnable: Boolean): DataResult<Content<ChannelItem>> {
        val netResult = (liveRepository as LiveRepositoryImpl).netSource.api.getLibraryItemsForChannels(page, count, type, showFree)
        if (netResult.requestStatus != RequestStatus.SUCCESS) {
            return DataResult(netResult.requestStatus, null)
        }
        var useItems = netResult.data?.content ?: emptyList()
        val result = getChannelsItemsByChannel(useItems, epgEnable)

        for (item in result) {
            val channelResult = useItems.firstOrNull { item.channel.id == it.id }
            // The server channel replaces the cached one, and the catchup channel is copied with
            // the new purchase fields, as in the other page loaders.
            channelResult?.apply {
                item.channel = this
                val catchupChannel = item.catchupItem?.catchup?.catchupChannel?.copy(
                        free = item.channel.free,
                        priceSettings = item.channel.priceSettings,
                        purchaseInfo = item.channel.purchaseInfo
                )
                if (catchupChannel != null) {
                    item.catchupItem?.catchup?.catchupChannel = catchupChannel
                }
            }
        }
        // The server's paging fields pass through; only the content is the wrapped list.
        return DataResult.success(
                Content(
                        number = netResult.data?.number,
                        size = netResult.data?.size,
                        last = netResult.data?.last,
                        totalPages = netResult.data?.totalPages,
                        first = netResult.data?.first,
                        content = result,
                        totalElements = netResult.data?.totalElements,
                        numberOfElements = netResult.data?.numberOfElements,
                        sort = netResult.data?.sort
                )
        )
    }

    /**
     * Delegates to the bundle repository's single-bundle update.
     */
    override suspend fun getSingleBundleItemById(id: Int, type: CustomSourceType.CustomBundleType): DataResult<BundleItem> {
        return bundleRepository.updateSingleBundleById(id, type)
    }

    /**
     * Picks the cached list that backs a row type. Purchased and rented types both filter the
     * whole cache for channels with non-null purchaseInfo. Search uses currentSearchList.
     * Categories and every other type read the map by category id or typeId, and get an empty list
     * when there is no entry.
     */
    fun getItemsList(sourceType: SourceDataType): List<ChannelItem> {
        val itemsList: List<ChannelItem>
        when (sourceType) {
            SourceDataType.TvPurchasedType -> {
                itemsList = this.channelsItemsCache.filter { it.channel.purchaseInfo != null }.toList()
            }
            SourceDataType.TvRentedType -> {
                itemsList = this.channelsItemsCache.filter { it.channel.purchaseInfo != null }.toList()
            }
            is CustomSourceType.CustomSearchType -> {
                // The live currentSearchList object is returned, not a copy, so a later
                // getTvChannels call empties it under any holder.
                itemsList = this.currentSearchList
            }
            is CustomSourceType.CustomCategoryType -> {
                val category = (sourceType as CustomSourceType.CustomCategoryType).category
                itemsList = if (category is TvCategory) {
                    this.getChannelsItemsForCategoryFromCache(category) ?: emptyList()
                } else {
                    // A category that is not a TvCategory is looked up by the source type's typeId
                    // instead.
                    tvCategoriesWithChannelsItemsCache.get(sourceType.typeId) ?: emptyList()
                }
            }
            else -> {
                itemsList = this.tvCategoriesWithChannelsItemsCache.get(sourceType.typeId) ?: emptyList()
            }
        }
        return itemsList
    }

    /**
     * Returns 0 both for an empty list and for a one-item list; three items give 2.
     */
    override fun getLastIndexForCurrentcategory(sourceType: SourceDataType): Int {
        val currentCategoryList = getItemsList(sourceType)
        return if (currentCategoryList.isNotEmpty()) currentCategoryList.lastIndex else 0
    }

    /**
     * Read from shared preferences; saveLastUpdateTvContentDBTime writes it.
     */
    override fun getLastUpdateTvContentDBTime(): Long {
        return sharedPreferences.tvContentLastUpdateTime
    }

    /**
     * Finds the channel whose id matches the last saved TV channel id. A non-empty searchText
     * selects the current search results without filtering them again. Otherwise the category's
     * cached list is used, falling back to the whole cache only when the category has no map
     * entry. A null saved id gives null.
     */
    override fun getLatestChannelItem(searchText: String?, category: TvCategory?): ChannelItem? {
        val dataList: Iterable<ChannelItem>
        if (!searchText.isNullOrEmpty()) {
            dataList = this.currentSearchList
        } else if (category != null) {
            dataList = this.getChannelsItemsForCategoryFromCache(category) ?: this.channelsItemsCache.toList()
        } else {
            dataList = this.channelsItemsCache.toList()
        }
        val selectedTvChannelId = (liveRepository as LiveRepositoryImpl).dbSource.getLatestTVChannelId()

        SPlog.d("TvModel", "getSelectedChannelItem() latestTVChannelID = $selectedTvChannelId")
        return dataList.firstOrNull { selectedTvChannelId != null && selectedTvChannelId == it.id }
    }

    /*----------------------------------------------------------------------------------*/
    /*--------------------------Self Channels Proccessing--------------------------------*/
    /*----------------------------------------------------------------------------------*/

    override suspend fun getRecommendedChannels(categories: List<BaseNameEntity>?, limitSize: Int): DataResult<Content<ChannelItem>> {
        // Asks the channel list endpoint for up to limitSize channels related to the given
        // categories and returns them wrapped as a single complete page with full-range EPG data.
        val result = (liveRepository as LiveRepositoryImpl).netSource.api.getTvChannelsList(null, true, categories, limitSize)
        if (result.requestStatus != RequestStatus.SUCCESS) return DataResult(result.requestStatus, null)

        val useItems = result.data?.channels ?: emptyList()
        val resultItems = getChannelsItemsByChannel(useItems, false)

        return DataResult.success(Content(
                size = resultItems.size,
                last = true,
                first = true,
                content = resultItems,
                totalElements = resultItems.size))
    }


    /**
     * Returns a channel's smart catchup items. isBackward chooses between the configured EPG day
     * range and today only (0 days both ways), and isForward is passed on as the smart flag. The
     * EPG and catchup programmes are refreshed first so the list is built from current data.
     */
    override suspend fun getSmartCatchupsForChannel(
            baseChannel: ChannelItem,
            isBackward: Boolean,
            isForward: Boolean
    ): List<SmartCatchUpProgrammeItem> {
        val itemCategory = baseChannel
        val withRange = isBackward
        val isSmart = isForward
        val time = DateFormatUtilsProvider.utils.getEndOfCurrentDayTimePlusDaysInMillisWithOfset(if (withRange) ConfigValues.EPG_RANGE_AFTER_DAYS else 0)
        val startTime = DateFormatUtilsProvider.utils.getStartOfCurrentDayTimeMinusDaysInMillisWithOfset(if (withRange) ConfigValues.EPG_RANGE_BEFORE_DAYS else 0)

        // The EPG is always refreshed over the full day range here, even when withRange is false.
        refreshEpgForChannels(listOf(itemCategory), false)
        refreshProgrammsForCatchup(itemCategory)
        return itemCategory.getSmartCatchupList(time, startTime, isSmart)
    }

    /**
     * Requests the stream URL directly from the network API; nothing is cached.
     */
    override suspend fun getTVUrl(
            channelId: Int,
            timeZone: Long,
            isUpdate: Boolean,
            rewindType: RewindType?
    ): DataResult<TVUrl> {
        // This bare cast exists to smart-cast liveRepository for the next line, and it throws if
        // the repository is some other implementation.
        liveRepository as LiveRepositoryImpl
        return liveRepository.netSource.api.getTvUrlNew(channelId, timeZone, isUpdate, rewindType)
    }

    /**
     * Builds the category list for the live screens. includeFavorites adds the recommended
     * category, includeAllCategory adds the bundle category and includeHiddenChannels adds the
     * featured one, each only when the config and carousel allow it. Then every candidate is
     * checked for content, so each call can issue bundle, custom data and carousel requests.
     */
    override suspend fun getTvCategoryList(includeAllCategory: Boolean, includeFavorites: Boolean, includeHiddenChannels: Boolean, ): DataResult<List<TvCategory>> {
        val withBundle = includeAllCategory
        val withRecommended = includeFavorites
        val withFeatured = includeHiddenChannels
        val tempCategories = ArrayList<TvCategory>()
        if (AppConfigProvider.config.isRecommendedRowsEnable && withRecommended) tempCategories.add(SpecialCategoryHelper.getRecommendedTvCategory())
        if (AppConfigProvider.config.isVersionMore2 && withBundle) tempCategories.add(SpecialCategoryHelper.getBundleTvCategory())
        // The featured category is added only when the carousel is available and its content is
        // non-empty.
        if (carouselsRepositoryImpl.isFeaturedCarouselAvailable()) carouselsRepositoryImpl.getCustomDataFeatured(systemTypeTvFeatured)?.data?.content?.let {
            if (it.isNotEmpty() && withFeatured) tempCategories.add(SpecialCategoryHelper.getTvFeaturedCategory())
        }
        tempCategories.addAll(categoriesCache)
        val tempCategories2 = ArrayList<TvCategory>()
        // Keep only categories that actually have content to show
        for (category in tempCategories) {
            // The bundle category is kept when a page-0, one-item request sorted newest-updated
            // first returns any bundle.
            val channels = if (category.id == SpecialCategoryHelper.getBundleTvCategory().id) {
                getBundles(ChannelsBundleRequestModel(0, 1, BaseSortByValues.UPDATEDTIME.value, BaseSortOrderValues.DESC.value, null)).data?.content?.run { this.isNotEmpty() } ?: false
            } else if (category.id == SpecialCategoryHelper.getRecommendedTvCategory().id) {
                // This fetch also stores the recommended list in the category map under the
                // recommended data id, as getCustomChannelsData does.
                getCustomChannelsData(systemTypeRecommendedChannels, BaseRequestModel(0, ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW), false).data?.content?.run {
                    this.isNotEmpty()
                } ?: false
            } else {
                // All other categories, the featured one included, are kept only when their cached
                // channel list is non-empty.
                val channels = tvCategoriesWithChannelsItemsCache[category.id]
                channels?.isNotEmpty() ?: false
            }
            if (channels) tempCategories2.add(category)
        }
        return DataResult(RequestStatus.SUCCESS, tempCategories2)
    }

    /**
     * Builds the catchup category list. includeHiddenChannels adds the featured category when its
     * carousel is non-empty, and a category is kept only if its cached list holds at least one
     * channel with a catchupItem. Before catchups have been attached to the cache, no category
     * qualifies.
     */
    override suspend fun getTvCategoryListForCatchups(includeAllCategory: Boolean, includeFavorites: Boolean, includeHiddenChannels: Boolean): DataResult<List<TvCategory>> {
        val withFeatured = includeHiddenChannels
        val tempCategories = ArrayList<TvCategory>()
        if (carouselsRepositoryImpl.isFeaturedCarouselAvailable()) carouselsRepositoryImpl.getCustomDataFeatured(systemTypeTvFeatured)?.data?.content?.let {
            if (it.isNotEmpty() && withFeatured) tempCategories.add(SpecialCategoryHelper.getTvFeaturedCategory())
        }
        tempCategories.addAll(categoriesCache)

        val tempCategories2 = ArrayList<TvCategory>()
        // Keep only categories with at least one channel that has catchup
        tempCategories.forEach { category ->
            val channels = tvCategoriesWithChannelsItemsCache[category.id]
            if (channels?.isNotEmpty() ?: false) {
                channels?.run {
                    if (this.any { it.catchupItem != null }) tempCategories2.add(category)
                }
            }
        }
        return DataResult(RequestStatus.SUCCESS, tempCategories2)
    }


    /**
     * Resolves the full channel list for any row type. The status is always SUCCESS; a failed
     * inner request shows up as null data. The search list is cleared first for every type.
     */
    override suspend fun getTvChannels(sourceType: SourceDataType): DataResult<List<ChannelItem>> {
        val type = sourceType
        currentSearchList.clear()
        val status = RequestStatus.SUCCESS
        val channelItemsList: List<ChannelItem>? = when (type) {
            is SourceDataType.TvPurchasedType -> {
                // The page size is the number of cached channels, so with an empty cache the
                // request asks for 0 items.
                getLibraryItemsForChannels(0, channelsItemsCache.count(), true, true, false).data?.content
            }

            is SourceDataType.TvRentedType -> {
                getLibraryItemsForChannels(0, channelsItemsCache.count(), true, false, false).data?.content
            }

            is CustomSourceType.CustomSearchType -> {
                // A channel matches when its name contains the text, ignoring case. A null search
                // string matches nothing and gives an empty list.
                val searchText = type.searchData.searchString
                val result =
                    channelsItemsCache.filter {
                        searchText?.let { st -> it.name?.contains(st, true) } ?: false
                    }.sortedWith(compareBy { it.name })
                // The sort puts items with a null name first. The matches are copied into
                // currentSearchList so getItemsList and getLatestChannelItem can read them later.
                for (value in result) {
                    currentSearchList.add(value)
                }
                result.toList()
            }

            is CustomSourceType.SingleItemType -> {
                // A single-item row yields that item only when it is a ChannelItem, otherwise an
                // empty list.
                when (type.item) {
                    is ChannelItem -> listOf(type.item as ChannelItem)
                    else -> listOf()
                }
            }

            is CustomSourceType.CustomCategoryType -> {
                (type.category as? TvCategory)?.let { getChannelForCategory(category = it) }
            }

            is CustomSourceType.CustomDataType -> {
                // Featured rows take the whole carousel and keep only BaseChannel entries; other
                // custom rows fetch page 0 sized to the cache.
                if (type.customData.isFeaturedCrutch) {
                    carouselsRepositoryImpl.getCustomDataFeatured(type.customData)?.data?.content.let { getChannelsItemsByChannel(it.orEmpty().filterIsInstance<BaseChannel>(), false) }
                } else {
                    getCustomChannelsData(
                        type.customData,
                        BaseRequestModel(0, channelsItemsCache.count()),
                        false).data?.content
                }
            }

            is CustomSourceType.CustomBannerType -> {
                // A TV category banner gets channels only when its category id is in
                // categoriesCache. Even then, the banner's own TvCategory object is passed to
                // getChannelForCategory, so that object's state decides whether the channels are
                // loaded. An empty cache or an id not in the cache gives null data. Any other
                // banner gives its content as a single item when it is a ChannelItem.
                val bannerType = getBannerTypeByName(type.bannerItem?.contentType)
                val bannerContent: BaseNameEntity? = type.bannerItem?.content
                if (bannerType == BannersType.TV_CATEGORY && type.bannerItem != null && bannerContent is TvCategory) {
                    if (categoriesCache.isNullOrEmpty()) {
                        return DataResult(status, null)
                    }
                    for (category in categoriesCache) {
                        if (category.id == bannerContent.id) {
                            return DataResult(status, getChannelForCategory(category = bannerContent))
                        }
                    }
                    null
                } else {
                    when (bannerContent) {
                        is ChannelItem -> listOf(bannerContent)
                        else -> listOf()
                    }
                }
            }

            is CustomSourceType.CustomRecommendedType -> {
                // Reuse cached recommendations while the query data is unchanged
                val cachedList = recommendationCache?.takeIf { it.first == (type.recommendedQueryData?.hashCode() ?: 0) }?.second
                // On a cache miss, only ChannelItem entries of the query are sent as categories,
                // and RecommendedUtils derives the limit from how many there are.
                cachedList ?: run {
                    val channelsInput = type.recommendedQueryData?.filterIsInstance(ChannelItem::class.java) ?: listOf()
                    val count = RecommendedUtils.countRecommendations(channelsInput.size)

                    val result = getRecommendedChannels(channelsInput, count)
                    if (result.requestStatus == RequestStatus.SUCCESS) {
                        val content = result.data?.content
                        if (content != null) {
                            // Only a successful, non-null result is cached; a failure gives an
                            // empty list and leaves the old entry in place.
                            recommendationCache = Pair(type.recommendedQueryData?.hashCode() ?: 0, content)
                        }
                        result.data?.content
                    } else {
                        listOf()
                    }
                }
            }

            is CustomSourceType.CustomBundleType -> getBundleContentForChannels(0, type.bundleItem?.contentQuantity ?: 200, type.bundleItem?.id ?: 0).data?.content

            else -> {
                // Every other type is turned into a TV category and resolved like a category row.
                getChannelForCategory(category = type.getCategoryFromTypeTv())
            }
        }
        return DataResult(requestStatus = status, data = channelItemsList)
    }

    /**
     * Hides the featured and bundles types when their config flags are off; every other type is
     * returned unchanged.
     */
    override fun getTypeIfValid(type: SourceDataType): SourceDataType? {
        if (type.typeId == systemTypeTvFeatured.id && !AppConfigProvider.config.isFeaturedEnabled) return null
        if (type.typeId == systemTypeTvBundles.id && !AppConfigProvider.config.isVersionMore2) return null
        return type
    }


    /**
     * Builds the ordered row types for a TV main screen and caches them per TvType.
     * isFavoritesChannelsShown gates the recommended row, isTVChannelsShown the featured row,
     * isContinueShown the bundles row, and isRemoteCategoryShown acts like the new-main flag for
     * the All category. The flags are not part of the cache key, so a later call with other flags
     * for the same TvType gets the first result.
     */
    override suspend fun getTypesForTvMainScreen(
            isContinueShown: Boolean,
            isFavoritesChannelsShown: Boolean,
            isTVChannelsShown: Boolean,
            isRemoteCategoryShown: Boolean,
            tvType: TvType,
    ): List<SourceDataType> {
        val isForceMode = isContinueShown
        val isOnlyGlobalCarouselse = isFavoritesChannelsShown
        val isOnlyForCatchup = isTVChannelsShown
        val isNewTvMain = isRemoteCategoryShown
        val type = tvType
        val cashedValue = when (type) {
            TvType.Live -> typesTv
            TvType.Epg -> typesEpg
            TvType.Catchup -> typesCatchups
        }

        // A non-empty cached list is returned without any request.
        if (cashedValue.isNotEmpty()) {
            return cashedValue
        }

        val typesResult: MutableList<SourceDataType> = mutableListOf()
        val isEnableNewTvMain = AppConfigProvider.config.isEnableNewTvMain

        // Recommended channels are fetched with forceUpdate true, that is with the short EPG
        // window. The row is added when the fetch has content, or whenever the new TV main is
        // disabled.
        if (AppConfigProvider.config.isRecommendedRowsEnable && isOnlyGlobalCarouselse) {
            val result = getCustomChannelsData(
                    customSource = systemTypeRecommendedChannels,
                    model = BaseRequestModel(
                            page = 0,
                            count = ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW
                    ),
                    forceUpdate = true
            )

            if (!result.data?.content.isNullOrEmpty() || !isEnableNewTvMain) {
                typesResult.add(CustomSourceType.CustomDataType(systemTypeRecommendedChannels, "TV"))
            }
        }

        var featuredResult: DataResult<Content<BaseNameEntity>>? = null
        if (carouselsRepositoryImpl.isFeaturedTvEnableOnModule() && isOnlyForCatchup) {
            carouselsRepositoryImpl.isFeaturedCarouselAvailable().let { isEnableForPackage ->
                if (isEnableForPackage) {
                    featuredResult = carouselsRepositoryImpl.getCustomDataFeatured(systemTypeTvFeatured)
                }
            }
        }

        if (!featuredResult?.data?.content.isNullOrEmpty()) {
            // The featured row goes second when there is more than one row, otherwise last
            val properIndex = if (typesResult.size > 1) 1 else typesResult.size
            // With a recommended row present, featured goes at index 1 right after it; without
            // one, it goes at index 0.
            typesResult.add(properIndex, CustomSourceType.CustomDataType(systemTypeTvFeatured, "TV"))
        }

        // The bundles row is added when a one-bundle probe finds content, or whenever the new TV
        // main is disabled.
        if (isForceMode && AppConfigProvider.config.isVersionMore2) {
            val result = getBundles(
                    ChannelsBundleRequestModel(0, 1, BaseSortByValues.UPDATEDTIME.value, BaseSortOrderValues.DESC.value, null)
            )

            if (!result.data?.content.isNullOrEmpty() || !isEnableNewTvMain) {
                typesResult.add(generateTvBundleCustomType())
            }
        }

        // With the new main enabled, categories whose cached list is empty are dropped. When
        // either the new main or isRemoteCategoryShown is on, the All category is dropped here so
        // it can be put first below. For example, with only isRemoteCategoryShown set, an empty
        // category stays but All is removed.
        val filteredCategories = categoriesCache.filter {
            val needCheckForEmpty = isEnableNewTvMain && tvCategoriesWithChannelsItemsCache[it.id].isNullOrEmpty()
            val withoutAllCategory = (isEnableNewTvMain || isNewTvMain) && (it.id == SpecialCategoryHelper.getAllCategory().id)

            !(withoutAllCategory || needCheckForEmpty)
        }

        filteredCategories.forEach { category ->
            typesResult.add(CustomSourceType.CustomCategoryType(null, category, CustomContentType.TvChannel, Style(posterSize = PosterSize.S, posterOrientation = PosterOrientation.Horizontal), "TV"))
        }

        // The All category goes to index 0, ahead of every other row, but only when it has cached
        // channels.
        if (isEnableNewTvMain || isNewTvMain) {
            val categoriesItems = tvCategoriesWithChannelsItemsCache[SpecialCategoryHelper.getAllCategory().id]
            if (!categoriesItems.isNullOrEmpty()) {
                typesResult.add(0, CustomSourceType.CustomCategoryType(null, SpecialCategoryHelper.getAllCategory(), CustomContentType.TvChannel, Style(posterSize = PosterSize.S, posterOrientation = PosterOrientation.Horizontal), "TV"))
            }
        }

        // The result is stored for this TvType, even when it is empty.
        when (type) {
            TvType.Live -> typesTv = typesResult
            TvType.Epg -> typesEpg = typesResult
            TvType.Catchup -> typesCatchups = typesResult
        }
        return typesResult
    }

    /**
     * Produces the first page of a home row. positionInCategory is used as the page size for
     * server-backed rows, and exactLength is passed to validateSeeAllItem. Category rows are cut
     * from the locally resolved list, while the other row types request page 0 from their source.
     */
    override suspend fun getZeroPageContent(sourceType: SourceDataType, positionInCategory: Int, exactLength: Boolean, searchData: SearchData?): DataResult<Content<BaseNameEntity>> {
        val customSourceType = sourceType
        val notProcessRowsCount = positionInCategory
        val isOnlyForCatchup = exactLength
        val content: Content<out BaseNameEntity>? = when (customSourceType) {
            is CustomSourceType.CustomCategoryType -> {
                val itemsForCategory = when (val category = customSourceType.category) {
                    is TvCategory -> getChannelForCategory(category)
                    else -> listOf<ChannelItem>()
                }
                // The size is the number of items taken for the first page. The totalElements is
                // the full size of the category.
                val zeroPageCount = itemsForCategory.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW)
                // With a row limit of 10 and a category of 25 channels, the page has 10 items,
                // totalElements is 25 and last is false; a category of 10 channels gives last
                // true.
                Content(content = zeroPageCount, size = zeroPageCount.size, totalElements = itemsForCategory.size, last = itemsForCategory.size <= ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW)
            }
            is CustomSourceType.CustomDataType -> {
                // Featured rows return the whole carousel as one page marked not last, with the
                // short EPG window.
                if (customSourceType.customData.isFeaturedCrutch) {
                    val featuredList = carouselsRepositoryImpl
                            .getCustomDataFeatured(customSourceType.customData)?.data?.content ?: listOf()
                    val converted = getChannelsItemsByChannel(
                            featuredList.filterIsInstance<BaseChannel>(),
                            forceUpdate = true
                    )
                    Content(content = converted, last = false, totalPages = 1, totalElements = converted.size, size = converted.size)
                } else {
                    // Other custom rows come from getCustomChannelsData, which also stores them in
                    // the category map. A failure gives null content.
                    getCustomChannelsData(
                            customSource = customSourceType.customData,
                            model = BaseRequestModel(page = 0, count = notProcessRowsCount),
                            forceUpdate = true
                    ).data
                }
            }

            is CustomSourceType.CustomBundleType -> {
                // Bundle rows are paged by the bundle repository, not by
                // getBundleContentForChannels, so lastBundleContentIds is not changed.
                val customData = customSourceType.customData
                bundleRepository.getCustomBundlesData(
                        customBundle = customData,
                        reqModel = BaseRequestModel(page = 0, count = notProcessRowsCount),
                ).data
            }

            is SourceDataType.TvPurchasedType -> {
                // Library rows pass epgEnable true, which loads the short EPG window.
                getLibraryItemsForChannels(
                        0,
                        notProcessRowsCount,
                        true,
                        true,
                        true
                ).data
            }

            is SourceDataType.TvRentedType -> {
                getLibraryItemsForChannels(
                        0,
                        notProcessRowsCount,
                        true,
                        false,
                        true
                ).data
            }
            else -> Content<ChannelItem>(size = null, totalElements = null, last = false)
        }
        // The content, null after a failed request, is always wrapped as SUCCESS before
        // validateSeeAllItem, and the result is cast unchecked to the declared type.
        return validateSeeAllItem(result = DataResult.success(content), customSourceType, isOnlyForCatchup) as DataResult<Content<BaseNameEntity>>
    }

    /**
     * Writes the programme to the local catchup store with the supplied time.
     */
    override fun insertRecentlyWatchedCatchup(tvChannelId: Int, catchupProgramme: CatchupProgramme, catchupChannel: CatchupChannel, nowTime: Long) {
        catchupRepository.internalDataSource
                .insertRecentlyWatchedProgramme(catchupChannel, tvChannelId, catchupProgramme, nowTime)
    }

    /**
     * Checks the db table, not channelsItemsCache, so it can report false while the memory cache
     * is empty, for example after clearCache.
     */
    override fun isTvChannelsCacheEmpty(): Boolean {
        return (liveRepository as LiveRepositoryImpl).dbSource.isTvChannelsTableEmpty()
    }

    /**
     * Looks the channel up in channelsItemsCache only, so a channel that is not cached gives ERROR
     * without any request.
     */
    override suspend fun refreshCatchupProgrammsByChannelId(channelId: Int): DataResult<Map<Long, List<CatchupProgramme>>> {
        return getChannelItemById(channelId)?.let {
            val result = refreshProgrammsForCatchup(it)
            // A skipped refresh, for example when catchup is disabled, gives SUCCESS with null data;
            // only a missing channel reports ERROR.
            DataResult(result.requestStatus, result.data)
        } ?: DataResult(RequestStatus.ERROR("Channel for catchup not found", null), null)
    }

    override suspend fun refreshCatchups(): DataResult<List<Catchup>> {
        if (!sharedPreferences.isCatchUpAvailability()) return DataResult.success(null)

        // Catchups are refetched at most once per 24 hours (86,400,000 ms); a skipped refresh
        // returns SUCCESS with null data, not cached data.
        return if (lastUpdateCatchupsTime + 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
            // Exceptions from the request become an error result. setUpCatchupsData, which stamps
            // lastUpdateCatchupsTime, runs only on success, so after a failure the time stays
            // unchanged and the next call retries. With the time still 0, every call fetches.
            val catchupTVResult = try {
                catchupRepository.netDataSource.api.getAvailableCathupsForPackage()
            } catch (e: Exception) {
                DataResult.error<List<Catchup>>(e.message, null, e)
            }

            if (catchupTVResult?.requestStatus == RequestStatus.SUCCESS) {
                setUpCatchupsData(catchupTVResult?.data)
            }
            catchupTVResult
        } else {
            DataResult.success(null)
        }
    }

    /**
     * Refreshes the full-range EPG on the given items and returns the same list; the status is
     * always SUCCESS.
     */
    override suspend fun refreshChannelsPageByItems(channels: List<ChannelItem>): DataResult<List<ChannelItem>> {
        refreshEpgForChannels(channels, false)
        return DataResult(RequestStatus.SUCCESS, channels)
    }

    /**
     * Selects the channels whose EPG is LOADING or was last loaded more than one hour (3,600,000
     * ms) ago. It requests programmes for every given channel, but applies them only to the
     * selected ones. A channel loaded 30 minutes ago is skipped, while one loaded 61 minutes ago
     * is refreshed.
     */
    suspend fun refreshEpgForChannels(channels: List<ChannelItem>, shortRange: Boolean) {
        try {
            val channelsToLoad = arrayListOf<ChannelItem>()
            channels.forEach {
                if (it.epgData.epgProgrammeState == LoadingState.LOADING || it.epgData.epgProgrammeState.getLastLoadingTime() + 60 * 60 * 1000 < System.currentTimeMillis()) {
                    channelsToLoad.add(it)
                }
            }

            val epgChannels = channels.map {
                it.channel
            }

            // shortRange uses the configured hours before and after now; otherwise the window runs
            // from the start of the day EPG_RANGE_BEFORE_DAYS back to the end of the day
            // EPG_RANGE_AFTER_DAYS ahead.
            val startTime: String =
                if (shortRange) DateFormatUtilsProvider.utils.getTimeInStringWithAdditionalHours(ConfigValues.EPG_SHORT_RANGE_IN_HOURS_BEFORE)
                else DateFormatUtilsProvider.utils.getStartOfCurrentDayTimeMinusDaysInString(ConfigValues.EPG_RANGE_BEFORE_DAYS)

            val endTime: String =
                if (shortRange) DateFormatUtilsProvider.utils.getTimeInStringWithAdditionalHours(ConfigValues.EPG_SHORT_RANGE_IN_HOURS_AFTER)
                else DateFormatUtilsProvider.utils.getEndOfCurrentDayTimePlusDaysInString(ConfigValues.EPG_RANGE_AFTER_DAYS)

            val epgResult = (epgRepositoryImpl as EpgRepositoryImpl).getEpgProgrammes(epgChannels, startTime, endTime, shortRange)
            if (epgResult.requestStatus == RequestStatus.SUCCESS) {
                // A success with null data throws at !!, which lands in the catch. A non-success
                // status applies nothing.
                setUpEpgProgramms(channelsToLoad, epgResult.data!!, shortRange)
            }
        } catch (e: Exception) {
            // Any exception gives every given channel an empty programme set, not only the
            // selected ones.
            setUpEpgProgramms(channels, emptyList(), shortRange)
        }
    }

    /**
     * Loads a channel's catchup programmes at most once an hour. It returns SUCCESS with null data
     * when catchup is disabled, when the channel has no catchupItem, or when the catchup has no
     * id. When the data is still fresh, it returns the stored map without a request.
     */
    override suspend fun refreshProgrammsForCatchup(channel: ChannelItem): DataResult<Map<Long, List<CatchupProgramme>>> {
        val item = channel
        if (!sharedPreferences.isCatchUpAvailability()) return DataResult.success(null)
        if (item.catchupItem == null) return DataResult.success(null)

        // The programme state's last loading time is forced non-null with !!; a programmeState of
        // null throws here.
        return if (item.catchupItem?.programmeState?.getLastLoadingTime()!! + 60 * 60 * 1000 < System.currentTimeMillis()) {
            val catchupResult = try {
                catchupRepository.netDataSource.api.getProgrammesForCatchup(item.channel.id, item.catchupItem?.catchup?.id ?: return DataResult.success(null))
            } catch (e: Exception) {
                DataResult.error(e.message, null, e)
            } as DataResult<Map<Long, List<CatchupProgramme>>>

            val programmes = catchupResult?.data
            if (programmes != null) {
                // putAll merges the new map into the stored one: keys present in both are
                // overwritten and older keys are kept. The state is marked LOADED only when data
                // arrives, so an error leaves it due for the next call.
                item.catchupItem?.programmesMap?.putAll(programmes)
                item.catchupItem?.programmeState = LoadingState.LOADED(System.currentTimeMillis())
            }
            catchupResult
        } else {
            val result = item.catchupItem?.programmesMap ?: emptyMap()
            DataResult.success(result)
        }
    }

    /**
     * Keeps the cached items whose id appears in the given channels and stores them, in id order,
     * under the category, marking it LOADED. The order of the given list is ignored: db ids [5, 2,
     * 9] with only 2 and 5 cached give [2, 5]. An exception is reported as non-fatal, and the
     * category is left without an update.
     */
    suspend fun saveChannelsCacheForCategory(category: TvCategory, channels: List<BaseChannel>) {
        try {
            val filteredChannels =
                channelsItemsCache.filter {
                    channels.any { channel -> channel.id == it.id }
                }.sortedWith(compareBy { it.id }).toList()
            updateChannelsByCategoriesCache(category, filteredChannels)
        } catch (e: Exception) {
            QAUtils.CrashLoggerUtils.sendNonFatalThrowable(e)
        }
    }

    /**
     * Stored in shared preferences for getLastUpdateTvContentDBTime.
     */
    override fun saveLastUpdateTvContentDBTime(time: Long) {
        sharedPreferences.saveTvContentLastUpdateTime(time)
    }

    /**
     * The id is saved in the live db, where getLatestChannelItem reads it.
     */
    override fun saveLatestTVChannelId(channelId: Int) {
        (liveRepository as LiveRepositoryImpl).dbSource.saveLatestTVChannelId(
            channelId
        )
    }

    /**
     * Stored in shared preferences as given.
     */
    override fun setLastIncorrectPinCodeTime(time: Long) {
        sharedPreferences.setLastIncorrectPinCodeTime(time)
    }

    /**
     * Re-links every cached channel with the catchup whose catchupChannel id equals its id. An
     * existing CatchupItem is kept, so its programme map and state survive, and only its catchup
     * is replaced. A channel without a match loses its catchupItem, and a null list clears them
     * all. The timestamp is set whether the call comes from refreshCatchups or from elsewhere.
     */
    override fun setUpCatchupsData(catchups: List<Catchup>?) {
        QAUtils.onMaintenanceAction("setUpCatchupsData -> start")
        channelsItemsCache.forEach {
            val catchup = catchups?.firstOrNull { catchup ->
                catchup.catchupChannel.id == it.id
            }

            if (catchup != null) {
                if (it.catchupItem == null) {
                    it.catchupItem = CatchupItem(catchup = catchup)
                } else
                    it.catchupItem?.catchup = catchup
            } else
                it.catchupItem = null
        }
        lastUpdateCatchupsTime = System.currentTimeMillis()
        QAUtils.onMaintenanceAction("setUpCatchupsData -> finish")
    }

    /**
     * Reloads the featured carousel into the featured category, in carousel order, reusing cached
     * items. A failed result stores an empty list, and the category is still marked LOADED.
     */
    suspend fun updateCarouselsFeaturedCategoryChannelsCache(): List<ChannelItem> {
        val result = carouselsRepositoryImpl.getCustomDataFeatured(systemTypeTvFeatured)
        val list = getChannelsFromCacheWithSaveSort(result?.takeIf {
            it.requestStatus == RequestStatus.SUCCESS
        }?.data?.content.orEmpty().filterIsInstance<BaseChannel>())
        updateChannelsByCategoriesCache(SpecialCategoryHelper.getTvFeaturedCategory(), list)

        carouselsRepositoryImpl.getDateUpdate()
        return list
    }

    /**
     * Sends the favourite change to the server first and updates the cache only on success. The
     * cached channel and its catchup channel are replaced by copies carrying the new flag, and a
     * failure leaves both unchanged.
     */
    override suspend fun updateChannelFavoritesState(channelId: Int, isFavorite: Boolean): DataResult<Any?> {
        val favoritesState = isFavorite
        val response: DataResult<Any?> = (liveRepository as LiveRepositoryImpl).netSource.api.addRemoveFavoritesStateChannels(channelId, favoritesState) as DataResult<Any?>
        if (response.requestStatus == RequestStatus.SUCCESS) {
            channelsItemsCache.find { it.id == channelId }?.also { item ->
                item.channel = item.channel.copy(isFavorite = favoritesState)
                item.catchupItem?.also { catchupItem ->
                    val catchupChannel = catchupItem.catchup.catchupChannel.copy(isFavorite = favoritesState)
                    catchupItem.catchup.catchupChannel = catchupChannel
                }
            }
        }
        return response
    }

    /**
     * Fetches the channel from the server and puts it into the cached item with the same id. It
     * returns the cached item, or the argument itself when the channel is not cached. A failure
     * returns the server status with null data.
     */
    override suspend fun updateChannelItem(item: ChannelItem): DataResult<ChannelItem> {
        val channelResponse = (liveRepository as LiveRepositoryImpl).netSource.api.getSingleTvChannelById(item.id)
        if (channelResponse.requestStatus == RequestStatus.SUCCESS) {
            val channel = channelResponse.data
            val actualItem = channelsItemsCache.find { it.id == item.id }
            actualItem?.also {
                if (channel != null) it.channel = channel

                item.catchupItem?.catchup?.also {
                    it.catchupChannel = it.catchupChannel.copy(
                        free = item.channel.free,
                        priceSettings = item.channel.priceSettings,
                        purchaseInfo = item.channel.purchaseInfo
                    )
                }
            }
            return DataResult.success(actualItem ?: item)
        }
        return DataResult(channelResponse.requestStatus, null)
    }

    /**
     * Like updateChannelItem but keyed by id. The catchup channel is copied with purchase fields
     * from the refreshed channel. A channel that is not cached gives SUCCESS with null data.
     */
    override suspend fun updateChannelItemById(channelId: Int): DataResult<ChannelItem> {
        val channelResponse = (liveRepository as LiveRepositoryImpl).netSource.api.getSingleTvChannelById(channelId)
        if (channelResponse.requestStatus == RequestStatus.SUCCESS) {
            val channel = channelResponse.data
            val actualItem = channelsItemsCache.find { it.id == channelId }
            actualItem?.also {
                if (channel != null) it.channel = channel

                it.catchupItem?.catchup?.also {
                    it.catchupChannel = it.catchupChannel.copy(
                        free = actualItem.channel.free,
                        priceSettings = actualItem.channel.priceSettings,
                        purchaseInfo = actualItem.channel.purchaseInfo
                    )
                }
            }
            return DataResult.success(actualItem)
        }
        return DataResult(channelResponse.requestStatus, null)
    }

    /**
     * This is the step that moves a category from ReadyForLoading to LOADED; the list and the
     * state change are made together under the mutex.
     */
    suspend fun updateChannelsByCategoriesCache(
        category: TvCategory,
        channels: List<ChannelItem>,
    ) {
        channelsWithCategoriesMutex.withLock {
            tvCategoriesWithChannelsItemsCache.set(category.id, channels)
            category.state = LoadingState.LOADED(System.currentTimeMillis())
        }
    }

    /**
     * Updates the bundle and, if the returned bundle is the one last loaded by
     * getBundleContentForChannels and has purchaseInfo, sets that purchaseInfo on the cached
     * channels of that page. It also copies the channel's purchase fields into each catchup
     * channel. Any other bundle leaves the channel cache untouched.
     */
    override suspend fun updateSingleBundle(item: BundleItem, bundleType: CustomSourceType.CustomBundleType): DataResult<BundleItem> {
        val result = bundleRepository.updateSingleBundle(item, bundleType)
        result.data?.also { bundleItem ->
            val lastBundleContentId = lastBundleContentIds
            if (lastBundleContentId != null && bundleItem.id == lastBundleContentId.first && bundleItem.purchaseInfo != null)
                lastBundleContentId.second.forEach { channelId ->
                    channelsItemsCache.find { it.id == channelId }?.also { channelItem ->
                        channelItem.channel.purchaseInfo = bundleItem.purchaseInfo
                        channelItem.catchupItem?.catchup?.catchupChannel?.also { catchupChannel ->
                            val catchupChannelUpdated = catchupChannel.copy(
                                free = channelItem.channel.free,
                                priceSettings = channelItem.channel.priceSettings,
                                purchaseInfo = channelItem.channel.purchaseInfo
                            )
                            channelItem.catchupItem?.catchup?.catchupChannel = catchupChannelUpdated
                        }
                    }
                }
        }
        return result
    }

    /**
     * Updates the bundle by id and, when it has purchaseInfo, applies it to every cached channel
     * listed in the bundle's channelIds. Each such channel and its catchup channel are replaced by
     * copies that change only purchaseInfo.
     */
    override suspend fun updateSingleBundleById(bundleId: Int, bundleType: CustomSourceType.CustomBundleType): DataResult<BundleItem> {
        val result = bundleRepository.updateSingleBundleById(bundleId, bundleType)
        result.data?.purchaseInfo?.also { purchaseInfo ->
            result.data?.channelIds?.also { channelIds ->
                channelsItemsCache.filter { channelIds.contains(it.id) }
                    .forEach { channel ->
                        channel.channel = channel.channel.copy(purchaseInfo = purchaseInfo)
                        channel.catchupItem?.catchup?.catchupChannel?.also { catchupChannel ->
                            val catchupChannelUpdated = catchupChannel.copy(
                                purchaseInfo = purchaseInfo
                            )
                            channel.catchupItem?.catchup?.catchupChannel = catchupChannelUpdated
                        }
                    }
            }
        }
        return result
    }

    /**
     * Runs updateTvContentInScope on Dispatchers.IO, passing it the new coroutine scope.
     */
    override suspend fun updateTvContent(): DataResult<*> {
        return withContext(Dispatchers.IO) {
            updateTvContentInScope(this)
        }
    }

    /**
     * With custom rows enabled, only the channel id is sent to the server; otherwise the db
     * records watchedTime for the channel.
     */
    override suspend fun updateWatchedParams(watchedTime: Long, channelId: Int) {
        val liveRepositoryImpl = liveRepository as LiveRepositoryImpl
        if (AppConfigProvider.config.isRowCustomEnable) {
            liveRepositoryImpl.netSource.api.sendRecentlyWatchedChannel(channelId)
        } else {
            liveRepositoryImpl.dbSource.updateChannelWatchedData(watchedTime, channelId)
        }
    }

}
