/*
 * Holds a fixed clearData() tag string and returns it unchanged each time it is invoked.
 */
package com.moengage.inbox.core.internal

internal class InboxHandlerImplClearData1(
    private val handler: InboxHandlerImpl,
) : () -> String {
    private val tag: String =
        "InboxCore_4.1.0_InboxHandlerImpl clearData() : "

    override fun invoke(): String = tag
}
