/*
 * Lifecycle-observing ViewModel base: create and stop callbacks go to subclass hooks, destroy
 * removes the observer, and events go to an optional UiUpdater.
 */
package com.tordanor.android.base_ui.stb.base_controls

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_ui.compose.UiUpdater

abstract class StbBaseViewModel : ViewModel(), DefaultLifecycleObserver {

    var isAlreadyCreateLogicDone: Boolean = false
    var uiUpdater: UiUpdater? = null

    final override fun onCreate(owner: LifecycleOwner) {
        onCreateLogic()
    }

    abstract fun onCreateLogic()

    final override fun onStop(owner: LifecycleOwner) {
        onStop()
    }

    open fun onStop() {

    }

    final override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }


    /**
     * Does nothing while uiUpdater is unset, so events posted before it is assigned are dropped.
     */
    suspend fun postUpdateEvent(event: Event) {
        uiUpdater?.postEvent(event)
    }
}
