/*
 * Stores and reads TV channels and categories through the DAO, converting between stored rows and
 * the BaseChannel and TvCategory domain types, and keeps the latest channel id and the last
 * content update time in shared preferences. Each channel reader repeats the same field mapping,
 * reading a null lock flag as locked and decoding price settings and purchase info from their
 * stored string columns. Writes go through refreshTvContent, which casts its untyped lists, turns
 * categories, channels and channel-to-category links into entity rows and passes them all to one
 * DAO refresh call. Watch statistics are written straight to the DAO.
 */
package com.tordanor.android.data_db.db.tv

import android.util.Log
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.deserializePurchaseInfo
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_db.db.tv.entity.AssignedChannelsAndCategoriesIds
import com.tordanor.android.data_db.db.tv.entity.BaseChannelDb
import com.tordanor.android.data_db.db.tv.entity.TvCategoryDb
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.tv.TvChannelsDTO
import com.tordanor.android.repository.tv.data_source.TvDbSource
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Holds no state of its own; every query goes to the DAO and every preference value goes through
 * sharedPreferencesGet.
 */
class TvDbSourceImpl(private val dao: TvDao, private var sharedPreferencesGet: SharedPreferencesGet) : TvDbSource {

    /**
     * Only the DAO tables are cleared; the latest channel id and the last update time stay in
     * preferences.
     */
    override fun clearAll() {
        dao.clearTvDb()
    }

    override fun getLatestTVChannelId() = sharedPreferencesGet.getLatestTVChannelId()
    override fun saveLatestTVChannelId(channelId: Int?) = sharedPreferencesGet.saveLatestTVChannel(channelId)
    /**
     * Stamps the wall-clock time in milliseconds at the moment of the call, which
     * getTvContentLastUpdateTime then reads back unchanged.
     */
    fun saveTvContentLastUpdateTime() = sharedPreferencesGet.saveTvContentLastUpdateTime(System.currentTimeMillis())
    fun getTvContentLastUpdateTime() = sharedPreferencesGet.getTvContentLastUpdateTime()

    /**
     * Unlike the other channel readers, this one always sets isChatAllowed to false and fills
     * lastUpdatedTime from the row's lastUpdatedTime field, not from lastUpdatedTimeString. A null
     * locked column becomes true, so a channel whose lock state was never stored is treated as
     * locked.
     */
    override fun getAllChannels(): List<BaseChannel> {
        return dao.getAllChannels().map { dbChannel ->
            BaseChannel(orderType = dbChannel.orderType,
                    epgId = dbChannel.epgId,
                    channelNumber = dbChannel.channelNumber,
                    liveRewind = dbChannel.liveRewind,
                    name = dbChannel.name,
                    id = dbChannel.id,
                    locked = dbChannel.locked ?: true,
                    resolution = dbChannel.resolution,
                    logoUrl = dbChannel.logoUrl,
                    isChatAllowed = false,
                    lastUpdatedTime = dbChannel.lastUpdatedTime,
                    isBlockedByAcl = dbChannel.isBlockedByAcl,
                    free = dbChannel.free,
                    priceSettings = dbChannel.priceSettings?.let { decodePriceSettings(it) },
                    purchaseInfo = deserializePurchaseInfo(dbChannel.purchaseInfo),
                    isFavorite = dbChannel.isFavorite,
                    externalId = dbChannel.externalId
            )
        }
    }

