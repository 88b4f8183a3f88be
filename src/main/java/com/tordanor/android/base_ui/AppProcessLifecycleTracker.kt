/*
 * Emits a Unit on backgroundEvents each time an observed lifecycle stops, so collectors can react.
 */
package com.tordanor.android.base_ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableSharedFlow

object AppProcessLifecycleTracker : DefaultLifecycleObserver {
    /**
     * With no replay, late collectors miss past events; the one-slot buffer lets tryEmit work
     * without suspending.
     */
    private val _backgroundEvents = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1
    )

    val backgroundEvents = _backgroundEvents

    override fun onStop(owner: LifecycleOwner) {
        _backgroundEvents.tryEmit(Unit)
    }
}
