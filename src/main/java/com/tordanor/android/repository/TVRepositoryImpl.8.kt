/*
 * Refreshes TV data (the catchup list, per-channel catchup programmes and EPG programmes) and
 * writes results into the in-memory channel cache and per-channel items. Catchup refreshes are
 * limited to one per 24 hours by lastUpdateCatchupsTime, and per-channel EPG and programme loads
 * to one per hour by each item's lastLoadingTime. channelsItemsCache is shared state: it must be
 * assigned before setUpCatchupsData or saveChannelsCacheForCategory run, and its ChannelItem
 * objects are mutated in place.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.systemTypeTvFeatured
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.epg_core.EpgRepository
import com.tordanor.android.repository.catchup.CatchupRepositoryImpl
import com.tordanor.android.repository.epg.repository.EpgRepositoryImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.tv.repository.LiveRepository
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl

// Repository for TV content: suspending refresh routines for catchups, EPG programmes
// and channel pages, plus the helpers that save and rebuild the channel and catchup caches.
class TVRepositoryImpl(
    val liveRepository: LiveRepository,
    val epgRepositoryImpl: EpgRepository,
    val catchupRepository: CatchupRepositoryImpl,
    val sharedPreferences: SharedPreferencesGet,
    val carouselsRepositoryImpl: CarouselsRepository,
) : TVRepository {

    /**
     * Starts at 0, so the first refreshCatchups call always passes the 24-hour check; it is only
     * updated in setUpCatchupsData.
     */
    var lastUpdateCatchupsTime: Long = 0
    lateinit var channelsItemsCache: Sequence<ChannelItem>

    /**
     * A missing channel yields an ERROR result, but a null from refreshProgrammsForCatchup
     * (catchup disabled or no catchupItem) is still wrapped as SUCCESS with null data.
     */
    override suspend fun refreshCatchupProgrammsByChannelId(channelId: Int): DataResult<Map<Long, List<CatchupProgramme>>>? {
        return getChannelItemById(channelId)?.let {
            val result = refreshProgrammsForCatchup(it)
            DataResult(result?.requestStatus ?: RequestStatus.SUCCESS, result?.data)
        } ?: DataResult(RequestStatus.ERROR("Channel for catchup not found", null), null)
    }

    override suspend fun refreshCatchups(): DataResult<List<Catchup>>? {
        if (!sharedPreferences.isCatchUpAvailability()) return null

        // 24 * 60 * 60 * 1000 = 86,400,000 ms. If the last update was at T, a call at T + 23h
        // returns null without a network request.
        return if (lastUpdateCatchupsTime + 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
            val catchupTVResult = try {
                // Exceptions become an error DataResult, so callers receive a result instead of a
                // throw.
                catchupRepository.netDataSource.api.getAvailableCathupsForPackage()
            } catch (e: Exception) {
                DataResult.error(e.message, null, e)
            }

            // Only a successful result updates the cache and timestamp, so after a failure the
            // next call retries.
            if (catchupTVResult?.requestStatus == RequestStatus.SUCCESS) {
                setUpCatchupsData(catchupTVResult?.data)
            }
            catchupTVResult
        } else {
            null
        }
    }

    /**
     * Always reports SUCCESS with the same list, because refreshEpgForChannels handles its own
     * failures.
     */
    override suspend fun refreshChannelsPageByItems(channels: List<ChannelItem>): DataResult<List<ChannelItem>> {
        refreshEpgForChannels(channels, false)
        return DataResult(RequestStatus.SUCCESS, channels)
    }

    suspend fun refreshEpgForChannels(channels: List<ChannelItem>, shortRange: Boolean) {
        try {
            val channelsToLoad = arrayListOf<ChannelItem>()
            channels.forEach {
                // A channel counts as stale if it is still LOADING or was last loaded more than
                // 3,600,000 ms (one hour) ago.
                if (it.epgData.epgProgrammeState == LoadingState.LOADING || it.epgData.epgProgrammeState.lastLoadingTime + 60 * 60 * 1000 < System.currentTimeMillis()) {
                    channelsToLoad.add(it)
                }
            }

            // EPG is requested for every passed channel, but only the stale ones in channelsToLoad
            // receive the results.
            val epgChannels = channels.map {
                it.channel
            }

            // The short range uses hour offsets from now. Otherwise the range spans whole days,
            // from the start of today minus EPG_RANGE_BEFORE_DAYS to the end of today plus
            // EPG_RANGE_AFTER_DAYS.
            val startTime: String =
                if (shortRange) DateFormatUtilsProvider.utils.getTimeInStringWithAdditionalHours(ConfigValues.EPG_SHORT_RANGE_IN_HOURS_BEFORE)
                else DateFormatUtilsProvider.utils.getStartOfCurrentDayTimeMinusDaysInString(ConfigValues.EPG_RANGE_BEFORE_DAYS)

            val endTime: String =
                if (shortRange) DateFormatUtilsProvider.utils.getTimeInStringWithAdditionalHours(ConfigValues.EPG_SHORT_RANGE_IN_HOURS_AFTER)
                else DateFormatUtilsProvider.utils.getEndOfCurrentDayTimePlusDaysInString(ConfigValues.EPG_RANGE_AFTER_DAYS)

            // This cast requires the concrete EpgRepositoryImpl; any other implementation throws,
            // which the catch below handles.
            val epgResult = (epgRepositoryImpl as EpgRepositoryImpl).getEpgProgrammes(epgChannels, startTime, endTime, shortRange)
            if (epgResult.requestStatus == RequestStatus.SUCCESS) {
                // Null data on a SUCCESS result throws here and falls into the catch.
                setUpEpgProgramms(channelsToLoad, epgResult.data!!, shortRange)
            }
        } catch (e: Exception) {
            // Any exception gives every passed channel, not only the stale ones, an empty
            // programme list.
            setUpEpgProgramms(channels, emptyList(), shortRange)
        }
    }

    override suspend fun refreshProgrammsForCatchup(item: ChannelItem): DataResult<Map<Long, List<CatchupProgramme>>>? {
        if (!sharedPreferences.isCatchUpAvailability()) return null
        if (item.catchupItem == null) return null

        // If programmes were loaded at 10:00, a call at 10:30 returns the cached map as success
        // without a network request.
        return if (item.catchupItem?.programmeState?.lastLoadingTime!! + 60 * 60 * 1000 < System.currentTimeMillis()) {
            val catchupResult = try {
                // A null catchup id returns null from the whole function.
                catchupRepository.netDataSource.api.getProgrammesForCatchup(item.channel.id, item.catchupItem?.catchup?.id ?: return null)
            } catch (e: Exception) {
                DataResult.error(e.message, null, e)
            }

            // An error result carries null data, so the map and the state stay unchanged and the
            // next call retries. putAll overwrites matching keys and keeps older ones.
            val programmes = catchupResult?.data
            if (programmes != null) {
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
     * Keeps the cached items whose id appears in channels, sorted by ascending id. Cached
     * instances replace the passed ones, and the input order is lost.
     */
    suspend fun saveChannelsCacheForCategory(category: TvCategory, channels: List<ChannelItem>) {
        try {
            val filteredChannels =
                channelsItemsCache.filter {
                    channels.any { channel -> channel.id == it.id }
                }.sortedWith(compareBy { it.id }).toList()
            updateChannelsByCategoriesCache(category, filteredChannels)
        } catch (e: Exception) {
            // Any failure, including an unassigned cache, is reported as non-fatal and the
            // category cache is left unchanged.
            QAUtils.CrashLoggerUtils.sendNonFatalThrowable(e)
        }
    }

    override fun saveLastUpdateTvContentDBTime(time: Long) {
        sharedPreferences.saveTvContentLastUpdateTime(time)
    }

    /**
     * Requires the concrete LiveRepositoryImpl, since the cast fails otherwise.
     */
    override fun saveLatestTVChannelId(channelId: Int) {
        (liveRepository as LiveRepositoryImpl).dbSource.saveLatestTVChannelId(
            channelId
        )
    }

    override fun setLastIncorrectPinCodeTime(time: Long) {
        sharedPreferences.setLastIncorrectPinCodeTime(time)
    }

    /**
     * For each cached channel, the first catchup with the same channel id is attached. An existing
     * CatchupItem is updated in place so its programmes and state survive. A null or non-matching
     * list clears catchupItem, and the timestamp is updated even then.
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
     * A failed or null result stores an empty list, which still replaces the featured category
     * cache.
     */
    suspend fun updateCarouselsFeaturedCategoryChannelsCache(): List<ChannelItem> {
        val result = carouselsRepositoryImpl.getCustomDataFeatured(systemTypeTvFeatured)
        val list = result?.takeIf {
            it.requestStatus == RequestStatus.SUCCESS
        }?.data?.content ?: emptyList()
        updateChannelsByCategoriesCache(SpecialCategoryHelper.tvFeaturedCategory, list)

        // The return value is discarded.
        carouselsRepositoryImpl.getDateUpdate()
        return list
    }
}
