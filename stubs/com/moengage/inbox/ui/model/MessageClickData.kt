// Stand-in for the MoEngage SDK's MessageClickData (the SDK is served by no registry): the inbox message a user
// clicked, and the account it belongs to.
package com.moengage.inbox.ui.model

import com.moengage.core.model.AccountMeta
import com.moengage.inbox.core.model.InboxMessage

data class MessageClickData(val accountMeta: AccountMeta, val inboxMessage: InboxMessage)
