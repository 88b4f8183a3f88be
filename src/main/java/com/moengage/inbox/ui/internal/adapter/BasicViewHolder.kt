/*
 * Looks up the three row TextViews once at construction. If the layout lacks any of these ids,
 * construction throws. The tag supplies the prefix for the onBind log messages.
 */
package com.moengage.inbox.ui.internal.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.net11tvplayer.android.R

internal class BasicViewHolder internal constructor(val view: View) : RecyclerView.ViewHolder(view) {
    val tag = "InboxUi_4.1.0_BasicViewHolder"
    val messageView: TextView = view.findViewById(R.id.moeMessage)
    val dateView: TextView = view.findViewById(R.id.moeDate)
    val titleView: TextView = view.findViewById(R.id.moeTitle)
}
