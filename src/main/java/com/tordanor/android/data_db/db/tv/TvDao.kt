/*
 * Room data-access interface for the TV tables: categories, channels, and the join table that
 * assigns channels to categories. Annotated queries and inserts each read or write one table or
 * join assignments to channels. Default methods combine them: refreshTvContent applies a whole
 * sync in one transaction, deleting in chunks through deleteTVChannelsByParts and
 * calculateToIndex, updating existing channel rows, then inserting rows and assignments. Watch
 * statistics live in the channel rows themselves and feed the recently and most watched queries.
 */
package com.tordanor.android.data_db.db.tv

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_db.db.tv.entity.AssignedChannelsAndCategoriesIds
import com.tordanor.android.data_db.db.tv.entity.BaseChannelDb
import com.tordanor.android.data_db.db.tv.entity.BaseChannelDbNew
import com.tordanor.android.data_db.db.tv.entity.IdTimeDtoDb
import com.tordanor.android.data_db.db.tv.entity.TvCategoryDb
import kotlin.system.measureTimeMillis
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Dao
interface TvDao {

    @Query("SELECT * FROM tv_categories ")
    fun getCategories(): List<TvCategoryDb>

    @Query("DELETE FROM tv_channels WHERE id = :id")
    fun removeChannelById(id: Int)

    @Query("DELETE FROM tv_assigned_channels_categories_ids")
    fun clearAssignedChannel();

    @Query("DELETE FROM tv_categories")
    fun clearCategory();

    @Query("DELETE FROM tv_channels")
    fun clearChannels();

    @Query("SELECT * FROM tv_channels ")
    fun getAllChannels(): List<BaseChannelDbNew>

    /**
     * Each returned channel carries the category_id of the assignment it was reached through. The
     * inner join leaves out channels with no assignment to categoryId.
     */
    @Query("SELECT tv_assigned_channels_categories_ids.category_id," +
            " tv_channels.*  " +
            "FROM tv_assigned_channels_categories_ids " +
            "INNER JOIN tv_channels ON tv_assigned_channels_categories_ids.channel_id=tv_channels.id " +
            "WHERE tv_assigned_channels_categories_ids.category_id = :categoryId " +
            "ORDER BY tv_channels.channel_number ")
    fun getChannelsForCategory(categoryId: Int): List<BaseChannelDb>

    /**
     * search goes into LIKE unchanged, so the caller supplies any % wildcards. Without them, only
     * names equal to the text match, ignoring ASCII case as SQLite's LIKE does.
     */
    @Query("SELECT tv_assigned_channels_categories_ids.category_id," +
            " tv_channels.*  " +
            "FROM tv_assigned_channels_categories_ids " +
            "INNER JOIN tv_channels ON tv_assigned_channels_categories_ids.channel_id=tv_channels.id " +
            "WHERE tv_assigned_channels_categories_ids.category_id = :categoryId AND tv_channels.name LIKE :search" +
            " ORDER BY tv_channels.channel_number ")
    fun getChannelsForCategoryWithSearch(categoryId: Int, search: String): List<BaseChannelDb>

    /**
     * Both lists hold at most 10 rows, highest first, ranked by the watch columns that
     * updateChannelWatchedData maintains.
     */
    @Query("SELECT * FROM tv_channels ORDER BY last_watched_time DESC LIMIT 10")
    fun getRecentlyWatched(): List<BaseChannelDb>

    @Query("SELECT * FROM tv_channels ORDER BY total_watched_time DESC LIMIT 10")
    fun getMostWatched(): List<BaseChannelDb>

    @Query("SELECT COUNT() FROM tv_channels ")
    fun getChannelsCount(): Int

    /**
     * REPLACE turns these inserts into upserts: a row whose key already exists is replaced instead
     * of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCategory(categories: List<TvCategoryDb>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAssignedChannel(assignedChannels: List<AssignedChannelsAndCategoriesIds>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChannels(channels: List<BaseChannelDb>)

    /**
     * Aliases channel_number to idListSize and last_updated_time to idListTimeStamp so the columns
     * map onto IdTimeDtoDb's fields.
     */
    @Query("SELECT id as id, channel_number as idListSize, last_updated_time as idListTimeStamp FROM tv_channels ")
    fun getIdTimeChannels(): List<@JvmSuppressWildcards IdTimeDtoDb>

    /**
     * Adds watchedDuration to the running total instead of overwriting it: 300 stored plus 120
     * gives 420. It also resets end_time_last_watched to 0.
     */
    @Query("""
        UPDATE tv_channels 
        SET total_watched_time = total_watched_time + :watchedDuration, 
            last_watched_time = :lastWatchedTime,
            end_time_last_watched = 0 
        WHERE id = :channelId
    """)
    fun updateChannelWatchedData(lastWatchedTime: Long, watchedDuration: Long, channelId: Int)

    /**
     * endTime is nullable, so passing null stores NULL in end_time_last_watched.
     */
    @Query("""
        UPDATE tv_channels 
        SET end_time_last_watched = :endTime 
        WHERE id = :channelId
    """)
    fun updateWatchEndTime(endTime: Long?, channelId: Int)

