/*
 * Returns a fixed log prefix chosen by kind: 0 is addObserver, 1 is the text logged when one
 * observer fails, and any other value is notifyObservers.
 */
package com.moengage.core.internal.notifier.appstate

internal class AppStateNotifierLogMessage(private val notifier: AppStateNotifier, private val kind: Int) :
    Function0<String> {
    override fun invoke(): String = when (kind) {
        0 -> "Core_StateNotifier addObserver() : "
        1 -> "Core_StateNotifier () : "
        else -> "Core_StateNotifier notifyObservers() : "
    }
}