    /**
     * Chooses the DAO query from the search text: null or "" runs the plain category query, while
     * any other string, even " ", runs the search query for that category.
     */
    override fun getChannelsList(categoryId: Int, searchString: String?): List<BaseChannel> {
        SPlog.d("Search", " searchString $searchString")
        // Both branches map each row the same way, so a change to the mapping has to be made in
        // both.
        if (!searchString.isNullOrEmpty()) {
            SPlog.d("Search", " dao.getChannelsForCategoryWithSearch cat $categoryId")
            val result = dao.getChannelsForCategoryWithSearch(categoryId, searchString).map { dbChannel ->
                BaseChannel(orderType = dbChannel.orderType,
                        epgId = dbChannel.epgId,
                        channelNumber = dbChannel.channelNumber,
                        liveRewind = dbChannel.liveRewind,
                        name = dbChannel.name,
                        id = dbChannel.id,
                        locked = dbChannel.locked ?: true,
                        resolution = dbChannel.resolution,
                        logoUrl = dbChannel.logoUrl,
                        isChatAllowed = dbChannel.isChatAllowed,
                        lastUpdatedTime = dbChannel.lastUpdatedTimeString,
                        isBlockedByAcl = dbChannel.isBlockedByAcl,
                        free = dbChannel.free,
                        priceSettings = dbChannel.priceSettings?.let { decodePriceSettings(it) },
                        purchaseInfo = deserializePurchaseInfo(dbChannel.purchaseInfo),
                        isFavorite = dbChannel.isFavorite,
                        externalId = dbChannel.externalId
                )
            }
            // Logs only the row count, so an empty search shows as size 0 and not as an error.
            SPlog.d("Search", " dao.getChannelsForCategoryWithSearch size ${result.size}")
            return result
        }

        SPlog.d("Search", " dao.getChannelsForCategory ")
        val result = dao.getChannelsForCategory(categoryId).map { dbChannel ->
            BaseChannel(orderType = dbChannel.orderType,
                    epgId = dbChannel.epgId,
                    channelNumber = dbChannel.channelNumber,
                    liveRewind = dbChannel.liveRewind,
                    name = dbChannel.name,
                    id = dbChannel.id,
                    locked = dbChannel.locked ?: true,
                    resolution = dbChannel.resolution,
                    logoUrl = dbChannel.logoUrl,
                    isChatAllowed = dbChannel.isChatAllowed,
                    lastUpdatedTime = dbChannel.lastUpdatedTimeString,
                    isBlockedByAcl = dbChannel.isBlockedByAcl,
                    free = dbChannel.free,
                    priceSettings = dbChannel.priceSettings?.let { decodePriceSettings(it) },
                    purchaseInfo = deserializePurchaseInfo(dbChannel.purchaseInfo),
                    isFavorite = dbChannel.isFavorite,
                    externalId = dbChannel.externalId
            )
        }
        SPlog.d("Search", " dao.getChannelsForCategory size ${result.size}")
        return result
    }

    /**
     * Builds a map from channel id to last update time, with a null time stored as "". If the DAO
     * returned the same id twice, toMap keeps the later pair.
     */
    override fun getChannelsIdTimeDto(): Map<Int, String> {
        return dao.getIdTimeChannels().map { dto -> dto.id to (dto.lastUpdatedTime ?: "") }.toMap()
    }

    override fun getTvCategories(): List<TvCategory> {
        // A category stored without a name comes back with an empty name rather than null.
        return dao.getCategories().map { dbCategories -> TvCategory(name = dbCategories.name ?: "", id = dbCategories.id, sortOrder = dbCategories.sortOrder) }
    }

    /**
     * True only when the DAO reports exactly zero channel rows.
     */
    override fun isTvChannelsTableEmpty() = dao.getChannelsCount() == 0

    /**
     * The list casts below are unchecked, so a list holding the wrong element type is not caught
     * at the cast. It fails only when an element is read, which happens for the category, channel
     * and link lists inside the try block.
     */
    override fun refreshTvContent(categoriesIdsForDelete: List<*>,
                                  categoryForRefresh: List<*>,
                                  channelsDeleteIds: List<*>,
                                  addedChannelsList: List<*>?,
                                  updatedChannelList: List<*>?,
                                  channelAndCategoryIdsDTOList: List<*>): Boolean {
        return try {
            // the updated list is stored as entities, the added list is passed on unchanged
            tryRefreshTVcontent(categoriesIdsForDelete as List<Int>, categoryForRefresh as List<TvCategory>, channelsDeleteIds as List<Int>,
                    updatedChannelList as List<BaseChannel>?, addedChannelsList as List<BaseChannel>?, channelAndCategoryIdsDTOList as List<TvChannelsDTO.ChannelAndCategoryIdsDTO>)
            // True only when the whole DAO refresh returned without throwing.
            true
        } catch (ex: Exception) {
            // Any exception is logged and sent to the crash logger, then reported as false, so
            // callers must check the result to know whether the tables changed.
            SPlog.e("DataBaseExceptio", Log.getStackTraceString(ex))
            QAUtils.CrashLoggerUtils.log(ex)
            false
        }
    }

