/*
 * Holds the name, icon and message views of one notification row. Each is looked up once per
 * holder, so binding in StbNotificationAdapter does not search the layout again.
 */
package com.tordanor.android.base_ui.notification

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.net11tvplayer.android.R

class StbNotificationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val nameView: TextView = itemView.findViewById(R.id.stb_notification_item_name)
    val imageView: ImageView = itemView.findViewById(R.id.stb_notification_item_type_image)
    val messageView: TextView = itemView.findViewById(R.id.stb_notification_item_message)
}
