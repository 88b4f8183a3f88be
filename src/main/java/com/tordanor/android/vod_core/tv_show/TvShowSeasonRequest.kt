/*
 * Wraps the repository's season lookup as a suspend function that returns one page of TvShowSeason
 * items to a paging layer. Unlike TvShowRequest, it has one source and changes no selection state.
 * A success becomes a SuccessPagingWrapper, and any other result goes to masterBrain and becomes
 * an ErrorPagingWrapper for the requested page.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import java.util.concurrent.CancellationException

/**
 * Loads one page of a season's items by seasonId. Every failure comes back as an error page
 * instead of being thrown; cancellation is passed on.
 */
internal class TvShowSeasonRequest(val tvShowUseCase: TvShowUseCase) : suspend (TvShowRequestModel, Int) -> PagingWrapper<TvShowSeason> {
    override suspend operator fun invoke(requestModel: TvShowRequestModel, seasonId: Int): PagingWrapper<TvShowSeason> {
        val tvShowContent = try {
            // seasonId picks the season, and requestModel carries the paging parameters, including
            // page.
            tvShowUseCase.repository.getTvShowSeasons(seasonId, requestModel)
        } catch (ce: Exception) {
            // Cancellation is passed on; other exceptions are reported to Firebase and become an
            // error result.
            if (ce is CancellationException) throw ce
            if (ce !is CancellationException) {
                FirebaseEngineProvider.firebaseEngine?.recordException(ce)
            }
            ce.printStackTrace()
            DataResult.error(ce.message, null, ce)
        }
        return if (tvShowContent.requestStatus == RequestStatus.SUCCESS) {
            val data = tvShowContent.data
            // Each missing field falls back on its own, so a null body gives an empty page
            // numbered 0 that is neither first nor last.
            SuccessPagingWrapper(
                data?.first ?: false,
                data?.last ?: false,
                data?.content ?: emptyList(),
                data?.number ?: 0,
                data?.totalElements ?: 0
            )
        } else {
            val errorPagingWrapper = ErrorPagingWrapper<TvShowSeason>(requestModel.page)
            // Caught exceptions reach this branch too, because the catch turned them into an error
            // DataResult.
            tvShowUseCase.masterBrain.onAction(BrainAction.ErrorAction(tvShowContent))
            errorPagingWrapper
        }
    }
}