    /**
     * Exceptions are logged and sent to the crash logger but not rethrown, and nothing is
     * returned, so a failed removal looks the same to the caller as a successful one.
     */
    override fun removeChannels(channelsDeleteIds: List<*>) {
        try {
            dao.removeChannelsByIds(channelsDeleteIds as List<Int>)
        } catch (ex: Exception) {
            SPlog.e("DataBaseExceptio", Log.getStackTraceString(ex))
            QAUtils.CrashLoggerUtils.log(ex)
        }
    }

    /**
     * Uses the same mapping as the category listing, so it takes lastUpdatedTimeString and the
     * stored chat flag; the order and size of the list are whatever the DAO query returns.
     */
    override fun getMostWatched(): List<BaseChannel> {
        return dao.getMostWatched().map { dbChannel ->
            BaseChannel(orderType = dbChannel.orderType,
                    epgId = dbChannel.epgId,
                    channelNumber = dbChannel.channelNumber,
                    liveRewind = dbChannel.liveRewind,
                    name = dbChannel.name,
                    id = dbChannel.id,
                    locked = dbChannel.locked ?: true,
                    resolution = dbChannel.resolution,
                    logoUrl = dbChannel.logoUrl,
                    isChatAllowed = dbChannel.isChatAllowed,
                    lastUpdatedTime = dbChannel.lastUpdatedTimeString,
                    isBlockedByAcl = dbChannel.isBlockedByAcl,
                    free = dbChannel.free,
                    priceSettings = dbChannel.priceSettings?.let { decodePriceSettings(it) },
                    purchaseInfo = deserializePurchaseInfo(dbChannel.purchaseInfo),
                    isFavorite = dbChannel.isFavorite,
                    externalId = dbChannel.externalId
            )
        }
    }

    /**
     * Same mapping as getMostWatched. Which channels count as recently watched, and their order,
     * come from the DAO query.
     */
    override fun getRecentlyWatched(): List<BaseChannel> {
        return dao.getRecentlyWatched().map { dbChannel ->
            BaseChannel(orderType = dbChannel.orderType,
                    epgId = dbChannel.epgId,
                    channelNumber = dbChannel.channelNumber,
                    liveRewind = dbChannel.liveRewind,
                    name = dbChannel.name,
                    id = dbChannel.id,
                    locked = dbChannel.locked ?: true,
                    resolution = dbChannel.resolution,
                    logoUrl = dbChannel.logoUrl,
                    isChatAllowed = dbChannel.isChatAllowed,
                    lastUpdatedTime = dbChannel.lastUpdatedTimeString,
                    isBlockedByAcl = dbChannel.isBlockedByAcl,
                    free = dbChannel.free,
                    priceSettings = dbChannel.priceSettings?.let { decodePriceSettings(it) },
                    purchaseInfo = deserializePurchaseInfo(dbChannel.purchaseInfo),
                    isFavorite = dbChannel.isFavorite,
                    externalId = dbChannel.externalId
            )
        }
    }

    /**
     * Sends two times to the DAO: the watch time supplied by the caller and the current clock time
     * taken here.
     */
    override fun updateChannelWatchedData(watchTime: Long, channelId: Int) {
        dao.updateChannelWatchedData(watchTime, System.currentTimeMillis(), channelId)
    }

    /**
     * Updates only the watch end time for the channel; the current clock is not read here.
     */
    fun updateWatchEndTimeForChannel(watchTime: Long, channelId: Int) {
        dao.updateWatchEndTime(endTime = watchTime, channelId = channelId)
    }

    /**
     * Returns null when the DAO finds no row for the id; otherwise it maps the row the same way as
     * the list readers.
     */
    fun getChannelById(channelId: Int): BaseChannel? {
        val dbChannel = dao.getChannelById(channelId)
        return if (dbChannel != null) {
            BaseChannel(orderType = dbChannel.orderType,
                    epgId = dbChannel.epgId,
                    channelNumber = dbChannel.channelNumber,
                    liveRewind = dbChannel.liveRewind,
                    name = dbChannel.name,
                    id = dbChannel.id,
                    locked = dbChannel.locked ?: true,
                    resolution = dbChannel.resolution,
                    logoUrl = dbChannel.logoUrl,
                    isChatAllowed = dbChannel.isChatAllowed,
                    lastUpdatedTime = dbChannel.lastUpdatedTimeString,
                    isBlockedByAcl = dbChannel.isBlockedByAcl,
                    free = dbChannel.free,
                    priceSettings = dbChannel.priceSettings?.let { decodePriceSettings(it) },
                    purchaseInfo = deserializePurchaseInfo(dbChannel.purchaseInfo),
                    isFavorite = dbChannel.isFavorite,
                    externalId = dbChannel.externalId

            )
        } else {
            null
        }
    }

