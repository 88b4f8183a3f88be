/*
 * Returns a fixed log prefix chosen by kind: 0 is addObserver, 1 is onEventTracked, 2 is
 * onUserAttributeTracked, and any other value is notifyObservers.
 */
package com.moengage.core.internal.notifier.action

internal class ActionNotifierLogMessage(private val notifier: ActionNotifier, private val kind: Int) :
    Function0<String> {
    override fun invoke(): String = when (kind) {
        0 -> "Core_ActionNotifier addObserver() : "
        1 -> "Core_ActionNotifier onEventTracked() : "
        2 -> "Core_ActionNotifier onUserAttributeTracked() : "
        else -> "Core_ActionNotifier notifyObservers() : "
    }
}
