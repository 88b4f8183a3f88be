/*
 * Picks, on a GlobalScope coroutine, the server channels whose ids are queued for insertion and
 * returns them by writing into the shared Ref holder, so callers must await the Deferred before
 * reading channelsListForInsert.element.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.repository.tv.TvChannelsDTO
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

fun channelsListForInsertAsync(
    channelsIdsForInsert: List<Int>,
    channelsListForInsert: Ref.ObjectRef<List<BaseChannel>>,
    newChannelsResult: Ref.ObjectRef<DataResult<TvChannelsDTO>>
): Deferred<Unit?> = GlobalScope.async {
    // With no ids, the holder is left untouched and keeps its earlier list.
    if (channelsIdsForInsert.isNotEmpty()) {
        val uiChannelsFromServer =
            (newChannelsResult.element.data!! as TvChannelsDTO).channels
        val list = mutableListOf<BaseChannel>()
        // The result follows id order and drops ids with no match, so ids [5, 9] with only channel
        // 9 present give [9].
        for (id in channelsIdsForInsert) {
            val baseChannel: BaseChannel? = uiChannelsFromServer.firstOrNull {
                id.toInt() == it.id
            }
            baseChannel?.let {
                list += baseChannel
            }
        }
        channelsListForInsert.element = list
    }
}
