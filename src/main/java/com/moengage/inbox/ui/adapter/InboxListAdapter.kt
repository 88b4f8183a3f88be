/*
 * Shows inbox messages as RecyclerView rows, inflating one item layout per row and filling the
 * title, message and received date. Each row is shaded by whether its message was clicked. A tap
 * logs the message and passes it, with its position and holder, to MessageClickListener.
 * inboxMessages is the state shared by counting, binding and clicks, and changes to it appear only
 * after the adapter is notified.
 */
package com.moengage.inbox.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.moengage.inbox.ui.internal.getDate
import androidx.recyclerview.widget.RecyclerView
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inbox.core.model.InboxMessage
import com.moengage.inbox.ui.internal.adapter.BasicViewHolder
import com.moengage.inbox.ui.internal.adapter.DefaultInboxAdapter
import com.moengage.inbox.ui.internal.adapter.MessageClickListener
import com.moengage.core.internal.logger.Logger
import com.net11tvplayer.android.R

internal class InboxListAdapter(
    val context: Context,
    val sdkInstance: SdkInstance,
    val inboxAdapter: DefaultInboxAdapter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val tag = "InboxUi_4.1.0_InboxListAdapter"

    var inboxMessages = ArrayList<InboxMessage>()



    override fun getItemCount(): Int {
        return inboxMessages.size
    }

    /**
     * Ids are positions, so an id follows the slot, not the message; moving a message changes its
     * id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val message = inboxMessages[position]
        // Every inbox message uses the basic item view type.
        return 1001
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only builds BasicViewHolder.
        holder as BasicViewHolder
        val inboxMessage = inboxMessages[position]
        inboxAdapter.sdkInstance.logger.log { "InboxUi_4.1.0_DefaultInboxAdapter onBindViewHolder() : " }
        val view = holder.view
        try {
            Logger.print { "InboxUi_4.1.0_BasicViewHolder onBind() : " }
            val context = view.context
            val textContent = inboxMessage.textContent
            // The chosen colour resource is resolved against the view's context, since
            // setBackgroundColor needs a colour value, not a resource id.
            val backgroundColor =
                if (inboxMessage.isClicked) R.color.moe_inbox_item_clicked else R.color.moe_inbox_item_unclicked
            view.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
            holder.titleView.text = textContent.title
            holder.messageView.text = textContent.message
            holder.dateView.text = getDate(inboxMessage.receivedTime)
            // The listener keeps the position and message of this bind; a rebind replaces it.
            view.setOnClickListener {
                sdkInstance.logger.log(message = InboxListAdapterOnItemClicked1(this, inboxMessage))
                MessageClickListener(this, position, inboxMessage, holder).onClick(it)
            }
        } catch (e: Exception) {
            Logger.print(1, e) { "InboxUi_4.1.0_BasicViewHolder onBind() : " }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        inboxAdapter.sdkInstance.logger.log { "InboxUi_4.1.0_DefaultInboxAdapter onCreateViewHolder() : " }
        // attachToRoot is false because RecyclerView attaches item views itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.moe_inbox_item_view, parent, false)
        return BasicViewHolder(view)
    }
}
