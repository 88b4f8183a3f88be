/*
 * Builds a setInboxList() log line with the adapter's tag and the number of messages.
 */
package com.moengage.inbox.ui.adapter

import com.moengage.inbox.core.model.InboxMessage

internal class InboxListAdapterSetInboxList1(
    private val adapter: InboxListAdapter,
    inboxMessages: ArrayList<InboxMessage>,
) : () -> String {

    /**
     * The same list object is kept, so its size is read at invoke time and reflects later changes.
     */
    private val inboxMessages: List<InboxMessage> = inboxMessages

    override fun invoke(): String = "${adapter.tag} setInboxList() : ${inboxMessages.size}"
}
