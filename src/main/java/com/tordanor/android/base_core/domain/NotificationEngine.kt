/*
 * Publishes notifications to collectors through two shared flows on an IO-backed scope. Single
 * notifications go straight to notificationFlow. Bulk ones are appended to a thread-safe list, and
 * a snapshot of that list is emitted on notificationBulkFlow. Each bulk entry is then removed
 * after 3100 ms, and a mutex adds 350 ms to every removal so removals emit one at a time. The
 * supervisor job keeps one failed launch from cancelling the others.
 */
package com.tordanor.android.base_core.domain

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object NotificationEngine {
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    private val singleMutex = Mutex()

    private val notificationList: MutableList<Notification> = CopyOnWriteArrayList()

    /**
     * With no replay or buffer, values emitted while nobody collects are dropped, and emit waits
     * for every active collector.
     */
    private val _notificationFlow = MutableSharedFlow<Notification>()
    val notificationFlow: SharedFlow<Notification> = _notificationFlow

    private val _notificationBulkFlow = MutableSharedFlow<List<Notification>>()
    val notificationBulkFlow: SharedFlow<List<Notification>> = _notificationBulkFlow

    private fun addToList(notification: Notification) {
        notificationList.add(notification)
        removeNotificationWithDelay(notification)
    }

    // Removals are serialized and spaced out so each one is emitted separately
    private suspend fun removeNotificationFromList(notification: Notification) {
        singleMutex.withLock {
            // The delay sits inside the lock, so two removals that fall due together still emit at
            // least 350 ms apart.
            delay(350)
            notificationList.remove(notification)
            // A snapshot copy of the list is emitted each time.
            _notificationBulkFlow.emit(notificationList.toList())
        }
    }

    private fun removeNotificationWithDelay(notification: Notification) {
        scope.launch {
            delay(3100)
            removeNotificationFromList(notification)
        }
    }

    fun addNotification(notification: Notification, isBulk: Boolean) {
        scope.launch {
            if (isBulk) {
                addToList(notification)
                _notificationBulkFlow.emit(notificationList.toList())
            } else {
                _notificationFlow.emit(notification)
            }
        }
    }

    /**
     * Sends with isBulk false, so this notification skips the list and its timed removal.
     */
    fun sendFavoritesNotification(added: Boolean) {
        addNotification(
            Notification(
                if (added) NotificationType.FAVORITE_ADDED else NotificationType.FAVORITE_REMOVED,
                "",
                "",
                System.currentTimeMillis()
            ),
            false
        )
    }
}
