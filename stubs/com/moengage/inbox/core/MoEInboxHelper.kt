// Stand-in for the MoEngage SDK's inbox MoEInboxHelper (the SDK is served by no registry). Inbox messages come
// from MoEngage's servers, which can't be had, so the inbox is always empty and no message is left unclicked.
package com.moengage.inbox.core

import android.content.Context

class MoEInboxHelper private constructor() {

    fun getUnClickedMessagesCount(context: Context): Long = 0L

    companion object {
        private val helper by lazy { MoEInboxHelper() }

        @JvmStatic
        fun getInstance(): MoEInboxHelper = helper
    }
}
