/*
 * Serves TV categories and channel items through the TVRepository contract, reading from in-memory
 * caches and falling back to LiveRepositoryImpl for loads. How a category's channels are fetched
 * depends on its loading state. Ready categories are loaded and written to the per-category cache,
 * loaded ones are read from that cache, and the rest yield an empty list. Server pages of a
 * category become channel items whose channel and catchup pricing data are refreshed from the
 * response. Lookup by id scans channelsItemsCache, while lookups by number or position search the
 * item list for a type.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.allTvCategoryType
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.repository.tv.repository.LiveRepository
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import kotlin.sequences.Sequence

class TVRepositoryImpl(
    internal val liveRepository: LiveRepository
) : TVRepository {

    /**
     * getChannelItemByNumber looks up this list by typeId to tag a match with its source type, and
     * uses allTvCategoryType when no entry matches.
     */
    internal var typesTv: List<SourceDataType> = emptyList()
    /**
     * Only categories with id 0 are read from this list here, as the fallback search set of
     * getChannelItemByNumber.
     */
    val categoriesCache: ArrayList<TvCategory> = ArrayList()

    /**
     * Starts empty, so getChannelItemById returns null until this sequence is replaced.
     */
    private var channelsItemsCache: Sequence<ChannelItem> = emptySequence()

    override fun getCategorySize(type: SourceDataType): Int {
        // Counts the same item list that the position and number lookups search for this type.
        val size = getItemsList(type).size
        return size
    }

    internal suspend fun getChannelForCategory(category: TvCategory): List<ChannelItem> {
        val stateCategory = category.state
        // The when covers every state plus null, so a category with no state gives an empty list
        // instead of starting a load.
        return when (stateCategory) {
            is LoadingState.ReadyForLoading -> {
                // The featured category is matched by id and takes its channels from the carousel
                // cache path, skipping the per-category load below.
                if (SpecialCategoryHelper.tvFeaturedCategory.id == category.id) {
                    return updateCarouselsFeaturedCategoryChannelsCache()
                }
                val channelsData = (liveRepository as LiveRepositoryImpl).getTvChannelsFromDb(category.id).data!!
                // The loaded channels are written to the cache and then read back, so callers get
                // the same items a later LOADED call would return.
                saveChannelsCacheForCategory(category, channelsData)
                return getChannelsItemsForCategoryFromCache(category)
            }
            is LoadingState.LOADED -> getChannelsItemsForCategoryFromCache(category)
            is LoadingState.LOADING, is LoadingState.EMPTY, null -> emptyList<ChannelItem>()
        }
    }

    internal suspend fun getCategoryChannelsData(
        categoryId: Int,
        requestModel: BaseRequestModel
    ): DataResult<Content<ChannelItem>> {
        val serverCategoryResult =
            (liveRepository as LiveRepositoryImpl).netSource.api.getCategoryChannelsData(categoryId, requestModel)
        // Any status other than SUCCESS is passed on with null data, so callers must check
        // requestStatus before reading content.
        if (serverCategoryResult.requestStatus == RequestStatus.SUCCESS) {
            val tvBaseChannels = serverCategoryResult.data?.content ?: listOf()
            val channels = getChannelsItemsByChannel(tvBaseChannels, false)
            // Each built item takes the server channel with its id, and items with no matching id
            // are left as built. For example, an item for channel 12 takes server channel 12, and
            // its catchup channel gets that channel's free, priceSettings and purchaseInfo.
            channels.forEach { channelItem ->
                val channelFromServer =
                    serverCategoryResult.data?.content?.firstOrNull { serverChanel -> channelItem.channel.id == serverChanel.id }
                        ?: return@forEach
                channelItem.channel = channelFromServer
                // copy returns a new catchup channel, which must be assigned back. If any link in
                // the catchup chain is null, nothing changes.
                channelItem.catchupItem?.catchup?.catchupChannel?.copy(
                    free = channelItem.channel.free,
                    priceSettings = channelItem.channel.priceSettings,
                    purchaseInfo = channelItem.channel.purchaseInfo,
                )?.let { updatedCatchupChannel ->
                    channelItem.catchupItem?.catchup?.catchupChannel = updatedCatchupChannel
                }
            }
            // Paging fields come from the server page, but the size slot is the count of built
            // items.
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
        return DataResult(serverCategoryResult.requestStatus, null)

    }

    /**
     * Scans the sequence on each call. The first item with the id wins, and the result is null
     * when none matches.
     */
    override fun getChannelItemById(id: Int): ChannelItem? {
        return channelsItemsCache.firstOrNull { channelItem -> channelItem.id == id }
    }

    override suspend fun getChannelItemByNumber(
        epgId: String?,
        category: TvCategory?,
        number: Int,
        isEPGAction: Boolean,
        allTypes: SourceDataType
    ): Pair<SourceDataType, ChannelItem>? {
        val channelNumber = number

        // Matches the channel's own channelNumber field, not its position in a list.
        val compareToNumber: (ChannelItem) -> Boolean = { it.channel.channelNumber == channelNumber }
        val candidateList = getItemsList(allTypes)
        candidateList.firstOrNull(compareToNumber)?.let { return Pair(allTypes, it) }

        // EPG actions search only the given type's items and skip the category fallback below.
        if (isEPGAction) return null

        // Categories without cached channels get their channels loaded before searching them
        val categories = (categoriesCache.filter { it.id == 0 })
        // The fallback covers cached categories with id 0, in cache order, and returns the first
        // match. An empty cache triggers getTvChannels for the given type and a second cache read,
        // which may still come back empty.
        categories.forEach { cat ->
            val chList = getChannelsItemsForCategoryFromCache(cat).ifEmpty {
                getTvChannels(allTypes)
                getChannelsItemsForCategoryFromCache(cat)
            }

            // Since cat.id is 0 here, the match is tagged with the typesTv entry whose typeId is
            // 0, or with allTvCategoryType if there is none.
            val sourceDataType = typesTv.firstOrNull { it.typeId == cat.id } ?: allTvCategoryType
            chList.firstOrNull(compareToNumber)?.let { return Pair(sourceDataType, it) }
        }

        return null
    }

    override fun getChannelItemByPosition(channelPosition: Int, allTypes: SourceDataType): ChannelItem? {
        val candidatesList = getItemsList(allTypes)
        // Valid positions run from 0 to lastIndex. With three items, positions 0 to 2 return an
        // item, while -1 or 3 return null.
        if (candidatesList.isNotEmpty() && (channelPosition <= candidatesList.lastIndex) && (channelPosition >= 0)) return candidatesList[channelPosition] else return null
    }

}
