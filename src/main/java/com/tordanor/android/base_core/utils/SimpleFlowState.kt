/*
 * Implements FlowState over a MutableStateFlow. Writing value emits to collectors of the read-only
 * flow, and a value equal to the current one is not re-emitted.
 */
package com.tordanor.android.base_core.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SimpleFlowState<T>(initialValue: T) : FlowState<T> {
    private val _stateFlow : MutableStateFlow<T> = MutableStateFlow(initialValue)

    override val flow: Flow<*> = _stateFlow.asStateFlow()

    override var value: T
        get() = _stateFlow.value
        set(value) {
            _stateFlow.value = value
        }
}
