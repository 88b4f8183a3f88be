package com.tordanor.android

import android.content.Context
import androidx.compose.runtime.MutableIntState
import com.moengage.inbox.core.MoEInboxHelper
import com.tordanor.android.base_ui.MoengageInboxHelper

/**
 * The marketing SDK's inbox for the settings screen's notification item: the count of messages the
 * user has not clicked yet.
 */
class MoengageInboxHelperImpl(private val context: Context) : MoengageInboxHelper {

    fun getUnclickedMessagesCount(): Int =
        MoEInboxHelper.getInstance().getUnClickedMessagesCount(context).toInt()

    override fun bindUnreadCount(count: MutableIntState) {
        count.intValue = getUnclickedMessagesCount()
    }
}
