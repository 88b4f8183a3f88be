/*
 * Models two singleton buffer states, each carrying a fixed string label.
 */
package com.tordanor.android.base_core.domain.analytics

sealed class BufferState(val state: String) {
    object BufferEmpty : BufferState("empty")
    object BufferFull : BufferState("full")
}
