/*
 * Handles a click on one inbox row by passing the message to a new ActionHandler, built from the
 * adapter's SDK instance and context. It then marks the message at the bound position as clicked
 * and repaints the row in the clicked colour.
 */
package com.moengage.inbox.ui.internal.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.moengage.core.internal.logger.Logger
import com.moengage.inbox.core.model.InboxMessage
import com.moengage.inbox.ui.adapter.InboxListAdapter
import com.moengage.inbox.ui.internal.ActionHandler
import com.net11tvplayer.android.R

internal class MessageClickListener internal constructor(
        private val adapter: InboxListAdapter,
        private val position: Int,
        private val message: InboxMessage,
        private val holder: BasicViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        Logger.print { "InboxListAdapter onItemClicked() : $message" }

        ActionHandler(adapter.sdkInstance)
                .handleInboxMessageClick(adapter.context, message)

        // Runs after the handler, which catches its own exceptions, so the row is marked even when
        // nothing opens.
        adapter.inboxMessages[position].isClicked = true
        holder.view.setBackgroundColor(ContextCompat.getColor(holder.view.context, R.color.moe_inbox_item_clicked))
    }
}
