// Stand-in for the MoEngage SDK's InboxMessage (the SDK is served by no registry): one push message kept in the
// inbox, with its text, when it came (yyyy-MM-dd'T'HH:mm:ss), whether it was clicked, and its push payload.
package com.moengage.inbox.core.model

import org.json.JSONObject

data class TextContent(val title: String, val message: String)

data class InboxMessage(
    val textContent: TextContent,
    var isClicked: Boolean,
    val receivedTime: String,
    val payload: JSONObject
)