    /**
     * Looks the channel up by channel number instead of id, returning null when the DAO has no
     * match.
     */
    fun getChannelByNumber(channelNumber: Int): BaseChannel? {
        val dbChannel = dao.getChannelByNumber(channelNumber)

        return if (dbChannel != null) {
            BaseChannel(orderType = dbChannel.orderType,
                    epgId = dbChannel.epgId,
                    channelNumber = dbChannel.channelNumber,
                    liveRewind = dbChannel.liveRewind,
                    name = dbChannel.name,
                    id = dbChannel.id,
                    locked = dbChannel.locked ?: true,
                    resolution = dbChannel.resolution,
                    logoUrl = dbChannel.logoUrl,
                    isChatAllowed = dbChannel.isChatAllowed,
                    lastUpdatedTime = dbChannel.lastUpdatedTimeString,
                    isBlockedByAcl = dbChannel.isBlockedByAcl,
                    free = dbChannel.free,
                    priceSettings = dbChannel.priceSettings?.let { decodePriceSettings(it) },
                    purchaseInfo = deserializePurchaseInfo(dbChannel.purchaseInfo),
                    isFavorite = dbChannel.isFavorite,
                    externalId = dbChannel.externalId
            )
        } else {
            null
        }
    }


    /**
     * Turns domain objects into entity rows before the single DAO refresh call. Each channel's
     * lastUpdatedTime fills both lastUpdatedTimeString and lastUpdatedTime. Price settings and
     * purchase info are encoded to JSON strings, which the readers decode back through
     * decodePriceSettings and deserializePurchaseInfo.
     */
    private fun tryRefreshTVcontent(categoriesIdsForDelete: List<Int>,
                                    categoryForRefresh: List<TvCategory>,
                                    channelsDeleteIds: List<Int>,
                                    addedChannelsList: List<BaseChannel>?,
                                    updatedChannelList: List<BaseChannel>?,
                                    channelAndCategoryIdsDTOList: List<TvChannelsDTO.ChannelAndCategoryIdsDTO>) {
        // Deletions, category rows, channel rows and links all go to one DAO call, so their order
        // of application is decided by the DAO.
        dao.refreshTvContent(categoriesIdsForDelete,
                categoryForRefresh.map { TvCategoryDb(id = it.id, sortOrder = it.sortOrder, name = it.name) },
                channelsDeleteIds,
                addedChannelsList?.map {
                    BaseChannelDb(orderType = it.orderType,
                            epgId = it.epgId,
                            channelNumber = it.channelNumber,
                            liveRewind = it.liveRewind,
                            name = it.name,
                            locked = it.locked,
                            resolution = it.resolution,
                            logoUrl = it.logoUrl,
                            id = it.id,
                            isChatAllowed = it.isChatAllowed,
                            lastUpdatedTimeString = it.lastUpdatedTime,
                            isBlockedByAcl = it.isBlockedByAcl,
                            free = it.free,
                            priceSettings = Json.encodeToString(it.priceSettings),
                            purchaseInfo = Json.encodeToString(it.purchaseInfo),
                            isFavorite = it.isFavorite,
                            externalId = it.externalId,
                            lastUpdatedTime = it.lastUpdatedTime
                    )
                },
                updatedChannelList,
                channelAndCategoryIdsDTOList.map {
                    // One link row per channel-to-category pair, so a channel listed under two
                    // categories produces two rows.
                    AssignedChannelsAndCategoriesIds(categoryId = it.categoryId, channelId = it.channelId)
                }
        )
    }

    /**
     * Parses the stored JSON column into a list of price settings. A string that fails to parse is
     * logged and becomes null, so one bad column gives a channel with no price settings instead of
     * failing the whole list.
     */
    private fun decodePriceSettings(priceSettingsStringJson: String): List<PriceSettings>? {
        return try {
            Json.decodeFromString<List<PriceSettings>>(priceSettingsStringJson)
        } catch (ex: Exception) {
            SPlog.e("DataBaseExceptio", Log.getStackTraceString(ex))
            null
        }
    }
}
