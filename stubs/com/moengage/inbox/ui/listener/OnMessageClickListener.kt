// Stand-in for the MoEngage SDK's OnMessageClickListener (the SDK is served by no registry): the app's handler of an
// inbox click; true when the app handled the click itself.
package com.moengage.inbox.ui.listener

import com.moengage.inbox.ui.model.MessageClickData

fun interface OnMessageClickListener {
    fun onMessageClick(data: MessageClickData): Boolean
}
