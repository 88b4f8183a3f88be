package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import java.util.concurrent.CancellationException

/**
 * Loads one page of episodes. Failures become an ErrorPagingWrapper instead of being thrown;
 * cancellation is passed on.
 */
internal suspend fun fetchTvShowEpisodes(
    tvShowUseCase: TvShowUseCase,
    requestModel: TvShowRequestModel,
    tvShowId: Int,
    seasonId: Int?
): PagingWrapper<TvShowEpisode> {
    val episodesData = try {
        tvShowUseCase.repository.getTvShowEpisodes(
            seasonId = seasonId,
            seriesId = tvShowId,
            tvShowRequestModel = requestModel
        )
    } catch (e: Exception) {
        // Cancellation is passed on; other exceptions are recorded in Firebase and become an
        // error result.
        if (e is CancellationException) throw e
        if (e !is CancellationException) FirebaseEngineProvider.firebaseEngine?.recordException(e)
        e.printStackTrace()
        DataResult.error(e.message, null, e)
    }

    return if (episodesData.requestStatus == RequestStatus.SUCCESS) {
        val last = episodesData.data?.last ?: false
        val first = episodesData.data?.first ?: false
        // totalCount is filled from totalElements. For example, a season with 45 episodes gives
        // 45.
        val totalPages = episodesData.data?.totalElements ?: 0
        val content = episodesData.data?.content ?: emptyList()
        val pageNumber = episodesData.data?.number ?: 0

        SuccessPagingWrapper(
            isStart = first,
            isEnd = last,
            content = content,
            page = pageNumber,
            totalCount = totalPages,
        )
    } else {
        // The failure is reported to masterBrain first. The wrapper carries requestModel.page.
        tvShowUseCase.masterBrain.onAction(BrainAction.ErrorAction(episodesData))
        ErrorPagingWrapper(
            page = requestModel.page,
        )
    }
}
