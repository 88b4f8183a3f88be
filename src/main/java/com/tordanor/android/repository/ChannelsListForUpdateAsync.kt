/*
 * Picks, on a GlobalScope coroutine, the server channels whose ids are queued for update and
 * returns them by writing into the shared Ref holder, so callers must await the Deferred before
 * reading channelsListForUpdate.element.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.repository.tv.TvChannelsDTO
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

fun channelsListForUpdateAsync(
    channelsIdsForUpdate: List<Int>,
    channelsListForUpdate: Ref.ObjectRef<List<BaseChannel>>,
    newChannelsResult: Ref.ObjectRef<DataResult<TvChannelsDTO>>
): Deferred<Unit?> = GlobalScope.async {
    // With no ids, the holder is left untouched and keeps its earlier list.
    if (channelsIdsForUpdate.isNotEmpty()) {
        val uiChannelsFromServer =
            (newChannelsResult.element.data!! as TvChannelsDTO).channels
        val list = mutableListOf<BaseChannel>()
        // A repeated id adds the same channel twice, and ids with no matching channel are skipped.
        for (id in channelsIdsForUpdate) {
            val baseChannel: BaseChannel? = uiChannelsFromServer.firstOrNull {
                id.toInt() == it.id
            }
            baseChannel?.let {
                list += baseChannel
            }
        }
        channelsListForUpdate.element = list
    }
}
