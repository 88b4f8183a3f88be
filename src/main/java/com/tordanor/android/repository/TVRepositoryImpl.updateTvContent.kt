/*
 * Refreshes stored TV categories and channels from the network and rebuilds the in-memory category
 * caches. Catchups, channel update times, featured content, stored channels, remote categories and
 * stored categories are all requested in parallel within the given scope. Each result is awaited
 * only when the next step needs it. Remote categories and channel update times are compared with
 * stored data to decide which ids to insert, update or delete, and channels are downloaded only
 * when that comparison requires them. The database is then refreshed, with one full
 * clear-and-reload retry, and the last update time is saved as the current time on success or 0 on
 * failure.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.exceptions.TordanorTvContentException
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.repository.tv.TvChannelsDTO
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.UpdateTimeItem
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Any request failure or failed database write returns an error DataResult; otherwise the result
 * is SUCCESS with null data.
 */
internal suspend fun TVRepositoryImpl.updateTvContentInScope(scope: CoroutineScope): DataResult<*> {
    QAUtils.onMaintenanceAction("updateTvContent -> start")

    // Caches are cleared and both category states are reset, so readers see the categories as
    // waiting for a new load while the update runs.
    clearCache()
    val allCategory = getAllCategory()
    SpecialCategoryHelper.getTvOtherCategory().state = LoadingState.ReadyForLoading
    allCategory.state = LoadingState.ReadyForLoading
    // Filled by the update time request, read by the channel ids diff lambdas
    val channelsUpdateTimeInfo = Ref.ObjectRef<List<Int>?>()

    // These six requests start together so their network and database work overlaps; each is
    // awaited later, only where its result is first needed.
    val catchupsDtoResultAsync: Deferred<DataResult<List<Catchup>>> = scope.async { fetchCatchupsDto(this@updateTvContentInScope) }
    val channelsUpdateTimeInfoResultAsync: Deferred<DataResult<*>> = scope.async {
        channelsUpdateTimeInfoResultAsync(this@updateTvContentInScope, channelsUpdateTimeInfo)
    }
    val tvFeaturedAsync: Deferred<Content<*>?> = scope.async { tvFeaturedAsync(this@updateTvContentInScope) }
    val oldChannelsListAsync: Deferred<Map<*, *>> = scope.async { oldChannelsListAsync(this@updateTvContentInScope) }
    val categoryResultAsync: Deferred<DataResult<List<TvCategory>>> = scope.async { fetchCategoryList(this@updateTvContentInScope, allCategory) }
    val oldCategoriesAsync: Deferred<List<*>> = scope.async { oldCategoriesAsync(this@updateTvContentInScope) }
    // Stored categories are awaited first because all three category id diffs below compare
    // against them.
    val oldCategories = oldCategoriesAsync.await() as List<TvCategory>
    var categoryResult = categoryResultAsync.await()
    var channelsResponseDataResult: DataResult<TvChannelsDTO>? = null
    if (categoryResult.requestStatus is RequestStatus.ERROR) {
        QAUtils.onMaintenanceAction("Update tv content -> Request for category failed." + "Reason " + (categoryResult.requestStatus as? RequestStatus.ERROR)?.message)
        // A failed category request records that this update did not complete and returns the error.
        saveLastUpdateTvContentDBTime(0L)
        return categoryResult
    }
    // If any of the three lists is non-empty, channels are downloaded right away for the new
    // category list.
    val insertCategoriesIds = formIdsListForInsertCategories(categoryResult, oldCategories)
    val deleteCategoriesIds = formIdsListForDeleteCategories(categoryResult, oldCategories)
    val updateCategoriesIds = formIdsListForUpdateCategories(categoryResult, oldCategories)
    val categoryNeedUpdate = insertCategoriesIds.isNotEmpty() || deleteCategoriesIds.isNotEmpty() || updateCategoriesIds.isNotEmpty()
    if (categoryNeedUpdate) {
        channelsResponseDataResult = liveRepository.getChannelsFromNet(categoryResult.data)
    }
    // Awaiting this request also ensures channelsUpdateTimeInfo has been filled before the diff
    // lambdas below read it.
    val channelsUpdateTimeInfoResult = channelsUpdateTimeInfoResultAsync.await()
    if (channelsUpdateTimeInfoResult.requestStatus is RequestStatus.ERROR) {
        saveLastUpdateTvContentDBTime(0L)
        QAUtils.onMaintenanceAction("Update tv content -> Request for channels update info failed." + "Reason " + (channelsUpdateTimeInfoResult.requestStatus as? RequestStatus.ERROR)?.message)
        return channelsUpdateTimeInfoResult
    }
    val oldChannelsIdsMap = oldChannelsListAsync.await() as Map<Int?, String>
    val channelsIdsForDeleteAsync: Deferred<List<Int?>> = scope.async { channelsIdsForDelete(oldChannelsIdsMap, channelsUpdateTimeInfo) }
    val channelsIdsForInsertAsync: Deferred<List<Int>> = scope.async { channelsIdsForInsert(oldChannelsIdsMap, channelsUpdateTimeInfo as Ref.ObjectRef<List<Int?>?>) }
    val channelIdsForInsert = channelsIdsForInsertAsync.await()
    val channelsIdsForDelete = channelsIdsForDeleteAsync.await()
    // The update diff takes the delete and insert lists as inputs, so it can only start once both
    // have been awaited.
    val channelsIdsForUpdateAsync: Deferred<List<Int>> = scope.async { channelsIdsForUpdate(channelsUpdateTimeInfoResult as DataResult<List<UpdateTimeItem>>, oldChannelsIdsMap, channelsIdsForDelete, channelIdsForInsert) }
    val channelsIdsForUpdate = channelsIdsForUpdateAsync.await()
    val channelsNeedDelete = channelsIdsForDelete.isNotEmpty()
    val channelsNeedInsert = channelIdsForInsert.isNotEmpty()
    val channelsNeedUpdate = channelsIdsForUpdate.isNotEmpty()
    // Deletions are left out here because removing channels needs only their ids, not downloaded
    // channel data.
    val channelNeedChange = channelsNeedInsert || channelsNeedUpdate
    var channelsListForInsert: List<BaseChannel>? = null
    var channelsListForUpdate: List<BaseChannel>? = null
    // A download is needed if none was made yet or the earlier one failed, but only when channels
    // must be inserted or updated. For example, with unchanged categories and one new channel id,
    // the result is still null here, so this call fetches it.
    if ((channelsResponseDataResult == null || channelsResponseDataResult.requestStatus is RequestStatus.ERROR) && channelNeedChange) {
        channelsResponseDataResult = liveRepository.getChannelsFromNet(categoryResult.data)
    }
    if (channelsResponseDataResult == null) {
        // With no download, the update proceeds only when neither categories nor channels need
        // changes; in that case only deletions, if any, are applied.
        if (!categoryNeedUpdate && !channelNeedChange) {
            if (channelsNeedDelete) {
                (liveRepository as LiveRepositoryImpl).removeChannels(channelsIdsForDelete.filterNotNull())
            }
            QAUtils.onMaintenanceAction("Update tv content -> Remove some channels.Update tv channels success.")
            saveLastUpdateTvContentDBTime(System.currentTimeMillis())
        }
    } else if (channelsResponseDataResult.requestStatus is RequestStatus.ERROR) {
        saveLastUpdateTvContentDBTime(0L)
        QAUtils.onMaintenanceAction("Update tv content -> Request for channels failed." + "Reason " + (channelsResponseDataResult.requestStatus as? RequestStatus.ERROR)?.message)
        return channelsResponseDataResult
    } else {
        // The Ref holders share the downloaded result and receive the two channel lists from the
        // helper builders.
        val newChannelsResult = Ref.ObjectRef<DataResult<TvChannelsDTO>>().also { it.element = channelsResponseDataResult }
        val listForUpdate = Ref.ObjectRef<List<BaseChannel>>()
        val listForInsert = Ref.ObjectRef<List<BaseChannel>>()
        val channelsListForUpdateAsync = channelsListForUpdateAsync(channelsIdsForUpdate, listForUpdate, newChannelsResult)
        val channelsListForInsertAsync = channelsListForInsertAsync(channelIdsForInsert, listForInsert, newChannelsResult)
        val assignedListAsync = scope.async { assignedChannelsList(Ref.ObjectRef<DataResult<List<TvCategory>>>().also { it.element = categoryResult }, newChannelsResult) }
        // Both builders are awaited before their Ref elements are read; otherwise the lists could
        // still be unset.
        channelsListForInsertAsync.await()
        channelsListForUpdateAsync.await()
        channelsListForUpdate = listForUpdate.element
        channelsListForInsert = listForInsert.element
        // One refresh applies category deletions, the full category list, and channel deletions,
        // updates, inserts and category assignments.
        val refreshResult = (liveRepository as LiveRepositoryImpl).dbSource.refreshTvContent(deleteCategoriesIds, categoryResult.data!!, channelsIdsForDelete, channelsListForUpdate, channelsListForInsert, assignedListAsync.await())
        var refreshTvContent = refreshResult
        // If the incremental write fails, the database is cleared and rewritten from scratch:
        // nothing to delete or update, and every downloaded channel inserted.
        if (!refreshTvContent) {
            QAUtils.onMaintenanceAction("Update tv content -> First trying insert data in db was failed.")
            (liveRepository as LiveRepositoryImpl).dbSource.clearAll()
            refreshTvContent = (liveRepository as LiveRepositoryImpl).dbSource.refreshTvContent(emptyList<Any>(), categoryResult.data!!, emptyList<Any>(), null, channelsResponseDataResult.data?.channels, assignedListAsync.await())
        }
        QAUtils.onMaintenanceAction("Update tv content -> Final  trying insert data in db was success $refreshTvContent.")
        // Only when both write attempts fail is the update time reset to 0 and a database error
        // returned.
        if (!refreshTvContent) {
            saveLastUpdateTvContentDBTime(0L)
            QAUtils.onMaintenanceAction("Update tv content -> Update channels failed.")
            return DataResult(RequestStatus.ERROR("DataBase update failed", TordanorTvContentException("DataBase update channels failed")), null)
        } else {
            saveLastUpdateTvContentDBTime(System.currentTimeMillis())
            QAUtils.onMaintenanceAction("Update tv content -> Update channels success.")
        }
    }
    // Without category data there is nothing to cache, so the update ends as a success here.
    if (categoryResult.data == null) {
        QAUtils.onMaintenanceAction("Update tv content -> finish.")
        return DataResult(RequestStatus.SUCCESS, null)
    } else {
        QAUtils.onMaintenanceAction("Update tv content -> Save channels data for cache.")
        saveCategoriesCache(categoryResult.data!!)
    }
    // Channels are read back from the database after the refresh, so the all-category cache
    // reflects what was actually stored. Catchups fall back to an empty list when their request
    // returned no data.
    val result = (liveRepository as LiveRepositoryImpl).getAllChannels() as List<BaseChannel>
    val catchupsDtoResult = catchupsDtoResultAsync.await()
    saveChannelsCacheForAllCategory(allCategory, result, catchupsDtoResult.data ?: emptyList(), tvFeaturedAsync.await())
    val categoryQueue = mutableListOf<Deferred<*>>()
    // Each cached category saves its channels in its own coroutine. The queue is never awaited, so
    // this function returns before those saves finish.
    for (category in categoriesCache) {
        categoryQueue.add(scope.async { saveCategoryChannels(category, this@updateTvContentInScope) })
    }
    QAUtils.onMaintenanceAction("Update tv content -> finish.")
    return DataResult(RequestStatus.SUCCESS, null)
}
