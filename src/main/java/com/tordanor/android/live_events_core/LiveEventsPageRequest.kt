/*
 * Loads one page of live events from the repository and turns the outcome into a paging wrapper.
 * Exceptions other than cancellation are recorded and become an error `DataResult`, so thrown
 * failures and returned failures take the same status check. On success the `Content` fields fill
 * a `SuccessPagingWrapper`. On any other status the master brain receives an `ErrorAction`, and an
 * `ErrorPagingWrapper` for the requested page is returned.
 */
package com.tordanor.android.live_events_core

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import java.util.concurrent.CancellationException

internal suspend fun LiveEventsUseCase.getLiveEventsFromServerForPage(
   page: Int,
   liveEventsPerPage: Int,
   liveEventStatus: LiveEventStatus,
   withCache: Boolean,
   dataType: SourceDataType,
   sortBy: BaseSortByValues,
   sortOrder: BaseSortOrderValues,
   querySearch: SearchData,
): PagingWrapper<LiveEvent> {
   var result: DataResult<Content<LiveEvent>>
   try {
      // The purchased flag is true only for `LiveEventsPurchasedType`, while `dataType` itself is
      // also passed on.
      result = (repository as LiveEventRepositoryImpl).getLiveEvents(
         page,
         liveEventsPerPage,
         withCache,
         sortBy.value,
         sortOrder.value,
         querySearch,
         dataType == SourceDataType.LiveEventsPurchasedType,
         liveEventStatus,
         dataType
      )
   } catch (ex: Exception) {
      // Cancellation is passed on; every other exception is sent to Firebase and becomes an
      // error result.
      if (ex is CancellationException) throw ex
      if (ex !is CancellationException) {
         // When no Firebase engine is set, the exception is not recorded anywhere but the stack
         // trace.
         FirebaseEngineProvider.firebaseEngine?.recordException(ex)
      }
      ex.printStackTrace()
      // Carries the exception message and the exception with no data, so it reaches the status
      // check below like a failure returned by the server.
      result = DataResult.error(ex.message, null, ex)
   }

   return if (result.requestStatus == RequestStatus.SUCCESS) {
      // Missing data falls back to false flags, an empty list, page 0 and a count of 0.
      SuccessPagingWrapper(
         isStart = result.data?.first ?: false,
         isEnd = result.data?.last ?: false,
         content = result.data?.content ?: emptyList(),
         page = result.data?.number ?: 0,
         totalCount = result.data?.totalElements ?: 0
      )
   } else {
      val emptyResultWrapper = ErrorPagingWrapper<LiveEvent>(page = page)
      // The error is reported before returning, so it is handled even though the caller only sees
      // an empty page.
      masterBrain.onAction(BrainAction.ErrorAction(result))
      emptyResultWrapper
   }
}
