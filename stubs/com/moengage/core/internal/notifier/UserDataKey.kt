// Stand-in for the MoEngage SDK's user-state data keys and data-map helpers (the SDK is served by no registry):
// the keys under which the Notifier hands user data to its observers.
package com.moengage.core.internal.notifier

import com.moengage.core.internal.collection.impl.DataMapImpl

internal object UserDataKey {
    const val IDENTITY = "identity"
    const val OLD_IDENTITY = "old_identity"
    const val SHOULD_CLEAR_DATA = "should_clear_data"
}

internal fun buildDataMap(block: MutableMap<String, Any>.() -> Unit): DataMapImpl =
    DataMapImpl(mutableMapOf<String, Any>().apply(block))

internal fun Map<String, Any>.convert(): Map<String, Any> = toMap()
