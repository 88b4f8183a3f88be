/*
 * Loads one page of channel bundles through the repository held by TvUseCase and turns the outcome
 * into a paging wrapper. Only the page number comes from the caller; page size, sort field and
 * sort order are fixed, so each request asks for ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW items
 * ordered by update time, newest first. Thrown errors and non-success results both go to
 * masterBrain as an ErrorAction and produce an ErrorPagingWrapper for the requested page.
 */
package com.tordanor.android.tv_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.request_model.ChannelsBundleRequestModel
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import java.util.concurrent.CancellationException

internal class TvUseCaseBundlesRequest(private val tuc: TvUseCase) {

    suspend operator fun invoke(requestModel: BaseRequestModel, dataType: SourceDataType): PagingWrapper<BundleItem> {
        var result: DataResult<*>
        result = try {
            // Fields of requestModel other than page do not reach this request.
            val requestModelCache = ChannelsBundleRequestModel(
                requestModel.page,
                ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW,
                BaseSortByValues.UPDATEDTIME.value,
                BaseSortOrderValues.DESC.value,
                null,
            )

            tuc.tVRepository.getBundles(requestModelCache)
        } catch (e: Exception) {
            // Cancellation is passed on, so it neither reaches Firebase nor becomes an error
            // result for masterBrain.
            if (e is CancellationException) {
                throw e
            } else {
                FirebaseEngineProvider.firebaseEngine?.recordException(e)
            }
            // The exception becomes an error DataResult carrying its message, so it takes the same
            // non-success branch as a failure the repository returns.
            e.printStackTrace()
            DataResult.error(e.message, null, e)
        }

        if (result.requestStatus == RequestStatus.SUCCESS) {
            // A null payload yields page 0, isStart and isEnd false, and an empty list. A payload
            // that is not a Content throws ClassCastException here.
            val serverResponse = result.data as Content<*>?
            val isLast = serverResponse?.last ?: false
            val isFirst = serverResponse?.first ?: false
            // The count is taken before filtering, so it can exceed the list size. For example, 10
            // entries with 8 BundleItems give totalCount 10 and 8 items.
            val totalItemsCount = serverResponse?.content?.size ?: 0
            val itemsList = serverResponse?.content?.filterIsInstance<BundleItem>() ?: emptyList()

            return SuccessPagingWrapper(
                isStart = isFirst,
                isEnd = isLast,
                content = itemsList,
                page = serverResponse?.number ?: 0,
                totalCount = totalItemsCount,
            )
        } else {
            // Every non-success status lands here, whether or not it was raised by the catch
            // above.
            tuc.masterBrain.onAction(BrainAction.ErrorAction(result))

            return ErrorPagingWrapper(page = requestModel.page)
        }
    }
}
