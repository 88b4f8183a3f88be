/*
 * Fetches channel update times through the live repository's network API, returns the raw result,
 * and stores the channel ids in the given Ref holder as a second output.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.tv_core.UpdateTimeItem
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import kotlin.jvm.internal.Ref

suspend fun channelsUpdateTimeInfoResultAsync(repository: TVRepositoryImpl,
                          newIdResult: Ref.ObjectRef<List<Int>?>
): DataResult<*> {
    val channelUpdateTimeInfoResult: DataResult<*> =
        (repository.liveRepository as LiveRepositoryImpl).netSource.api.getUpdateTimeForTvChannels()
    val ids: List<UpdateTimeItem>? = channelUpdateTimeInfoResult.data as List<UpdateTimeItem>?
    newIdResult.element = ids?.mapNotNull { it.id }
    return channelUpdateTimeInfoResult
}
