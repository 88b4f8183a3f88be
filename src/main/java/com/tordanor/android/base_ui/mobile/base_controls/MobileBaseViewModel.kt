/*
 * Base view model that also observes a lifecycle. The owner's onCreate and onStop are forwarded to
 * overridable hooks, and the observer removes itself on destroy. Clearing the view model cancels
 * the children of its coroutine scope.
 */
package com.tordanor.android.base_ui.mobile.base_controls

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_ui.compose.UiUpdater

import kotlinx.coroutines.cancelChildren

abstract class MobileBaseViewModel : ViewModel(), DefaultLifecycleObserver {
    var uiUpdater: UiUpdater? = null
    var isAlreadyCreateLogicDone = false

    final override fun onCreate(owner: LifecycleOwner) {
        onCreateLogic()
    }

    open fun onCreateLogic() {}

    final override fun onStop(owner: LifecycleOwner) {
        onStop()
    }

    open fun onStop() {

    }

    final override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }

    final override fun onCleared() {
        viewModelScope.coroutineContext.cancelChildren()
    }

    /**
     * Suspends only as long as the updater's postEvent does; while uiUpdater is null the event is
     * not delivered anywhere.
     */
    suspend fun postUpdateEvent(event: Event) {
        uiUpdater?.postEvent(event)
    }
}
