/*
 * Builds the onItemClicked() log line from the adapter's tag and the message's string form, only
 * when invoked.
 */
package com.moengage.inbox.ui.adapter

import com.moengage.inbox.core.model.InboxMessage

internal class InboxListAdapterOnItemClicked1(
    private val adapter: InboxListAdapter,
    private val inboxMessage: InboxMessage,
) : () -> String {

    override fun invoke(): String = "${adapter.tag} onItemClicked() : $inboxMessage"
}
