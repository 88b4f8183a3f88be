/*
 * Pairs a UserState with its data map and an async flag that the caller picks and passes to
 * BaseData. Its toString prints all three values for the notifier's log.
 */
package com.moengage.core.internal.notifier.state

import com.moengage.core.internal.collection.impl.DataMapImpl
import com.moengage.core.internal.notifier.BaseData

class UserStateData(
    val state: UserState,
    shouldHandleAsync: Boolean,
    data: DataMapImpl,
) : BaseData(shouldHandleAsync, data) {

    override fun toString(): String =
        "UserStateData(state=$state, shouldHandleAsync=$shouldHandleAsync, data=$data)"
}
