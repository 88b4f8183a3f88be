/*
 * Picks the ids from the update times that are neither being deleted nor being inserted and whose
 * stored time differs from the new one.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.tv_core.UpdateTimeItem

fun channelsIdsForUpdate(
    newUpdatesResult: DataResult<List<UpdateTimeItem>>,
    oldChannelsList: Map<Int?, String>?,
    channelsIdsForDelete: List<Int?>,
    channelsIdsForInsert: List<Int>?,
): List<Int> {
    val channelsIdsForUpdate = ArrayList<Int>()
    newUpdatesResult.data?.forEach {
        if (!(channelsIdsForDelete.contains(it.id))) {
            if (channelsIdsForInsert == null || !channelsIdsForInsert.contains(it.id)) {
                // Ids with no stored time are skipped, so only channels already present can be
                // updated; for example, a stored "10" against a new "11" adds the id, while equal
                // values do not.
                val oldTime = oldChannelsList?.get(it.id)
                if (oldTime != null) {
                    if (it.updated != oldTime) {
                        it.id?.run {
                            channelsIdsForUpdate.add(this)
                        }
                    }
                }
            }
        }
    }
    return channelsIdsForUpdate
}
