/*
 * Wraps the TV show use case as a suspend function that returns one page of TV shows to a paging
 * layer. It picks a data source, turns the DataResult into a success or error page, and on the
 * first page makes sure a show is selected. It reads and changes state held by tvShowUseCase: the
 * model's selected item, the repository and masterBrain.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import java.util.concurrent.CancellationException

/**
 * Loads one page of TV shows. Every failure comes back as an error page instead of being thrown;
 * cancellation is passed on.
 */
internal class TvShowRequest(val tvShowUseCase: TvShowUseCase) : suspend (TvShowRequestModel, SourceDataType) -> PagingWrapper<TvShow> {
    override suspend operator fun invoke(requestModel: TvShowRequestModel, type: SourceDataType): PagingWrapper<TvShow> {
        val tvShowContent = try {
            // Read once before branching; selectTvShow may change the selection later in this same
            // call.
            val selectedTvShowItem = tvShowUseCase.model.selectedTvShowItem
            // Mixed or single-item sources are built locally instead of being requested
            if (type.contentType == CustomContentType.Mixed && selectedTvShowItem != null) {
                tvShowUseCase.formSingleItemSource(selectedTvShowItem)
            } else if (type is CustomSourceType.SingleItemType) {
                // When the item is not a TvShow, the safe cast fails and null is passed to
                // formSingleItemSource.
                tvShowUseCase.formSingleItemSource(type.item as? TvShow)
            } else {
                // The unchecked cast gives all three branches the same DataResult<Content<TvShow>>
                // type.
                tvShowUseCase.repository.getTvShowContent(requestModel, type) as DataResult<Content<TvShow>>
            }
        } catch (ce: Exception) {
            // Cancellation is passed on; other exceptions are reported to Firebase and become an
            // error result.
            if (ce is CancellationException) throw ce
            if (ce !is CancellationException) {
                FirebaseEngineProvider.firebaseEngine?.recordException(ce)
            }
            ce.printStackTrace()
            // This result is not SUCCESS, so control falls into the error branch below.
            DataResult.error(ce.message, null, ce)
        }
        return if (tvShowContent.requestStatus == RequestStatus.SUCCESS) {
            val data = tvShowContent.data
            // Only a first page with at least one item touches the selection; later pages and
            // empty first pages leave it alone.
            if (data?.first == true && !data.content.isNullOrEmpty()) {
                val selectedItem = data.content?.first()
                if (tvShowUseCase.model.selectedTvShowItem == null) {
                    // With no show selected yet, the first item becomes the selection: a first
                    // page [A, B, C] selects A.
                    tvShowUseCase.selectTvShow(selectedItem, false, true)
                } else {
                    // When a show is already selected, TV box configurations skip the environment
                    // refresh.
                    if (!AppConfigProvider.config.isTvBox) {
                        tvShowUseCase.refreshTvShowEnvironmentIfNeeded(tvShowUseCase.model.selectedTvShowItem)
                    }
                }
            }
            // Missing paging fields fall back to false, an empty list or 0, and a null body gives
            // an empty page that is neither first nor last.
            data?.let {
                SuccessPagingWrapper<TvShow>(
                    it.first ?: false,
                    it.last ?: false,
                    it.content ?: emptyList(),
                    it.number ?: 0,
                    it.totalElements ?: 0
                )
            } ?: SuccessPagingWrapper<TvShow>(false, false, listOf(), 0, 0)
        } else {
            val errorPagingWrapper = ErrorPagingWrapper<TvShow>(requestModel.page)
            // Every non-success result is also sent to masterBrain as an ErrorAction, including
            // caught exceptions.
            tvShowUseCase.masterBrain.onAction(BrainAction.ErrorAction(tvShowContent))
            errorPagingWrapper
        }
    }
}
