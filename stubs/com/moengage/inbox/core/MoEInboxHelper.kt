// Stand-in for the MoEngage SDK's inbox MoEInboxHelper (the SDK is served by no registry). Inbox messages come
// from MoEngage's servers, which can't be had, so the inbox is always empty and no message is left unclicked.
package com.moengage.inbox.core

import android.content.Context
import com.moengage.inbox.core.model.InboxMessage

class MoEInboxHelper private constructor() {

    fun getUnClickedMessagesCount(context: Context): Long = 0L

    // The inbox is empty, so a clicked message is only marked clicked; no click is reported anywhere.
    fun trackMessageClicked(context: Context, inboxMessage: InboxMessage, appId: String) {
        inboxMessage.isClicked = true
    }

    companion object {
        private val helper by lazy { MoEInboxHelper() }

        @JvmStatic
        fun getInstance(): MoEInboxHelper = helper
    }
}
