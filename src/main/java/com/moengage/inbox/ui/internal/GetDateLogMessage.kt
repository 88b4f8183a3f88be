/*
 * Supplies a fixed log-message prefix lazily to logger calls.
 */
package com.moengage.inbox.ui.internal

import kotlin.jvm.functions.Function0

internal object GetDateLogMessage: Function0<Any> {
    override fun invoke(): String = "InboxUi_4.1.0_Utils getDate() : "
}
