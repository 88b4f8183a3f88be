/*
 * Lists the non-null old channel ids that are missing from the new ids, and a null new list
 * selects every old id.
 */
package com.tordanor.android.repository

import kotlin.jvm.internal.Ref

internal fun channelsIdsForDelete(
    oldChannelsList: Map<Int?, String>?,
    newIdResult: Ref.ObjectRef<List<Int>?>,
): List<Int?> {
    return oldChannelsList?.keys?.filter { !(newIdResult.element?.contains(it) ?: false) }?.filterNotNull() ?: emptyList()
}
