/*
 * Abstract carrier that pairs a DataMapImpl payload with a shouldHandleAsync flag, used by
 * subclasses.
 */
package com.moengage.core.internal.notifier

import com.moengage.core.internal.collection.impl.DataMapImpl

abstract class BaseData(
    val shouldHandleAsync: Boolean,
    val data: DataMapImpl
)
