/*
 * Lists the non-null new ids that have no key in the old map, and if the old map is null every
 * non-null new id qualifies.
 */
package com.tordanor.android.repository

import kotlin.jvm.internal.Ref

internal fun channelsIdsForInsert(
    oldChannelsList: Map<Int?, String>?,
    newIdResult: Ref.ObjectRef<List<Int?>?>,
): List<Int> {
    return newIdResult.element?.filterNot { (oldChannelsList?.containsKey(it) ?: false) || it == null }?.filterNotNull() ?: emptyList()
}
