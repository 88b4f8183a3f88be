/*
 * Holds media item update events until something collects the update flow, then delivers them. A
 * coroutine watches the shared flow's subscriber count and sets the active flag through
 * setSubscriberActive. putEvent either emits at once or appends to a pending list, and each
 * activation starts draining that list one event at a time. The pending list also serves as the
 * lock that guards both the list and the flag.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

open class TordanorMediaItemUpdateHelper(
    val id: Int,
    val dispatcherProvider: DispatcherProvider,
) {

    /**
     * SupervisorJob keeps one failed emit from cancelling the subscriber-count watcher or other
     * emits.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io)

    /**
     * With no replay or buffer, emit suspends until every current collector has taken the event.
     */
    private val _updateFlow = MutableSharedFlow<TordanorMediaItemUpdateEvent>()
    val updateFlow: SharedFlow<TordanorMediaItemUpdateEvent> = _updateFlow

    /**
     * Events queued while no collector exists, kept in arrival order and removed only after their
     * emit completes.
     */
    private val eventsForDelivery = mutableListOf<TordanorMediaItemUpdateEvent>()
    private var isSubscriberActive = false

    init {
        // Events are held back while nobody collects the update flow
        scope.launch {
            _updateFlow.subscriptionCount.collectLatest {
                setSubscriberActive(it != 0)
            }
        }
    }

    /**
     * Sends the head of the queue and, once that emit finishes, removes it and sends the next
     * head, so queued events go out strictly in order. When the flag is false it does nothing, and
     * draining resumes on the next activation.
     */
    private fun putEventInternally(event: TordanorMediaItemUpdateEvent) {
        if (isSubscriberActive) {
            scope.launch {
                _updateFlow.emit(event)
            }.invokeOnCompletion {
                synchronized(eventsForDelivery) {
                    eventsForDelivery.remove(event)
                    eventsForDelivery.firstOrNull()?.also { putEventInternally(it) }
                }
            }
        }
    }

    /**
     * Called with true whenever the subscriber count is non-zero, so each activation restarts
     * draining from the head of the queue.
     */
    internal fun setSubscriberActive(active: Boolean) {
        synchronized(eventsForDelivery) {
            isSubscriberActive = active
            if (active) {
                eventsForDelivery.firstOrNull()?.also { putEventInternally(it) }
            }
        }
    }

    /**
     * While active, events skip the queue and are emitted directly; otherwise they wait for the
     * next subscriber.
     */
    fun putEvent(event: TordanorMediaItemUpdateEvent) {
        synchronized(eventsForDelivery) {
            if (isSubscriberActive) scope.launch { _updateFlow.emit(event) }
            else eventsForDelivery.add(event)
        }
    }
}