    /**
     * Overwrites the listed columns for one id and leaves the watch-statistics columns as they
     * are. If no row has that id nothing changes, so new channels have to come through
     * insertChannels.
     */
    @Query("""
    UPDATE tv_channels SET order_type=:orderType, epg_id=:epgId, channel_number=:channelNumber, live_rewind=:liveRewind, name=:name, 
    locked=:locked, resolution=:resolution, logo_url=:logoUrl, last_updated_time=:lastUpdatedTime, blocked_by_acl=:blockedByAcl, 
    free=:free, purchase_info=:purchaseInfo, price_settings=:priceSettings, favorite=:favorite, external_id=:externalId WHERE id=:id""")
    fun updateTvChannel(
        orderType: String?,
        epgId: String?,
        channelNumber: Int?,
        liveRewind: Boolean?,
        name: String?,
        locked: Boolean?,
        resolution: String?,
        logoUrl: String?,
        lastUpdatedTime: String,
        blockedByAcl: Boolean,
        id: Int,
        free: Boolean,
        priceSettings: String?,
        purchaseInfo: String?,
        favorite: Boolean,
        externalId: String?
    )

    /**
     * Returns null when no row matches.
     */
    @Transaction
    @Query("SELECT * FROM tv_channels WHERE id = :id")
    fun getChannelById(id: Int): BaseChannelDb?

    @Transaction
    @Query("SELECT * FROM tv_channels WHERE channel_number = :number")
    fun getChannelByNumber(number: Int): BaseChannelDb?

    @Transaction
    @Query("DELETE FROM tv_channels WHERE id IN (:channelIds)")
    fun deleteTvChannelsFromDbById(channelIds: List<Int>)

    /**
     * Example: 1203 ids are deleted as ranges [0,500), [500,1000) and [1000,1203). An empty list
     * gives toIndex 0, so the loop never runs.
     */
    @Transaction
    fun deleteTVChannelsByParts(idList: List<Int>) {
        var fromIndex = 0
        var toIndex = calculateToIndex(fromIndex, idList.size)

        while (fromIndex < idList.size) {
            // Chunking keeps each IN list to at most 500 bound parameters, since SQLite caps the
            // number of host parameters per statement.
            deleteTvChannelsFromDbById(idList.subList(fromIndex, toIndex))
            fromIndex = toIndex
            toIndex = calculateToIndex(toIndex, idList.size)
        }
    }

    private fun calculateToIndex(fromIndex: Int, listSize: Int): Int {
        val step: Int = 500
        val candidateTo = fromIndex + step
        // Если кандидат выходит за границы списка – обрезаем до конца списка.
        return if (candidateTo > listSize) listSize else candidateTo
    }

    /**
     * Deletes every category whose id is missing from the list, so the argument names the
     * categories to keep. An empty list would match, and delete, every row.
     */
    @Transaction
    @Query("DELETE FROM tv_categories WHERE id NOT IN (:categoriesIds)")
    fun deleteOldCategories(categoriesIds: List<Int>)

    /**
     * Runs as one Room transaction, so if any step throws, every earlier delete, update and insert
     * made here is rolled back.
     */
    @Transaction
    fun refreshTvContent(
        categoriesIdsForDelete: List<Int>,
        categoryForRefresh: List<TvCategoryDb>,
        deleteChannelsIds: List<Int>,
        channelsDb: List<BaseChannelDb>?,
        channels: List<BaseChannel>?,
        assignedChannelsAndCategoriesIds: List<AssignedChannelsAndCategoriesIds>
    ) {

        // All assignments are dropped first, and only assignedChannelsAndCategoriesIds is written
        // back at the end, so the join table ends up holding exactly the new set.
        clearAssignedChannel()
        // The guard keeps an empty list away from deleteOldCategories, where NOT IN () would
        // remove every category.
        if (categoriesIdsForDelete.isNotEmpty()) deleteOldCategories(categoriesIdsForDelete)
        insertCategory(categoryForRefresh)

        if (deleteChannelsIds.isNotEmpty()) {
            SPlog.d("TVDao", "Start delete deleteChannelsIds count ${deleteChannelsIds.size}")
            // Only the elapsed time is measured and logged; the chunked delete still runs inside
            // this method's transaction.
            val elapsedTime = measureTimeMillis {
                deleteTVChannelsByParts(deleteChannelsIds)
            }
            SPlog.d("TVDao", "Stop delete time $elapsedTime ")
        }

        channels?.let {
            if (channels.isNotEmpty()) {
                channels.forEach {
                    // priceSettings and purchaseInfo are stored as JSON text produced by
                    // kotlinx.serialization.
                    updateTvChannel(
                        it.orderType,
                        it.epgId,
                        it.channelNumber,
                        it.liveRewind,
                        it.name,
                        it.locked,
                        it.resolution,
                        it.logoUrl,
                        it.lastUpdatedTime,
                        it.isBlockedByAcl,
                        it.id,
                        it.free,
                        Json.encodeToString(it.priceSettings),
                        Json.encodeToString(it.purchaseInfo),
                        it.isFavorite,
                        it.externalId
                    )
                }
            }
        }

        channelsDb?.let {
            if (channelsDb.isNotEmpty()) {
                // Runs after the updates, so a channel present in both lists ends up with the
                // channelsDb row, written under REPLACE.
                insertChannels(channelsDb)
            }
        }

        if (assignedChannelsAndCategoriesIds.isNotEmpty()) insertAssignedChannel(assignedChannelsAndCategoriesIds)
    }

    @Transaction
    fun removeChannelsByIds(deleteChannelsIds: List<Int>) {
        // Issues one DELETE per id, all inside a single transaction.
        for (id in deleteChannelsIds) {
            removeChannelById(id)
        }
    }

    fun clearTvDb(){
        clearAssignedChannel()
        clearCategory()
        clearChannels()
    }
}
