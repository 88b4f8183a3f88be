/*
 * Serves TV channel and catch-up data by combining live, catch-up, bundle and preference sources
 * behind the TVRepository interface. Most calls fetch a shortlist or page from the network or the
 * database, turn it into ChannelItem objects and, for some lists, refresh EPG or catch-up
 * programmes before returning. Three in-memory caches (search results, all channel items and
 * per-category items) are read by the list, index and latest-channel lookups, so their answers
 * depend on what those caches currently hold.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupDashboardItem
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.FastMap
import com.tordanor.android.repository.catchup.CatchupRepositoryImpl
import com.tordanor.android.repository.catchup.data_source.CatchupDbSource
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.tv.repository.LiveRepository
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl

class TVRepositoryImpl(
  val liveRepository: LiveRepository,
  val catchupRepository: CatchupRepositoryImpl,
  val sharedPreferences: SharedPreferencesGet,
  val bundleRepository: BundleRepository
) : TVRepository {

  /**
   * Read by getItemsList for search sources and by getLatestChannelItem whenever search text is
   * non-empty.
   */
  private val currentSearchList = ArrayList<ChannelItem>()
  /**
   * A var holding a Sequence, so every filter or toList call re-walks it; it starts empty, so
   * lookups return nothing until a new sequence is assigned.
   */
  private var channelsItemsCache = sequenceOf<ChannelItem>()
  /**
   * Keyed by a source's typeId and read by getItemsList for non-TvCategory categories and for
   * unmatched source types.
   */
  private val tvCategoriesWithChannelsItemsCache = FastMap()


  override suspend fun getRecentlyWatchedItems(): ArrayList<ChannelItem> {
    val maxItems = ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW
    // Requires liveRepository to be a LiveRepositoryImpl; any other implementation makes this cast
    // throw ClassCastException.
    val liveRepository = this.liveRepository as LiveRepositoryImpl
    // Custom rows are served by the backend, otherwise the local history is used
    val shortlyResult = if (AppConfigProvider.config.isRowCustomEnable) {
      liveRepository.netSource.api.getRecentlyWatchedChannels(0, maxItems)
    } else {
      liveRepository.dbSource.getRecentlyWatched()
    }
    val result = getChannelsFromCacheWithSaveSort(shortlyResult)
    refreshEpgForChannels(result, false)
    return result
  }

  override suspend fun getMostWatchedChannels(): ArrayList<ChannelItem> {
    val shortlyResult = (liveRepository as LiveRepositoryImpl).dbSource.getMostWatched()
    val result = getChannelsFromCacheWithSaveSort(shortlyResult)
    refreshEpgForChannels(result, false)
    return result
  }

  /**
   * When catch-up is switched off in preferences, this returns SUCCESS with null data rather than
   * an error, so callers must treat null data as "no URL".
   */
  override suspend fun getProgrammesCatchUpUrl(contetntId: Int, programID: Int, position: Int): DataResult<*> {
    return if (sharedPreferences.isCatchUpAvailability) {
      catchupRepository.netDataSource.api.getProgrammesCatchUpUrl(contetntId, programID, position)
    } else {
      DataResult(RequestStatus.SUCCESS, null)
    }
  }

  override suspend fun getRecentlyWatchedCatchupProgramms(): DataResult<List<CatchupDashboardItem>> {
    if (sharedPreferences.isCatchUpAvailability) {
      val recentList = (catchupRepository.internalDataSource.jobs as CatchupDbSource).getRecentlyWatched()
      // The general catch-up refresh runs before the per-channel programme refreshes below.
      refreshCatchups()
      recentList.forEach {
        // Linear scan of the channel cache for each recent item; an item whose channel is not
        // cached gets no programme refresh but is still returned in the list.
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

  override suspend fun getLibraryItemsForChannels(page: Int, count: Int, type: Boolean, showFree: Boolean, epgEnable: Boolean): DataResult<Content<ChannelItem>> {
    val netResult = (liveRepository as LiveRepositoryImpl).netSource.api.getLibraryItemsForChannels(page, count, type, showFree)
    if (netResult.requestStatus != RequestStatus.SUCCESS) {
      // A failed network status is passed through unchanged, with no data.
      return DataResult(netResult.requestStatus, null)
    }
    // A response with no content is treated as an empty page.
    var useItems = netResult.data?.content ?: emptyList()
    val result = getChannelsItemsByChannel(useItems, epgEnable)

    // Each built item takes the network copy of its channel, matched by id. The price fields are
    // then copied onto a copy of the catch-up channel, so catch-up pricing matches live pricing.
    // Example: if the network says channel 5 has free=true, both item.channel and its catchup
    // channel end up with free=true.
    for (item in result) {
      val channelResult = useItems.firstOrNull { item.channel.id == it.id }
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
    // Pagination fields come straight from the network page, but content is replaced by the built
    // items.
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

  override suspend fun getSingleBundleItemById(id: Int, sourceType: CustomSourceType.CustomBundleType): DataResult<*> {
    // Delegates entirely to the bundle repository and returns its result unchanged.
    return bundleRepository.updateSingleBundleById(id, sourceType)
  }

  /**
   * Purchased and rented sources filter the full cache for channels that have purchase info.
   * Search sources return the live search list itself, not a copy.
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
        itemsList = this.currentSearchList
      }
      is CustomSourceType.CustomCategoryType -> {
        val category = (sourceType as CustomSourceType.CustomCategoryType).category
        // A TvCategory is looked up through the per-category cache helper. Any other category
        // falls back to the typeId map, and a miss in either yields an empty list.
        itemsList = if (category is TvCategory) {
          this.getChannelsItemsForCategoryFromCache(category) ?: emptyList()
        } else {
          tvCategoriesWithChannelsItemsCache.get(sourceType.typeId) ?: emptyList()
        }
      }
      else -> {
        itemsList = this.tvCategoriesWithChannelsItemsCache.get(sourceType.typeId) ?: emptyList()
      }
    }
    return itemsList
  }

  override fun getLastIndexForCurrentcategory(sourceType: SourceDataType): Int {
    val currentCategoryList = getItemsList(sourceType)
    // Returns 0 both for an empty list and for a one-item list. Example: 3 items give 2, 1 item
    // gives 0, 0 items give 0.
    return if (currentCategoryList.isNotEmpty()) currentCategoryList.lastIndex else 0
  }

  override fun getLastUpdateTvContentDBTime(): Long {
    return sharedPreferences.tvContentLastUpdateTime
  }

  override fun getLatestChannelItem(searchText: String?, category: TvCategory?): ChannelItem? {
    val dataList: Iterable<ChannelItem>
    // Priority is non-empty search text, then category, then the whole cache; a category with no
    // cached items falls back to the whole cache.
    if (!searchText.isNullOrEmpty()) {
      dataList = this.currentSearchList
    } else if (category != null) {
      dataList = this.getChannelsItemsForCategoryFromCache(category) ?: this.channelsItemsCache.toList()
    } else {
      dataList = this.channelsItemsCache.toList()
    }
    val selectedTvChannelId = (liveRepository as LiveRepositoryImpl).dbSource.getLatestTVChannelId()

    SPlog.d("TvModel", "getSelectedChannelItem() latestTVChannelID = $selectedTvChannelId")
    // If no latest channel id is stored, nothing matches and null is returned.
    return dataList.firstOrNull { selectedTvChannelId != null && selectedTvChannelId == it.id }
  }

  /*----------------------------------------------------------------------------------*/
  /*--------------------------Self Channels Proccessing--------------------------------*/
  /*----------------------------------------------------------------------------------*/

  override suspend fun getRecommendedChannels(ids: List<Int>, pageNumber: Int): DataResult<Content<ChannelItem>> {
    val result = (liveRepository as LiveRepositoryImpl).netSource.api.getTvChannelsList(null, true, ids, pageNumber)
    if (result.requestStatus != RequestStatus.SUCCESS) return DataResult(result.requestStatus, null)

    val useItems = result.data?.channels ?: emptyList()
    val resultItems = getChannelsItemsByChannel(useItems, false)

    // The response is reported as a single complete page: first and last are true, and size and
    // totalElements both equal the built item count. Example: 7 channels give size 7 and
    // totalElements 7.
    return DataResult.success(Content(
        size = resultItems.size,
        last = true,
        first = true,
        content = resultItems,
        totalElements = resultItems.size))
  }

}
