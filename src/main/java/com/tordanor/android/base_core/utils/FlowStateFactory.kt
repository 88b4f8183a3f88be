/*
 * Creates FlowState instances seeded with an initial value, so callers need no concrete class.
 */
package com.tordanor.android.base_core.utils

interface FlowStateFactory {
    fun <T> create(initialValue: T): FlowState<T>
}
