/*
 * Returns a fixed log prefix chosen by kind: 0 is addObserver, 1 is the per-observer failure text,
 * 2 is notifyObservers, 3 is onLogoutStarted, and any other value is onLogoutCompleted.
 */
package com.moengage.core.internal.notifier.state

class UserStateNotifierLogMessage(private val notifier: UserStateNotifier, private val kind: Int) :
    Function0<String> {
    override fun invoke(): String = when (kind) {
        0 -> "Core_StateNotifier addObserver() : "
        1 -> "Core_StateNotifier () : "
        2 -> "Core_StateNotifier notifyObservers() : "
        3 -> "Core_StateNotifier onLogoutStarted() : "
        else -> "Core_StateNotifier onLogoutCompleted() : "
    }
}
