/*
 * Supplies live-event data to a media player through the `DataController` interface, with every
 * call routed through the given `LiveEventsUseCase`. `requestUrl` reads a stream URL straight from
 * the repository's network API. `updateItemPlayingData` starts the optional callback in the use
 * case's scope and does not wait for it. `onError` passes only connection and no-session errors on
 * to the master brain.
 */
package com.tordanor.android.live_events_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isNoSessionError
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.media.tordanor_media.DataController
import com.tordanor.android.base_core.domain.media.tordanor_media.PlayingDataParams
import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import kotlinx.coroutines.launch

class LiveEventsMediaDataController(
   private val useCase: LiveEventsUseCase,
) : DataController {

   override suspend fun requestUrl(params: RequestUrlParams): DataResult<*> {
      // Callers must pass `LiveEventRequestUrlParams`; any other type makes this cast throw
      // `ClassCastException`.
      val liveEventUrlParams = params as LiveEventRequestUrlParams
      // The rewind type is sent only when `isNeedRewindUrl` is true; otherwise the API gets null
      // for it.
      return (useCase.repository as LiveEventRepositoryImpl).netSource.api
         .getLiveEventUrl(liveEventUrlParams.id, liveEventUrlParams.startTime, if (liveEventUrlParams.isNeedRewindUrl) liveEventUrlParams.rewindType else null)
   }

   override fun updateItemPlayingData(params: PlayingDataParams, function: (suspend () -> Unit)?) {
      // Returns at once; `params` is not read, and a null `function` leaves the launched coroutine
      // with nothing to do.
      useCase.scope.launch {
         function?.invoke()
      }
   }

   override suspend fun onError(result: DataResult<*>) {
      // The status must be `RequestStatus.ERROR`, or the cast throws; any other kind of error is
      // dropped without action.
      if (isConnectionError(result.requestStatus.let { (it as RequestStatus.ERROR).internalError })
         || isNoSessionError(result.requestStatus.let { (it as RequestStatus.ERROR).internalError })
      ) {
         useCase.masterBrain.onAction(BrainAction.ErrorAction(result))
      }
   }
}
