/*
 * Builds one log line lazily, as a Function0, so the text is only made when the logger calls it.
 * Kind 0 names onEventTracked, and any other value names onUserAttributeTracked.
 */
package com.moengage.core.internal.notifier.action

import com.moengage.core.internal.collection.impl.DataMapImpl

internal class ActionNotifierDataLogMessage(
    private val notifier: ActionNotifier,
    private val data: DataMapImpl,
    private val kind: Int,
) : Function0<String> {
    override fun invoke(): String = when (kind) {
        0 -> "Core_ActionNotifier onEventTracked() : Data: $data"
        else -> "Core_ActionNotifier onUserAttributeTracked() : Data: $data"
    }
}
