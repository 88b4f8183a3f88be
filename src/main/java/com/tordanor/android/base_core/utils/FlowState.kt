/*
 * Pairs a readable and writable current value with a flow that observers collect.
 */
package com.tordanor.android.base_core.utils

import kotlinx.coroutines.flow.Flow

interface FlowState<T> {
    val flow: Flow<*>
    var value: T
}
