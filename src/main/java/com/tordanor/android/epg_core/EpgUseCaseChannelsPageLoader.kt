/*
 * Loads the EPG items for the channels already on one page and turns the outcome into a paging
 * wrapper. Channels are taken from the given items and passed to tvRepository. The result is
 * wrapped with page metadata in a DataResult, and any thrown exception becomes an error result
 * instead. A SUCCESS status becomes a SuccessPagingWrapper. Any other status is reported to
 * masterBrain and returns an ErrorPagingWrapper for the same page.
 */
package com.tordanor.android.epg_core

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import java.util.concurrent.CancellationException

internal suspend fun EpgUseCase.loadChannelsPage(
    channelsOnPage: List<BaseIdEntity>?,
    page: Int,
    totalPages: Int,
    totalElements: Int
) = run {
    val result: DataResult<Content<EpgItem>> = try {
        // Every element must be an EpgItem, or the cast throws and the catch below turns it into
        // an error result; a null list sends an empty channel list to the repository.
        val channels = channelsOnPage?.map { (it as EpgItem).tvChannel.channel } ?: emptyList()
        val epgItems = tvRepository.getEpgItemsByBaseChannels(channels)
        // The page counts as first only when page is 0, and as last only when page equals
        // totalPages. For example, page 3 with totalPages 3 is last, while page 2 is not. Both
        // size fields are null when the repository returns no data.
        DataResult(
            epgItems.requestStatus,
            Content(
                page,
                epgItems.data?.size,
                page == totalPages,
                totalPages,
                page == 0,
                epgItems.data,
                totalElements,
                epgItems.data?.size
            )
        )
    } catch (e: Exception) {
        // Cancellations are passed on; other exceptions are sent to Crashlytics and become an
        // error result.
        if (e is CancellationException) throw e
        if (e !is CancellationException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        e.printStackTrace()
        DataResult.error(e.message, null, e)
    }
    // Missing content falls back to first and last false, an empty list, number 0 and
    // totalElements 0.
    if (result.requestStatus == RequestStatus.SUCCESS) {
        val data = result.data
        SuccessPagingWrapper(
            data?.first ?: false,
            data?.last ?: false,
            data?.content ?: emptyList(),
            data?.number ?: 0,
            data?.totalElements ?: 0
        )
    } else {
        // The error wrapper keeps the requested page number.
        val errorWrapper = ErrorPagingWrapper<EpgItem>(page)
        masterBrain.onAction(BrainAction.ErrorAction(result))
        errorWrapper
    }
}
