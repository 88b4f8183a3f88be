/*
 * Supplies a fixed log-message prefix lazily to the adapter's onBindViewHolder logging.
 */
package com.moengage.inbox.ui.internal.adapter

import kotlin.jvm.functions.Function0

internal class DefaultInboxAdapterOnBindViewHolderLog internal constructor(
        private val adapter: DefaultInboxAdapter
) : Function0<Any?> {
    override fun invoke() = "InboxUi_4.1.0_DefaultInboxAdapter onBindViewHolder() : "
}
